/*
 * Serializable data holder for one task in an excavator's task list, carrying task and order
 * identifiers, times, excavation and fill areas and parts, stump, device, vehicle, driver, volume
 * and photo paths. Every field is public and also has a plain getter and setter, and all values
 * except pathList are strings. Accessors neither validate nor copy, and toString reports only six
 * fields.
 */
package com.selrelin.jiading.model.earthwork.diggmach;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, Java serialization derives one from the class shape, so
 * adding or removing a member makes earlier serialized instances fail to deserialize.
 */
public class DiggMatchTaskListBean implements Serializable {

    public String taskOdd;
    public String taskType;
    public String startTime;
    public String addTime;
    public String receiveTime;
    public String endFillTime;//结束卸车时间
    public String excavateArea;
    public String fillArea;
    /**
     * One string here, whereas DiggMachDetail keeps separate beginStump and endStump fields.
     */
    public String stump; //桩号
    public String excavateParts; //挖方部位
    public String fillParts; //填充部位
    public String excavatorName;
    public String taskName;
    public String deviceCode;
    public String taskClasses;
    public String carCode;
    public String driverName;
    public String orderOdd;
    public String engineeringShortName;
    /**
     * orderVolume is text; parse it before summing, and expect Double.parseDouble to throw on null
     * or empty values.
     */
    public String orderVolume;
    public String photo_path;

    /**
     * The list object given to setPathList is stored and returned as the same reference, so caller
     * edits are shared with the bean.
     */
    public List<String> pathList;


    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    /**
     * Returned exactly as stored with no format check, so comparing it with startTime or
     * receiveTime needs the caller to parse both.
     */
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

    public String getExcavateParts() {
        return excavateParts;
    }

    public void setExcavateParts(String excavateParts) {
        this.excavateParts = excavateParts;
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

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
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

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getFillParts() {
        return fillParts;
    }

    public void setFillParts(String fillParts) {
        this.fillParts = fillParts;
    }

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

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getStump() {
        return stump;
    }

    public void setStump(String stump) {
        this.stump = stump;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public String getTaskClasses() {
        return taskClasses;
    }

    public void setTaskClasses(String taskClasses) {
        this.taskClasses = taskClasses;
    }

    public String getExcavateArea() {
        return excavateArea;
    }

    public void setExcavateArea(String excavateArea) {
        this.excavateArea = excavateArea;
    }

    /**
     * Prints only taskType, receiveTime, startTime, taskOdd, taskClasses and excavateArea; the
     * other sixteen fields, including orderOdd and carCode, never show. A null value prints as the
     * text null, so a bean with only taskOdd set to T1 renders taskType='null' and taskOdd='T1'
     * among the rest.
     */
    @Override
    public String toString() {
        return "DiggMatchTaskListBean{" +
                "taskType='" + taskType + '\'' +
                ", receiveTime='" + receiveTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", taskOdd='" + taskOdd + '\'' +
                ", taskClasses='" + taskClasses + '\'' +
                ", excavateArea='" + excavateArea + '\'' +
                '}';
    }
}
