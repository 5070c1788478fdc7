/*
 * Payload for one progress report of a transport work order: car id, order number, engineering
 * code, begin and end times, the events finished so far, and a state of 1 while running or 2 when
 * done. DealTransportTask builds one after every finished step and passes it to
 * ReportTransportLog.
 */
package com.selrelin.jiading.model.transport;

import java.util.List;

public class ReportData {
    private String engineeringCode;//工程编号
    private int mechanicalId = 0;//车辆ID
    private String taskBeginTime = "";//任务开始时间
    private String taskEndTime = "";//任务结束时间
    private String oddNum;//工单ID
    /**
     * Events finished so far, stored as the reference given to the constructor or setter.
     */
    private List<FinishStatus> eventList;
    private int state;//工单状态,1执行中，2执行结束

    /**
     * Parameter order differs from field order: car id comes first and state fourth; taskEndTime
     * is empty for state 1 reports.
     */
    public ReportData(int mechanicalId, String oddNum, String engineeringCode, int state, String taskBeginTime, String taskEndTime, List<FinishStatus> eventList) {
        this.mechanicalId = mechanicalId;
        this.engineeringCode = engineeringCode;
        this.taskBeginTime = taskBeginTime;
        this.taskEndTime = taskEndTime;
        this.oddNum = oddNum;
        this.eventList = eventList;
        this.state = state;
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

    public void setEventList(List<FinishStatus> eventList) {
        this.eventList = eventList;
    }

    public List<FinishStatus> getEventList() {
        return eventList;
    }


    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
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

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getOddNum() {
        return oddNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
