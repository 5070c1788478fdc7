/*
 * Serializable data holder for one entry of an excavator's work list, with a nested TodayOrderHead
 * type for figures per task type. Every field is public and also has a plain getter and setter, so
 * code reading either way gets the same value. Counts, volumes, distances and times are all kept
 * as strings, so callers must parse them before any arithmetic. No accessor validates or copies
 * anything, and toString prints only part of the state.
 */
package com.selrelin.jiading.model.earthwork.diggmach;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a member changes it, and instances serialized before then fail to
 * deserialize.
 */
public class DiggMachTodayWorkListBean implements Serializable {

    public String taskType;
    public String carCode;
    /**
     * The field is isTempTask, but its accessors isTempTask() and setTempTask follow the JavaBean
     * boolean pattern, so the bean property they expose is named tempTask.
     */
    public boolean isTempTask;// 是否是临时任务
    public String taskOdd;
    public String fillAreaPoiName;
    public String taskName;
    public String driverName;
    public String orderOdd;
    public String photo_path;
    public String fillAreaName;
    public String taskClasses;
    public String deviceCode;
    public String orderCount;
    public String excavatorName;
    public String excavtorAreaName;
    public String distance;
    public String endFillTime;
    public String orderVolume;
    public String workingHours;
    public String engineeringShortName;
    public String addTime;
    public String receiveTime;
    public String fillArea;
    public String excavateArea;
    /**
     * Holds whatever list is handed in; getPathList returns this same reference, so changes a
     * caller makes to the returned list are seen through the bean.
     */
    public List<String> pathList;
    public List<TodayOrderHead> todayOrderHeads;


    public String getFillArea() {
        return fillArea;
    }

    public void setFillArea(String fillArea) {
        this.fillArea = fillArea;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getExcavateArea() {
        return excavateArea;
    }

    public void setExcavateArea(String excavateArea) {
        this.excavateArea = excavateArea;
    }

    public boolean isTempTask() {
        return isTempTask;
    }

    public void setTempTask(boolean tempTask) {
        isTempTask = tempTask;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    public String getOrderVolume() {
        return orderVolume;
    }

    public void setOrderVolume(String orderVolume) {
        this.orderVolume = orderVolume;
    }

    public List<TodayOrderHead> getTodayOrderHeads() {
        return todayOrderHeads;
    }

    /**
     * Stores the caller's list as is, with no copy and no null check, so later edits to that list
     * show up here and in toString.
     */
    public void setTodayOrderHeads(List<TodayOrderHead> todayOrderHeads) {
        this.todayOrderHeads = todayOrderHeads;
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing DiggMachTodayWorkListBean,
     * as in outer.new TodayOrderHead(), and each instance holds a hidden reference to that outer
     * object. It does not override toString, so printing todayOrderHeads shows the default
     * class-name-and-hash form for each element.
     */
    public class TodayOrderHead implements Serializable{
        public String taskType;
        public String workingHours;
        /**
         * Kept as text like the other counts in this bean; parse it before comparing or summing.
         */
        public String todayCount;//当前

        public String getWorkingHours() {
            return workingHours;
        }

        public void setWorkingHours(String workingHours) {
            this.workingHours = workingHours;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTodayCount() {
            return todayCount;
        }

        public void setTodayCount(String todayCount) {
            this.todayCount = todayCount;
        }
    }

    public String getEndFillTime() {
        return endFillTime;
    }

    public void setEndFillTime(String endFillTime) {
        this.endFillTime = endFillTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    /**
     * orderCount is a string returned exactly as set; Integer.parseInt throws
     * NumberFormatException on null or empty text, so callers that parse it must handle both.
     */
    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getTaskClasses() {
        return taskClasses;
    }

    public void setTaskClasses(String taskClasses) {
        this.taskClasses = taskClasses;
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

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    /**
     * The underscore in photo_path carries into getPhoto_path and setPhoto_path; this single
     * string is stored apart from pathList, and neither setter touches the other field.
     */
    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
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

    /**
     * Lists 18 of the 26 fields; isTempTask, fillArea, excavateArea, orderVolume, workingHours,
     * engineeringShortName, addTime and receiveTime never appear. Null fields print as the text
     * null, so a null carCode yields carCode='null', and list fields print via List.toString.
     */
    @Override
    public String toString() {
        return "DiggMachTodayWorkListBean{" +
                "endFillTime='" + endFillTime + '\'' +
                ", distance='" + distance + '\'' +
                ", excavtorAreaName='" + excavtorAreaName + '\'' +
                ", excavatorName='" + excavatorName + '\'' +
                ", orderCount='" + orderCount + '\'' +
                ", taskClasses='" + taskClasses + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", fillAreaName='" + fillAreaName + '\'' +
                ", pathList=" + pathList +
                ", photo_path='" + photo_path + '\'' +
                ", orderOdd='" + orderOdd + '\'' +
                ", taskType='" + taskType + '\'' +
                ", carCode='" + carCode + '\'' +
                ", taskOdd='" + taskOdd + '\'' +
                ", fillAreaPoiName='" + fillAreaPoiName + '\'' +
                ", taskName='" + taskName + '\'' +
                ", driverName='" + driverName + '\'' +
                ", todayOrderHeads=" + todayOrderHeads +
                '}';
    }
}
