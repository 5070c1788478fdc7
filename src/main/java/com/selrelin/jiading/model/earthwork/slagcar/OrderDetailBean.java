/*
 * Groups one order record, a list of begin/end event records and a list of path strings, all kept
 * as plain stored references with no logic. EarthworkOrder implements Serializable, but
 * EventConcrete and the outer class do not, so the order record is the only part that Java
 * serialization can write on its own. Object fields stay null and int fields stay 0 until their
 * setters run, and getters return the stored objects unchanged.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean {
    /**
     * The list is stored by reference and holds EventConcrete entries. Because EventConcrete is
     * not Serializable, an ObjectOutputStream cannot write these entries.
     */
    private List<EventConcrete> eventConcrete;
    private EarthworkOrder earthworkOrder;
    /**
     * This pathList sits beside the order record rather than inside it, since EarthworkOrder has
     * no list field of its own.
     */
    private List<String> pathList;

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public List<EventConcrete> getEventConcrete() {
        return eventConcrete;
    }

    public void setEventConcrete(List<EventConcrete> eventConcrete) {
        this.eventConcrete = eventConcrete;
    }

    public EarthworkOrder getEarthworkOrder() {
        return earthworkOrder;
    }

    public void setEarthworkOrder(EarthworkOrder earthworkOrder) {
        this.earthworkOrder = earthworkOrder;
    }


    /**
     * Unlike EarthworkOrder beside it, this class does not implement Serializable. Each entry
     * pairs a begin event and an end event with their times, and all five fields are Strings.
     */
    public static class EventConcrete {
        private String beginEventName;
        private String endEventName;
        private String beginTime;
        private String endTime;
        /**
         * useTime is stored exactly as given, and nothing here derives it from beginTime and
         * endTime or keeps the three consistent.
         */
        private String useTime;

        public String getBeginEventName() {
            return beginEventName;
        }

        public void setBeginEventName(String beginEventName) {
            this.beginEventName = beginEventName;
        }


        public String getEndEventName() {
            return endEventName;
        }

        public void setEndEventName(String endEventName) {
            this.endEventName = endEventName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }
    }

    /**
     * All fields are Strings or ints, so serializing an instance does not depend on any other
     * type.
     */
    public static class EarthworkOrder implements Serializable {

        private String deviceCode;
        private String fillAreaName;
        private String orderVolume;
        private String orderOdd;
        private String startExcaTime;
        private String taskType;
        private String carCode;
        private String taskOdd;
        private String fillAreaPoiName;
        private String taskName;
        private String driverName;
        /**
         * distance is a String, so any numeric use needs parsing by the caller.
         */
        private String distance;
        /**
         * todayCount and taskClasses have no initializer and read 0 until set.
         */
        private int todayCount;
        private int taskClasses;
        private String engineeringShortName;
        private String addTime;
        private String endFillTime;
        private String excavatorName;
        /**
         * excavtorAreaName is separate from excavatorName above it: each has its own getter and
         * setter, and nothing links the two.
         */
        private String excavtorAreaName;
        private String stump;

        public String getStump() {
            return stump;
        }

        public void setStump(String stump) {
            this.stump = stump;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getEndFillTime() {
            return endFillTime;
        }

        public void setEndFillTime(String endFillTime) {
            this.endFillTime = endFillTime;
        }

        public String getExcavtorAreaName() {
            return excavtorAreaName;
        }

        public void setExcavtorAreaName(String excavtorAreaName) {
            this.excavtorAreaName = excavtorAreaName;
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

        public String getFillAreaName() {
            return fillAreaName;
        }

        public void setFillAreaName(String fillAreaName) {
            this.fillAreaName = fillAreaName;
        }

        public String getOrderVolume() {
            return orderVolume;
        }

        public void setOrderVolume(String orderVolume) {
            this.orderVolume = orderVolume;
        }

        public String getOrderOdd() {
            return orderOdd;
        }

        public void setOrderOdd(String orderOdd) {
            this.orderOdd = orderOdd;
        }

        public String getStartExcaTime() {
            return startExcaTime;
        }

        public void setStartExcaTime(String startExcaTime) {
            this.startExcaTime = startExcaTime;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getCarCode() {
            return carCode;
        }

        public void setCarCode(String carCode) {
            this.carCode = carCode;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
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

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getTodayCount() {
            return todayCount;
        }

        public void setTodayCount(int todayCount) {
            this.todayCount = todayCount;
        }

        public int getTaskClasses() {
            return taskClasses;
        }

        public void setTaskClasses(int taskClasses) {
            this.taskClasses = taskClasses;
        }
    }
}
