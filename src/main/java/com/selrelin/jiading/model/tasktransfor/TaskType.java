package com.selrelin.jiading.model.tasktransfor;

import java.io.Serializable;

public class TaskType implements Serializable {
    private String taskTypeCode;
    private String taskTypeName;
    private boolean checked;

    public String getTaskTypeCode() {
        return taskTypeCode;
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
