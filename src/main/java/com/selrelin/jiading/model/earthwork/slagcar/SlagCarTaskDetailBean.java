/*
 * Carries the details of one slag car task as a mutable bean: seventeen private fields, each with
 * a getter that returns the stored value and a setter that overwrites it, with no checks,
 * conversion or links between fields. Every field but taskClasses is a String, so times, names and
 * the fill volume stay as text exactly as they were set.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;

/**
 * Implements Serializable, and since every field is a String or an int, a whole instance can go
 * through Java object serialization as it stands.
 */
public class SlagCarTaskDetailBean implements Serializable {

    private String realAccountName;
    private String taskRemark;
    private String stump;
    /**
     * addTime, receiveTime and startTime are plain strings: nothing parses them or checks their
     * order, so a startTime earlier than addTime is stored just as given.
     */
    private String addTime;
    private String processName;
    private String orgName;
    private String engineeringShortName;
    private String excavtorAreaName;
    private String receiveTime;
    private String realName;
    private String taskType;
    private String taskOdd;
    private String roleName;
    /**
     * fillVolume is text here, unlike the int fillVolume in SpDeviceTaskDetailBean, so an unset
     * value reads back as null rather than 0 and any arithmetic needs parsing first.
     */
    private String fillVolume;
    private String taskName;
    private String startTime;
    /**
     * The only primitive field; it reads 0 until setTaskClasses is called, so a caller can't tell
     * an unset value from an explicit 0.
     */
    private int taskClasses;

    public String getRealAccountName() {
        return realAccountName;
    }

    /**
     * Setters here store whatever they get, null included, and getters hand back that same
     * reference with no defaulting or copying.
     */
    public void setRealAccountName(String realAccountName) {
        this.realAccountName = realAccountName;
    }

    public String getTaskRemark() {
        return taskRemark;
    }

    public void setTaskRemark(String taskRemark) {
        this.taskRemark = taskRemark;
    }

    public String getStump() {
        return stump;
    }

    public void setStump(String stump) {
        this.stump = stump;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getExcavtorAreaName() {
        return excavtorAreaName;
    }

    public void setExcavtorAreaName(String excavtorAreaName) {
        this.excavtorAreaName = excavtorAreaName;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getFillVolume() {
        return fillVolume;
    }

    public void setFillVolume(String fillVolume) {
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

    public int getTaskClasses() {
        return taskClasses;
    }

    public void setTaskClasses(int taskClasses) {
        this.taskClasses = taskClasses;
    }
}
