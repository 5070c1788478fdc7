/*
 * Holds one transport record as plain mutable state: the machine and its driver, the volume moved
 * and the distance, the start and end areas, begin and end times, an attachment, a work order
 * number, the project code and short name, and a begin and end stump. Each getter and setter
 * stores or returns its field unchanged, with no validation, conversion or cross-field check.
 * Keeping the fields consistent with each other is left to the code that fills the object.
 */
package com.selrelin.jiading.model.tunnel;

public class TransforYZCDetail {

    // 机械id
    private int mechanicalId;
    //机械code
    private String mechanicalCode;
    // 司机姓名
    private String driverName;
    // 完成量
    private double transportVolume;
    // 起始地点
    private int startTransportArea;
    /**
     * The start area is kept twice, as the numeric startTransportArea and as this name. The two
     * setters are independent, so setting one leaves the other unchanged, and both must be set to
     * stay in step.
     */
    private String startTransportAreaName;
    // 终端地点
    private int terminusTransportArea;
    /**
     * Counterpart of startTransportAreaName for the end area, with the same rule: the id and the
     * name are set separately.
     */
    private String terminusTransportAreaName;
    // 开始日期
    private String taskBeginTime;
    // 完成日期
    private String taskEndTime;
    // 运输里程
    private double distance;
    //附件
    private String attachment;

    //作业任务工单号
    private String oddNum;

    //工程编码
    private String engineeringCode;

    //工程简称
    private String engineeringShortName;

    /**
     * beginStump and endStump are free strings; nothing here parses them or checks that the end
     * lies after the begin.
     */
    private String beginStump;

    private String endStump;

    public String getTerminusTransportAreaName() {
        return terminusTransportAreaName;
    }

    public void setTerminusTransportAreaName(String terminusTransportAreaName) {
        this.terminusTransportAreaName = terminusTransportAreaName;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * transportVolume and distance are primitives, so an object that never had them set reads 0.0,
     * which cannot be told apart from a real zero.
     */
    public double getTransportVolume() {
        return transportVolume;
    }

    public void setTransportVolume(double transportVolume) {
        this.transportVolume = transportVolume;
    }

    public int getStartTransportArea() {
        return startTransportArea;
    }

    public void setStartTransportArea(int startTransportArea) {
        this.startTransportArea = startTransportArea;
    }

    public String getStartTransportAreaName() {
        return startTransportAreaName;
    }

    public void setStartTransportAreaName(String startTransportAreaName) {
        this.startTransportAreaName = startTransportAreaName;
    }

    public int getTerminusTransportArea() {
        return terminusTransportArea;
    }

    public void setTerminusTransportArea(int terminusTransportArea) {
        this.terminusTransportArea = terminusTransportArea;
    }

    /**
     * Begin and end times are plain strings; no parsing, format check or ordering check happens
     * here.
     */
    public String getTaskBeginTime() {
        return taskBeginTime;
    }

    public void setTaskBeginTime(String taskBeginTime) {
        this.taskBeginTime = taskBeginTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
