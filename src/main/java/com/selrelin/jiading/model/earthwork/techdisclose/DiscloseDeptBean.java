package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseDeptBean implements Serializable {
    private String deptId;
    private String nickName;
    private boolean checked;

    public String getDeptId() {
        return deptId;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
