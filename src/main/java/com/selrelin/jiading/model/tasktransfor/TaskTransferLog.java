/*
 * Stores one task transfer log entry as string fields plus an integer id, set and read back
 * through plain accessors. Only the real name gets special handling on read, and only two of the
 * strings have non-null defaults.
 */
package com.selrelin.jiading.model.tasktransfor;

public class TaskTransferLog {
    private String handOverTime;
    private String taskName;
    private String taskType;
    private String taskTypeName = "";
    private String engineeringShortName;
    private String roleName;
    private String acceptTime;
    /**
     * A primitive int, so it reads 0 until setId runs.
     */
    private int id;
    private String realName = "";

    public String getHandOverTime() {
        return handOverTime;
    }

    public void setHandOverTime(String handOverTime) {
        this.handOverTime = handOverTime;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Maps null to "", so callers can use the result without a null check even after
     * setRealName(null); the field itself still holds null.
     */
    public String getRealName() {
        if (realName == null){
            return "";
        }else {
            return realName;
        }
    }

    /**
     * Unlike getRealName there is no null guard here: the "" default lasts only until
     * setTaskTypeName(null) is called, after which null is returned.
     */
    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }
}
