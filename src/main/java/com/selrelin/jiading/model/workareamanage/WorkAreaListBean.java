package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class WorkAreaListBean extends BaseObject {
    private List<WorkList> rows;

    public List<WorkList> getRows() {
        return rows;
    }

    public static class WorkList extends BaseObject {
        private String areaHeadName;
        private String areaRange;
        private String engineeCount;
        private String id;
        private String jobName;
        private String quantity;
        private String workAreaCode;
        private String workAreaName;

        public String getAreaHeadName() {
            return areaHeadName;
        }

        public String getAreaRange() {
            return areaRange;
        }

        public String getEngineeCount() {
            return engineeCount;
        }

        public String getId() {
            return id;
        }

        public String getJobName() {
            return jobName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getWorkAreaCode() {
            return workAreaCode;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }
    }
}
