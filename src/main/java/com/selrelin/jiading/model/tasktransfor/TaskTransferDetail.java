package com.selrelin.jiading.model.tasktransfor;

import java.io.Serializable;

public class TaskTransferDetail implements Serializable {
    private String acceptTime;
    private String engineeringShortName;
    private String handOverTime;
    private String oldDutyUser;
    private String reason;
    private String receiver;
    private String taskName;

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public String getHandOverTime() {
        return handOverTime;
    }

    public String getOldDutyUser() {
        return oldDutyUser;
    }

    public String getReason() {
        return reason;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTaskName() {
        return taskName;
    }
}
