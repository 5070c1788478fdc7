/*
 * Holds one leave entry for a paged listing. It stores an int id, an int state alongside a string
 * currentState, start and end times, a start-time prefix, a name, a duration, a ProcessOdd and a
 * time remark. Every value is stored and returned as given; the time strings are not parsed, and
 * nothing links state to currentState.
 */
package com.selrelin.jiading.model.attendmanage;

public class VacateInfoPageInfo {
    /**
     * currentState and the int state are set independently and nothing here keeps them consistent,
     * so code that changes one must also update the other.
     */
    private String currentState;

    /**
     * id defaults to 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int id;
    /**
     * vacateStartTimePrefix is kept apart from vacateStartTime; neither is derived from the other
     * here, so both must be set.
     */
    private String vacateStartTimePrefix;
    private String processOdd;
    private String vacatEndTime;
    private String vacateName;
    private String addTimeRemark;
    private String vacateStartTime;
    private String vacateDuration;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVacateStartTimePrefix() {
        return vacateStartTimePrefix;
    }

    public void setVacateStartTimePrefix(String vacateStartTimePrefix) {
        this.vacateStartTimePrefix = vacateStartTimePrefix;
    }

    public String getVacateDuration() {
        return vacateDuration;
    }

    public void setVacateDuration(String vacateDuration) {
        this.vacateDuration = vacateDuration;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getAddTimeRemark() {
        return addTimeRemark;
    }

    public void setAddTimeRemark(String addTimeRemark) {
        this.addTimeRemark = addTimeRemark;
    }

    public String getVacateName() {
        return vacateName;
    }

    public void setVacateName(String vacateName) {
        this.vacateName = vacateName;
    }

    public String getVacateStartTime() {
        return vacateStartTime;
    }

    public void setVacateStartTime(String vacateStartTime) {
        this.vacateStartTime = vacateStartTime;
    }

    public String getVacatEndTime() {
        return vacatEndTime;
    }

    public void setVacatEndTime(String vacatEndTime) {
        this.vacatEndTime = vacatEndTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
