/*
 * Carries the details of one SpDevice task as a mutable, Serializable bean: seventeen private
 * fields, each read and written through one getter and setter pair with no checks or conversion.
 * Two of them, taskClasses and fillVolume, are ints that read 0 until set; the other fifteen are
 * Strings that read null until set.
 */
package com.selrelin.jiading.model.earthwork.spdevice;

import java.io.Serializable;

/**
 * Serialization covers the whole object because every field is a String or an int.
 */
public class SpDeviceTaskDetailBean implements Serializable {

    private String roleAccountName;
    private String orgName;
    private String addTime;
    /**
     * distance is text, so no unit or numeric range is enforced and it must be parsed before any
     * comparison or sum.
     */
    private String distance;
    private int taskClasses;
    /**
     * fillAreaName and fillArea are separate fields with separate setters; setting one never
     * updates the other.
     */
    private String fillAreaName;
    private String realAccountName;
    private String receiveTime;
    private String fillArea;
    private String taskType;
    private String taskOdd;
    private String engineeringShortName;
    private String processName;
    /**
     * fillVolume is an int here, so it reads 0 until set and can't hold a fractional amount; the
     * slag car bean keeps its same-named field as a String.
     */
    private int fillVolume;
    private String taskName;
    private String startTime;
    private String stump;

    public String getRoleAccountName() {
        return roleAccountName;
    }

    public void setRoleAccountName(String roleAccountName) {
        this.roleAccountName = roleAccountName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getTaskClasses() {
        return taskClasses;
    }

    public void setTaskClasses(int taskClasses) {
        this.taskClasses = taskClasses;
    }

    public String getFillAreaName() {
        return fillAreaName;
    }

    public void setFillAreaName(String fillAreaName) {
        this.fillAreaName = fillAreaName;
    }

    public String getRealAccountName() {
        return realAccountName;
    }

    public void setRealAccountName(String realAccountName) {
        this.realAccountName = realAccountName;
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

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public int getFillVolume() {
        return fillVolume;
    }

    public void setFillVolume(int fillVolume) {
        this.fillVolume = fillVolume;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStump() {
        return stump;
    }

    public void setStump(String stump) {
        this.stump = stump;
    }
}
