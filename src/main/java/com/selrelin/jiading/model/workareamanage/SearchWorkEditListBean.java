package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class SearchWorkEditListBean extends BaseObject {
    private WorkPageData pageData;

    public WorkPageData getPageData() {
        return pageData;
    }
}
