package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;
import java.util.List;

public class PlanListBean implements Serializable {
    private int pageNum;
    private List<RowsBean> rows;
    private int total;

    public int getPageNum() {
        return pageNum;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean implements Serializable {
    }

    public static class RowsBean implements Serializable {
        private String beginTime;
        private String finishTime;
        private int id;
        private String makeTime;
        private int month;
        private String planMaker;
        private String planTotalOutputValue;
        private String remark;
        private int subEngineeringNum;
        private String taskName;
        private String workAreaCode;
        private String workAreaName;
        private int year;

        public String getBeginTime() {
            return beginTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getId() {
            return id;
        }

        public String getMakeTime() {
            return makeTime;
        }

        public int getMonth() {
            return month;
        }

        public String getPlanMaker() {
            return planMaker;
        }

        public String getPlanTotalOutputValue() {
            return planTotalOutputValue;
        }

        public String getRemark() {
            return remark;
        }

        public int getSubEngineeringNum() {
            return subEngineeringNum;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getWorkAreaCode() {
            return workAreaCode;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }

        public int getYear() {
            return year;
        }
    }
}
