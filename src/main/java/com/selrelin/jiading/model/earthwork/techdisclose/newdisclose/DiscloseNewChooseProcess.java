package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseNewChooseProcess implements Serializable {
    private String processCode;
    private String processName;
    private boolean checked;

    public String getProcessCode() {
        return processCode;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
