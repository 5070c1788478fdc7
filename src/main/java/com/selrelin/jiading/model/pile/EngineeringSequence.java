/*
 * Holds one construction-sequence entry: a long id, a name, an engineering code, an integer state,
 * an integer read flag and an end time kept as a string. Every field has a plain getter and setter
 * with no checks or conversions.
 */
package com.selrelin.jiading.model.pile;

/**
 * 施工流水线
 */
public class EngineeringSequence {

    private long processId;   //进度编号
    private String processName; //进度名称
    private String engineeringCode; //工程编号
    private int processState;   //进度状态
    /**
     * Kept as an int rather than a boolean; the class puts no limit on its values.
     */
    private int isRead; //是否阅读
    /**
     * Stored as raw text; no parsing or format check is done here.
     */
    private String processEndTime;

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

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getProcessEndTime() {
        return processEndTime;
    }

    public void setProcessEndTime(String processEndTime) {
        this.processEndTime = processEndTime;
    }
}
