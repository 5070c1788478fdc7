package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class WorkRangeListBean extends BaseObject {
    private WorkPageData pageData;

    public WorkPageData getPageData() {
        return pageData;
    }

    public static class WorkRows extends BaseObject {
        private String engineeringShortName;
        private String id;

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public String getId() {
            return id;
        }
    }

    public static class WorkPageData extends BaseObject {
        private List<WorkRows> rows;

        public List<WorkRows> getRows() {
            return rows;
        }
    }
}
