/*
 * Groups a daily total with two lists. TodayOrderBean entries each pair a line_name with its own
 * todayCount. EarthWorkOrderBean entries each describe one order: its areas, task, vehicle,
 * driver, volume, times and a pathList of Strings. No method computes anything, and the outer
 * todayCount is stored apart from the per-line counts, so nothing keeps it equal to their sum:
 * entries of 3 and 4 can sit under a total of 0 if the total is never set. Both nested types are
 * Serializable; the outer one is not.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;
import java.util.List;

public class EarthMyWorkDayListBean {

    /**
     * The explicit 0 matches the int default, so the total reads 0 both when nothing was set and
     * when the day truly had none.
     */
    private int todayCount = 0;
    private List<TodayOrderBean> todayOrder;
    private List<EarthWorkOrderBean> earthworkOrderList;

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public List<TodayOrderBean> getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(List<TodayOrderBean> todayOrder) {
        this.todayOrder = todayOrder;
    }

    public List<EarthWorkOrderBean> getEarthworkOrderList() {
        return earthworkOrderList;
    }

    public void setEarthworkOrderList(List<EarthWorkOrderBean> earthworkOrderList) {
        this.earthworkOrderList = earthworkOrderList;
    }

    /**
     * EarthMyWorkMonthListBean also uses this type for its orderStatistic list, so changing its
     * fields changes that bean's data too.
     */
    public static class TodayOrderBean implements Serializable {
        private String line_name;
        private int todayCount;

        public String getLine_name() {
            return line_name;
        }

        public void setLine_name(String line_name) {
            this.line_name = line_name;
        }

        public int getTodayCount() {
            return todayCount;
        }

        public void setTodayCount(int todayCount) {
            this.todayCount = todayCount;
        }

    }


    public static class EarthWorkOrderBean implements Serializable {

        private String deviceCode;
        private String fillArea;
        private String orderOdd;
        private String excavateArea;//挖掘区域
        /**
         * orderCount is int here but a String in EarthMyWorkMonthListBean.OrderStatisticBean, so
         * values moved between the two need parsing or formatting.
         */
        private int orderCount;
        private String distance;
        /**
         * receiveTime and endFillTime are text, and no format is enforced here.
         */
        private String receiveTime;
        private String fillAreaPoiName; /*卸点POI*/
        private String taskName;//工地（任务名称轨道编号）
        private int taskClasses;//挖机段数
        private String endFillTime;/*填筑结束时间*/
        private String excavatorName;
        private String excavtorAreaName;
        private String orderVolume;//工单运量

        /**
         * Holds the path Strings as given; the getter returns the stored list, and it is null
         * until set.
         */
        private List<String> pathList;
        private String taskType;
        /**
         * orderOdd and taskOdd are separate Strings, and nothing here ties an order to its task
         * beyond holding both.
         */
        private String taskOdd;
        private String carCode;
        private String engineeringShortName;
        private String driverName;

        public String getExcavateArea() {
            return excavateArea;
        }

        public void setExcavateArea(String excavateArea) {
            this.excavateArea = excavateArea;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getOrderVolume() {
            return orderVolume;
        }

        public void setOrderVolume(String orderVolume) {
            this.orderVolume = orderVolume;
        }

        public String getExcavtorAreaName() {
            return excavtorAreaName;
        }

        public void setExcavtorAreaName(String excavtorAreaName) {
            this.excavtorAreaName = excavtorAreaName;
        }

        /**
         * This accessor pair reads and writes fillArea. Under JavaBeans naming the property is
         * fillAreaName, so anything keyed on field names sees fillArea, while anything keyed on
         * accessors sees fillAreaName.
         */
        public String getFillAreaName() {
            return fillArea;
        }

        public void setFillAreaName(String fillArea) {
            this.fillArea = fillArea;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public String getFillAreaPoiName() {
            return fillAreaPoiName;
        }

        public void setFillAreaPoiName(String fillAreaPoiName) {
            this.fillAreaPoiName = fillAreaPoiName;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        /**
         * taskClasses has two accessor pairs, this one and getTaskClass/setTaskClass further down,
         * and both act on the same field, so setTaskClass(2) followed by getTaskClasses() returns
         * 2.
         */
        public int getTaskClasses() {
            return taskClasses;
        }

        public void setTaskClasses(int taskClasses) {
            this.taskClasses = taskClasses;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getEndFillTime() {
            return endFillTime;
        }

        public void setEndFillTime(String endFillTime) {
            this.endFillTime = endFillTime;
        }

        public String getExcavatorName() {
            return excavatorName;
        }

        public void setExcavatorName(String excavatorName) {
            this.excavatorName = excavatorName;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public List<String> getPathList() {
            return pathList;
        }

        public void setPathList(List<String> pathList) {
            this.pathList = pathList;
        }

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

        /**
         * This second pair over taskClasses must stay on the same field as
         * getTaskClasses/setTaskClasses if the field is renamed or retyped, or the two views will
         * drift apart.
         */
        public int getTaskClass() {
            return taskClasses;
        }

        public void setTaskClass(int taskClass) {
            this.taskClasses = taskClass;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }
    }
}
