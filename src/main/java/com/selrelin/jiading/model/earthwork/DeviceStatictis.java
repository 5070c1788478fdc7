/*
 * Statistics record for one device. It holds identity and names, type codes, task state and owner,
 * load and device number as text, source and fill area names with begin and end stumps, and
 * working totals. Every field has a plain getter and setter with no checks, and no value is
 * derived from another.
 */
package com.selrelin.jiading.model.earthwork;

public class DeviceStatictis {

    /**
     * A float, unlike carLoad, which is text, so comparing load with capacity first needs carLoad
     * parsed.
     */
    private float capacities;//额定容量
    private int deviceId;
    private String deviceName;
    private String nickName;
    private String realName;
    private String deviceCode;
    /**
     * An int code, kept separate from the String deviceDeviceType below; nothing here links the
     * two.
     */
    private int deviceType;
    /**
     * Stored as received; no range is checked.
     */
    private int taskState;
    private int taskOwnerId;
    /**
     * Stored as text: an empty or non-numeric value is kept unchanged.
     */
    private String carLoad;
    private String deviceNum;
    private String deviceDeviceType;
    private String fillAreaName;
    private String sourceAreaName;
    /**
     * Begin and end stumps of the fill area, as text. Nothing checks that the begin comes before
     * the end.
     */
    private String fillBeginStump;
    private String fillEndStump;
    /**
     * The same begin and end pair for the source area; setting it never touches the fill pair.
     */
    private String sourceBeginStump;
    private String sourceEndStump;
    private int carCount;//运输车辆总数
    private int workingMinutes; //工作总时长
    private float mileage;//工作总里程


    public String getFillAreaName() {
        return fillAreaName;
    }

    public void setFillAreaName(String fillAreaName) {
        this.fillAreaName = fillAreaName;
    }

    public String getSourceAreaName() {
        return sourceAreaName;
    }

    public void setSourceAreaName(String sourceAreaName) {
        this.sourceAreaName = sourceAreaName;
    }

    public String getFillBeginStump() {
        return fillBeginStump;
    }

    public void setFillBeginStump(String fillBeginStump) {
        this.fillBeginStump = fillBeginStump;
    }

    public String getFillEndStump() {
        return fillEndStump;
    }

    public void setFillEndStump(String fillEndStump) {
        this.fillEndStump = fillEndStump;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getWorkingMinutes() {
        return workingMinutes;
    }

    public void setWorkingMinutes(int workingMinutes) {
        this.workingMinutes = workingMinutes;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getTaskOwnerId() {
        return taskOwnerId;
    }

    public void setTaskOwnerId(int taskOwnerId) {
        this.taskOwnerId = taskOwnerId;
    }

    /**
     * Returns the stored text, which is null if it was never set.
     */
    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public String getSourceBeginStump() {
        return sourceBeginStump;
    }

    public void setSourceBeginStump(String sourceBeginStump) {
        this.sourceBeginStump = sourceBeginStump;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public String getDeviceDeviceType() {
        return deviceDeviceType;
    }

    public void setDeviceDeviceType(String deviceDeviceType) {
        this.deviceDeviceType = deviceDeviceType;
    }

    public float getCapacities() {
        return capacities;
    }

    public void setCapacities(float capacities) {
        this.capacities = capacities;
    }

    public String getSourceEndStump() {
        return sourceEndStump;
    }

    public void setSourceEndStump(String sourceEndStump) {
        this.sourceEndStump = sourceEndStump;
    }
}
