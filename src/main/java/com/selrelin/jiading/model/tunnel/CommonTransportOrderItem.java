/*
 * Holds one transport order: odd number, engineering code and short name, volume and its unit,
 * task begin and end times, beginStump and endStump, the start and terminus transport areas by id
 * and name, and begin and end attachments. Every field has a plain getter and setter with no
 * checks, so nulls and negative volumes are stored as given.
 */
package com.selrelin.jiading.model.tunnel;

public class CommonTransportOrderItem {
    private String oddNum; //单号
    private String engineeringCode; //所属前向工序类型
    private String engineeringShortName; //所属前向工序名称
    /**
     * A plain double in whatever unit the unit field names; nothing here converts between units.
     */
    private double transportVolume; //运输量
    /**
     * The times are kept as strings. No format is parsed or checked here, and taskEndTime stays
     * null until it is set.
     */
    private String taskBeginTime; //任务开始时间
    private String taskEndTime; //任务结束时间

    private String beginStump; //起始里程
    private String endStump; //结束里程
    /**
     * The areas are int ids with their names kept in separate fields, and nothing here keeps an id
     * and its name in step.
     */
    private int startTransportArea; //起始运输区域
    private String startTransportAreaName; //起始运输区域名称
    private int terminusTransportArea; //结束运输区域
    /**
     * Terminus counterpart of startTransportAreaName; it stays null until set.
     */
    private String terminusTransportAreaName;

    /**
     * Both attachments start as empty strings, so their getters return "" rather than null unless
     * a setter is given null.
     */
    private String beginAttachment = ""; //起始批注
    private String endAttachment = ""; //结束批注
    /**
     * Defaults to "t", so an item whose setUnit is never called reports its volume with that unit.
     */
    private String unit = "t"; //单位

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

    public double getTransportVolume() {
        return transportVolume;
    }

    public void setTransportVolume(double transportVolume) {
        this.transportVolume = transportVolume;
    }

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

    public String getTerminusTransportAreaName() {
        return terminusTransportAreaName;
    }

    public void setTerminusTransportAreaName(String terminusTransportAreaName) {
        this.terminusTransportAreaName = terminusTransportAreaName;
    }

    public String getBeginAttachment() {
        return beginAttachment;
    }

    public void setBeginAttachment(String beginAttachment) {
        this.beginAttachment = beginAttachment;
    }

    public String getEndAttachment() {
        return endAttachment;
    }

    public void setEndAttachment(String endAttachment) {
        this.endAttachment = endAttachment;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
