/*
 * Holds one SpDevice order's details, including device, driver, end time, morning and afternoon
 * photos and working minutes, as a mutable bean whose fourteen fields each have a plain getter and
 * setter. No field is validated or derived from another, so whatever the caller sets is exactly
 * what comes back.
 */
package com.selrelin.jiading.model.earthwork.spdevice;

/**
 * Unlike SpDeviceTaskDetailBean this class doesn't implement Serializable, so it can't be written
 * by Java object serialization as it stands.
 */
public class SpDeviceOrderDetailBean {

    private String endTime;
    private String deviceCode;
    private int taskClasses;
    private String fillArea;
    /**
     * afternoonPhoto and morningPhoto are Strings stored verbatim; this class neither loads nor
     * checks what they refer to, and either may be null until set.
     */
    private String afternoonPhoto;
    /**
     * workingMinutes is stored as given: nothing here computes it from endTime or bounds it, so
     * any int set, negative included, is returned unchanged, and an unset value reads 0.
     */
    private int workingMinutes;
    private String taskType;
    private String morningPhoto;
    private String taskOdd;
    private String engineeringShortName;
    private String taskName;
    private String deviceDeriver;
    private String stump;
    private String workSpace;

    public String getDeviceDeriver() {
        return deviceDeriver;
    }

    public void setDeviceDeriver(String deviceDeriver) {
        this.deviceDeriver = deviceDeriver;
    }

    public String getWorkSpace() {
        return workSpace;
    }

    public void setWorkSpace(String workSpace) {
        this.workSpace = workSpace;
    }

    public String getAfternoonPhoto() {
        return afternoonPhoto;
    }

    public void setAfternoonPhoto(String afternoonPhoto) {
        this.afternoonPhoto = afternoonPhoto;
    }

    public int getWorkingMinutes() {
        return workingMinutes;
    }

    public void setWorkingMinutes(int workingMinutes) {
        this.workingMinutes = workingMinutes;
    }

    public String getMorningPhoto() {
        return morningPhoto;
    }

    public void setMorningPhoto(String morningPhoto) {
        this.morningPhoto = morningPhoto;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getTaskClasses() {
        return taskClasses;
    }

    public void setTaskClasses(int taskClasses) {
        this.taskClasses = taskClasses;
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

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStump() {
        return stump;
    }

    public void setStump(String stump) {
        this.stump = stump;
    }
}
