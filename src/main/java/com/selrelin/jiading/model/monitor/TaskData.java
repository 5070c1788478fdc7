/*
 * Data holder for one workflow task step: the process, the step and its state, the role and the
 * operator, and start and end times. Fields stay at their defaults (0 or null) until set. All
 * times are plain strings, and useTime is stored as given rather than worked out from
 * stepBeginTime and stepEndTime.
 */
package com.selrelin.jiading.model.monitor;

/**
 * 本数据对象为流程任务的数据对象，包含任务所属的流程ID，流程名称，办理环节名称等字段属性
 */


public class TaskData {

    /**
     * A long, so ids beyond the int range still fit.
     */
    private long processId;
    private String processName;
    private String stepName;

    private String engineeringShortName;
    private String engineeringCode;
    /**
     * A numeric code whose values are not interpreted here.
     */
    private int stepState;
    private String roleName;
    /**
     * Not computed from the begin and end times; it can disagree with them.
     */
    private String useTime;

    private String optUserName;
    private String stepBeginTime;
    private String stepEndTime;


    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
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



    public int getStepState() {
        return stepState;
    }

    public void setStepState(int stepState) {
        this.stepState = stepState;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getOptUserName() {
        return optUserName;
    }

    public void setOptUserName(String optUserName) {
        this.optUserName = optUserName;
    }



    public String getStepBeginTime() {
        return stepBeginTime;
    }

    public void setStepBeginTime(String stepBeginTime) {
        this.stepBeginTime = stepBeginTime;
    }

    public String getStepEndTime() {
        return stepEndTime;
    }

    public void setStepEndTime(String stepEndTime) {
        this.stepEndTime = stepEndTime;
    }
}
