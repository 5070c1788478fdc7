/*
 * Carries one of today's work orders for a machine: order number, project and engineering codes
 * and name, machine and driver ids, start and end attachments, accept and finish times, a duration
 * and a work image. Most fields are public and also have getters and setters, so callers can read
 * them either way, while workImg is private and only reachable through its accessors. Every value
 * is a string except the integer duration.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;

/**
 * Implements Serializable, so every field, all strings or an int, is written out when an instance
 * is serialized.
 */
public class RoadDeviceTodayOrderListBean implements Serializable{
    public String oddNum;//工单编号
    public String proCode;//项目
    public String engineeringCode;//工程
    public String engineeringName;//工程
    public String mechanicalId;//机械设备
    public String driverAccountId;//司机
    public String beginAttachment;//开始附件
    public String endAttachment;//结束附件
    public String acceptTime;//接单时间
    public String finishedTime;//结束时间
    /**
     * Defaults to 0 when nothing sets it; this class does not fix the time unit.
     */
    public int timeLength=0;//时长

    /**
     * Unlike the other fields it is private, so it can only be read or changed through getWorkImg
     * and setWorkImg.
     */
    private String workImg;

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

    public String getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(String mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getDriverAccountId() {
        return driverAccountId;
    }

    public void setDriverAccountId(String driverAccountId) {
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

    public String getWorkImg() {
        return workImg;
    }

    public void setWorkImg(String workImg) {
        this.workImg = workImg;
    }
}
