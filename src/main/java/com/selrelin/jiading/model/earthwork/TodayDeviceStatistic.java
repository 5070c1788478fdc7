/*
 * Holds one device's figures for a day: mileage, worked minutes, two device-type codes and a type
 * name, a total count, a capacity, a car count, the task number with its owner id, and the
 * device's name and id. Everything is stored as set, and nothing is summed or derived.
 */
package com.selrelin.jiading.model.earthwork;

public class TodayDeviceStatistic {

    /**
     * Whole-number mileage, while other beans here keep mileage as a float, so an int copy drops
     * the fraction: 8.6 becomes 8.
     */
    private int mileage;
    private int workingMinutes;
    private int deviceType;
    private int allNums;
    private int taskOwnerId;
    /**
     * Only float field in the class. All other counts and measures are ints.
     */
    private float capacitys;
    private String taskOdd;
    /**
     * Second type code, kept separately from deviceType. The class neither compares nor relates
     * the two.
     */
    private int deviceDeviceType;
    private int carCount;
    private String deviceTypeName;
    private String deviceName;
    private int deviceId;

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getWorkingMinutes() {
        return workingMinutes;
    }

    public void setWorkingMinutes(int workingMinutes) {
        this.workingMinutes = workingMinutes;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getAllNums() {
        return allNums;
    }

    public void setAllNums(int allNums) {
        this.allNums = allNums;
    }

    public int getTaskOwnerId() {
        return taskOwnerId;
    }

    public void setTaskOwnerId(int taskOwnerId) {
        this.taskOwnerId = taskOwnerId;
    }

    public float getCapacitys() {
        return capacitys;
    }

    public void setCapacitys(float capacitys) {
        this.capacitys = capacitys;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public int getDeviceDeviceType() {
        return deviceDeviceType;
    }

    public void setDeviceDeviceType(int deviceDeviceType) {
        this.deviceDeviceType = deviceDeviceType;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
