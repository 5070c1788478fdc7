/*
 * Monthly work statistics for one excavator: a total count and working hours as strings, plus two
 * lists, one of counts per task type and one of entries per month, each month carrying its own
 * list of order beans. All outer state is private and reached only through getters and setters,
 * which store and return list references without copying.
 */
package com.selrelin.jiading.model.earthwork.diggmach;

import java.io.Serializable;
import java.util.List;

public class DiggMatchMyWorkMonthListBean {

    private String totalCount;
    private String workingHours;
    private List<OrderTypeListBean> taskTypeCountList;
    private List<OrderDetailBean> workingHoursList;

    public List<OrderTypeListBean> getTaskTypeCountList() {
        return taskTypeCountList;
    }

    public void setTaskTypeCountList(List<OrderTypeListBean> taskTypeCountList) {
        this.taskTypeCountList = taskTypeCountList;
    }

    public List<OrderDetailBean> getWorkingHoursList() {
        return workingHoursList;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setWorkingHoursList(List<OrderDetailBean> workingHoursList) {
        this.workingHoursList = workingHoursList;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }



    /**
     * Static nested class, so it can be created without an outer instance; its two fields have no
     * access modifier and are therefore visible to any class in this package.
     */
    public static class OrderTypeListBean implements Serializable {

        String taskType;
        String typeCount;

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTypeCount() {
            return typeCount;
        }

        public void setTypeCount(String typeCount) {
            this.typeCount = typeCount;
        }
    }


    /**
     * Also static; monthCount is a string, and the field mTodayOrderBeanList yields accessors
     * getmTodayOrderBeanList and setmTodayOrderBeanList, which return and store the list reference
     * unchanged.
     */
    public static class OrderDetailBean implements Serializable {

        private String monthName;
        private String monthCount;
        private List<MonthStatisticsOrderListBean> mTodayOrderBeanList;

        public String getMonthName() {
            return monthName;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public String getMonthCount() {
            return monthCount;
        }

        public void setMonthCount(String monthCount) {
            this.monthCount = monthCount;
        }

        public List<MonthStatisticsOrderListBean> getmTodayOrderBeanList() {
            return mTodayOrderBeanList;
        }

        public void setmTodayOrderBeanList(List<MonthStatisticsOrderListBean> mTodayOrderBeanList) {
            this.mTodayOrderBeanList = mTodayOrderBeanList;
        }
    }
}
