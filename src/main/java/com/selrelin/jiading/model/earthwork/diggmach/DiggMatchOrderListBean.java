/*
 * Serializable data holder for one order in an excavator's order list: times, excavation and fill
 * areas and parts, vehicle, driver, device, volume, task identifiers and photo paths. Every field
 * except isTemp is public and also has a matching getter and setter, so reads through either path
 * agree. All values other than isTemp and pathList are strings, parsed nowhere here, and no
 * accessor checks or copies its input. No toString is overridden, so printing an instance gives
 * the default class name and hash.
 */
package com.selrelin.jiading.model.earthwork.diggmach;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure;
 * any change to the members alters it and breaks reading instances written before the change.
 */
public class DiggMatchOrderListBean implements Serializable {

    public String distance;
    public String excavateParts;
    public String excavateArea;
    public String endFillTime;
    /**
     * startTime, receiveTime, addTime and endFillTime are plain strings with no format enforced
     * here, so ordering or comparing them needs parsing by the caller.
     */
    public String startTime;
    public String receiveTime;
    public String addTime;
    public String engineeringShortName;

    public String excavatorName;

    public String excavtorAreaName;
    public String deviceCode;
    public String fillAreaName;
    /**
     * The list reference passed to setPathList is kept as is and getPathList hands back that same
     * object, so edits by either side are shared.
     */
    public List<String> pathList;
    public String photo_path;
    public String orderVolume;
    public String orderOdd;
    public String taskClasses;
    public String carCode;
    public String fillAreaPoiName;
    public String driverName;

    public String fillParts;
    public String fillArea;

    public String taskType;
    public String taskName;
    public String taskOdd;

    /**
     * Only private field, so outside code reaches it solely via isTemp() and setTemp; by JavaBean
     * naming the property is called temp, not isTemp, and it starts as false until set.
     */
    private boolean isTemp;


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getExcavateParts() {
        return excavateParts;
    }

    public void setExcavateParts(String excavateParts) {
        this.excavateParts = excavateParts;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getFillArea() {
        return fillArea;
    }

    public void setFillArea(String fillArea) {
        this.fillArea = fillArea;
    }

    public String getFillParts() {
        return fillParts;
    }

    public void setFillParts(String fillParts) {
        this.fillParts = fillParts;
    }

    public String getExcavateArea() {
        return excavateArea;
    }

    public void setExcavateArea(String excavateArea) {
        this.excavateArea = excavateArea;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public String getTaskClasses() {
        return taskClasses;
    }

    public void setTaskClasses(String taskClasses) {
        this.taskClasses = taskClasses;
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
     * Returns the single photo_path string, which is independent of the list in pathList; setting
     * one never changes the other.
     */
    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    /**
     * orderVolume is text; a caller summing volumes must parse it, and Double.parseDouble throws
     * on null or an empty string.
     */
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

    public String getFillAreaPoiName() {
        return fillAreaPoiName;
    }

    public void setFillAreaPoiName(String fillAreaPoiName) {
        this.fillAreaPoiName = fillAreaPoiName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
}
