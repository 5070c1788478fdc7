package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class BackCheckMixingPlant implements Serializable {
    private int deptId;
    private String deptName;
    private boolean checked;

    public int getDeptId() {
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
