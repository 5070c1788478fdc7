/*
 * Carries the detail of one driver task order: start and end attachments, accept and finish times,
 * duration, engineering name and code, stake range, and machine and driver identifiers. It is a
 * plain holder with getters and setters and no logic, so every String field is null and every int
 * is 0 until set or filled from input.
 */
package com.selrelin.jiading.model.road;

/**
 * driverTaskOrder表详情
 */
public class DriverTaskOrderDetail {



    /**
     * Attachment references are held as single strings; nothing here splits or checks them.
     */
    private String beginAttachment;
    private String endAttachment;
    /**
     * Times are kept as strings, so parsing and comparison fall to the caller. timeLength is
     * stored on its own rather than computed from them.
     */
    private String acceptTime;
    private String finishedTime;
    private int timeLength;
    private String engineeringName;
    private String beginStump;
    private String endStump;
    private String mechanicalCode;
    private String driverName;

    /**
     * oddNum, proCode and engineeringCode are separate identifiers; nothing here checks them
     * against each other.
     */
    private String oddNum;

    private String proCode;

    private String engineeringCode;

    /**
     * Both ids are ints, so a missing value reads as 0 and cannot be told apart from a stored id
     * of 0.
     */
    private int mechanicalId;
    private int driverAccountId;

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public int getDriverAccountId() {
        return driverAccountId;
    }

    public void setDriverAccountId(int driverAccountId) {
        this.driverAccountId = driverAccountId;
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

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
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

}
