/*
 * Holds the schedule and scope of one task: begin and end times, a planned begin date, project
 * short name and code, design quantity with its unit, begin and end stumps, and a process id.
 * Dates and times are strings that are neither parsed nor compared here, so their format and order
 * depend on whoever fills the object. The accessors pass values through unchanged.
 */
package com.selrelin.jiading.model.tunnel;

public class TunnelDzTaskInfo {

    private String taskBeginTime;
    private String taskEndTime;
    private String unit;
    private String engineeringShortName;
    private String engineeringCode;
    /**
     * A double that defaults to 0.0. The unit string is kept apart, and no code here converts the
     * quantity by it.
     */
    private double designQuantity;
    private String endStump;
    private String planBeginDate;
    private String beginStump;

    /**
     * An int, so an object that never had it set reads 0, which looks the same as an explicit
     * zero.
     */
    private int processId;

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public double getDesignQuantity() {
        return designQuantity;
    }

    public void setDesignQuantity(double designQuantity) {
        this.designQuantity = designQuantity;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getPlanBeginDate() {
        return planBeginDate;
    }

    public void setPlanBeginDate(String planBeginDate) {
        this.planBeginDate = planBeginDate;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }
}
