package com.selrelin.jiading.model.tasktransfor;

import java.io.Serializable;

public class TransferTask implements Serializable {
    private String engineeringShortName;
    private String taskBeginTime;
    private String taskName;
    private String taskTypeName;
    private boolean checked;

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public String getTaskBeginTime() {
        return taskBeginTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
