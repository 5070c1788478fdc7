package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class SearchWorkEditListBean extends BaseObject {
    private WorkPageData pageData;

    public WorkPageData getPageData() {
        return pageData;
    }

    public static class WorkPageData extends BaseObject {
        private List<PageData> rows;
        private int total;
        private boolean hasNextPage;
    }
}
