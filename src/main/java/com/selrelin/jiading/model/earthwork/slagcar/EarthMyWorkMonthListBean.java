/*
 * Collects a month-level order total and two lists. orderStatistic reuses
 * EarthMyWorkDayListBean.TodayOrderBean for per-line counts. orderDetailList holds OrderDetailBean
 * groups, each with a monthName, a todayCount and a list of
 * MonthStatisticsOrderListBean.MonthOrderList entries. A separate OrderStatisticBean type
 * describes a single order with task and driver details. The beans only store and return
 * references, and orderTotal is not computed from either list.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;
import java.util.List;

public class EarthMyWorkMonthListBean {

    /**
     * Defaults to 0 and is set independently of the lists, so a sum over the orderStatistic counts
     * may differ from it.
     */
    private int orderTotal;
    /**
     * The element type comes from the daily bean, so its fields are line_name and todayCount even
     * in this monthly context.
     */
    private List<EarthMyWorkDayListBean.TodayOrderBean> orderStatistic;
    private List<OrderDetailBean> orderDetailList;

    public int getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(int orderTotal) {
        this.orderTotal = orderTotal;
    }

    public List<OrderDetailBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public List<EarthMyWorkDayListBean.TodayOrderBean> getOrderStatistic() {
        return orderStatistic;
    }

    public void setOrderStatistic(List<EarthMyWorkDayListBean.TodayOrderBean> orderStatistic) {
        this.orderStatistic = orderStatistic;
    }

    public static class OrderStatisticBean implements Serializable {

        private String orderOdd;
        private String taskType;
        private String taskOdd;
        private String carCode;
        private String engineeringShortName;
        /**
         * Here taskClasses is reached only through getTaskClass/setTaskClass. EarthWorkOrderBean
         * also offers getTaskClasses/setTaskClasses, so code written against those methods will
         * not compile against this type.
         */
        private int taskClasses;
        /**
         * orderCount is a String here whereas EarthWorkOrderBean stores it as int. Converting
         * needs Integer.parseInt, which throws NumberFormatException on empty text or text such as
         * "3.0".
         */
        private String orderCount;
        private String driverName;
        private String excavateArea;

        public String getOrderOdd() {
            return orderOdd;
        }

        public void setOrderOdd(String orderOdd) {
            this.orderOdd = orderOdd;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
        }

        public String getCarCode() {
            return carCode;
        }

        public void setCarCode(String carCode) {
            this.carCode = carCode;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public int getTaskClass() {
            return taskClasses;
        }

        public void setTaskClass(int taskClass) {
            this.taskClasses = taskClass;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getExcavateArea() {
            return excavateArea;
        }

        public void setExcavateArea(String excavateArea) {
            this.excavateArea = excavateArea;
        }
    }

    /**
     * Serializable, but writing an instance succeeds only if the list held in mTodayOrderBeanList
     * and its elements are serializable at that moment; otherwise NotSerializableException is
     * thrown.
     */
    public static class OrderDetailBean implements Serializable {

        private String monthName;
        /**
         * todayCount keeps the daily name inside a monthly group and is not derived from the size
         * of mTodayOrderBeanList.
         */
        private int todayCount;
        /**
         * The m prefix is on the field only. The accessors expose it as todayOrderBeanList, so
         * name-based property mapping sees that name, not the field's.
         */
        private List<MonthStatisticsOrderListBean.MonthOrderList> mTodayOrderBeanList;

        public String getMonthName() {
            return monthName;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public int getTodayCount() {
            return todayCount;
        }

        public void setTodayCount(int todayCount) {
            this.todayCount = todayCount;
        }

        public List<MonthStatisticsOrderListBean.MonthOrderList> getTodayOrderBeanList() {
            return mTodayOrderBeanList;
        }

        public void setTodayOrderBeanList(List<MonthStatisticsOrderListBean.MonthOrderList> mTodayOrderBeanList) {
            this.mTodayOrderBeanList = mTodayOrderBeanList;
        }

    }
}
