package com.selrelin.jiading.model.monthworkplan;

import java.io.Serializable;

public class EngStateBean implements Serializable {
    private int execState;
    private String execStateDesc;
    private boolean checked;

    public int getExecState() {
        return execState;
    }

    public String getExecStateDesc() {
        return execStateDesc;
    }

    public void setExecStateDesc(String execStateDesc) {
        this.execStateDesc = execStateDesc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
