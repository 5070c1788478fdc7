package com.selrelin.jiading.model.monthworkplan;

import java.io.Serializable;
import java.util.List;

public class PlanListBean implements Serializable {
    private List<ListBean> list;
    private int pageNum;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean implements Serializable {
        private String addTime;
        private double doneAmount;
        private String endDate;
        private String id;
        private int isComparison;
        private int month;
        private double planAmount;
        private String planDays;
        private String remark;
        private String startDate;
        private double taskPlanAmount;
        private String updateTime;
        private String workAreaAdminName;
        private String workAreaCode;
        private int workAreaDeptId;
        private String workAreaName;
        private int year;

        public String getAddTime() {
            return addTime;
        }

        public double getDoneAmount() {
            return doneAmount;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getId() {
            return id;
        }

        public int getIsComparison() {
            return isComparison;
        }

        public int getMonth() {
            return month;
        }

        public double getPlanAmount() {
            return planAmount;
        }

        public String getPlanDays() {
            return planDays;
        }

        public String getRemark() {
            return remark;
        }

        public String getStartDate() {
            return startDate;
        }

        public double getTaskPlanAmount() {
            return taskPlanAmount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getWorkAreaAdminName() {
            return workAreaAdminName;
        }

        public String getWorkAreaCode() {
            return workAreaCode;
        }

        public int getWorkAreaDeptId() {
            return workAreaDeptId;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }

        public int getYear() {
            return year;
        }
    }

    public static class RowsBean implements Serializable {
    }
}
