/*
 * Holds one road work task as a plain serializable record: two int identifiers, a department name,
 * engineering and process codes, a short engineering name, begin and end stumps, two time strings
 * and an int execState. Every field is read and written only through its matching getter and
 * setter. None of these methods validates, converts or defaults a value, so unset strings read
 * back as null and unset ints as 0. Every field is a primitive or a String, so Java serialization
 * handles an instance without extra work.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadWorkTaskBean implements Serializable{
    /**
     * applyFormId and processId are independent ints, and setting one never touches the other.
     */
    private int applyFormId;
    private int processId;
    private String deptName;
    private String engineeringCode;
    private String processCode;
    private String engineeringShortName;
    private String beginStump;
    private String endStump;
    /**
     * workBeginTime and acceptTime are kept as the raw strings given, so any comparison or
     * arithmetic on them needs parsing by the caller.
     */
    private String workBeginTime;
    private String acceptTime;
    /**
     * execState has no label mapping in this class, and 0 is both its default and a value a caller
     * may set.
     */
    private int execState;
    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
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

    public String getWorkBeginTime() {
        return workBeginTime;
    }

    public void setWorkBeginTime(String workBeginTime) {
        this.workBeginTime = workBeginTime;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public int getExecState() {
        return execState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }
}
