/*
 * Serializable data holder for the detail of one work-count entry of an excavator: distance, area
 * names, times, order and task identifiers, vehicle, driver, device, volume, count and photo
 * paths. Every field is public and has a plain getter and setter, all are strings except pathList,
 * and no accessor validates or copies. It does not override toString, equals or hashCode, so
 * instances print as class name and hash and compare by identity.
 */
package com.selrelin.jiading.model.earthwork.diggmach;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the value Java serialization uses comes from the class
 * structure; changing the members changes it and stops instances serialized earlier from loading.
 */
public class DiggMatchWorkNumDetailBean implements Serializable {

    public String distance;
    public String excavtorAreaName;
    public String addTime;
    public String receiveTime;
    public String startTime;
    public String excavatorName;
    /**
     * orderCount is text; Integer.parseInt throws NumberFormatException on null or empty input, so
     * callers parsing it must handle both.
     */
    public String orderCount;
    public String taskClasses;
    public String deviceCode;
    public String fillAreaName;
    public String excavateArea;
    public String photo_path;
    public String fillAreaPoiName;
    public String orderOdd;
    public String orderVolume;
    public String taskName;
    public String taskType;
    public String carCode;
    public String taskOdd;
    public String endFillTime;
    public String driverName;
    public String fillArea;
    /**
     * taskClass and taskClasses are two independent fields with their own accessors; setting one
     * never changes the other, so readers must pick the field their data was stored in.
     */
    public String taskClass;
    public String engineeringShortName;
    /**
     * setPathList keeps the given list reference and getPathList returns it unchanged, so edits
     * through either side are shared with the bean.
     */
    public List<String> pathList;




    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFillArea() {
        return fillArea;
    }

    public void setFillArea(String fillArea) {
        this.fillArea = fillArea;
    }

    public String getExcavatorName() {
        return excavatorName;
    }

    public void setExcavatorName(String excavatorName) {
        this.excavatorName = excavatorName;
    }

    public String getOrderVolume() {
        return orderVolume;
    }

    public void setOrderVolume(String orderVolume) {
        this.orderVolume = orderVolume;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * Like startTime and receiveTime, this time is returned exactly as stored with no format
     * check, so ordering times needs parsing by the caller.
     */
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

    /**
     * photo_path is one string kept apart from pathList; neither setter touches the other field.
     */
    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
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

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Returns taskClass only; a value stored through setTaskClasses is not seen here, and the
     * reverse holds for getTaskClasses.
     */
    public String getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(String taskClass) {
        this.taskClass = taskClass;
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

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

}
