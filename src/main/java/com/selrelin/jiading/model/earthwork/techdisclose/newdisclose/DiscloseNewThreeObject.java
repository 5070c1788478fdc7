package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseNewThreeObject implements Serializable {
    private String deptId;
    private String deptName;
    private boolean checked;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
