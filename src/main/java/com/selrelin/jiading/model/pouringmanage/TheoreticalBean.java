package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

public class TheoreticalBean implements Serializable {
    private String typeName;
    private boolean checked;

    public String getTypeName() {
        return typeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public TheoreticalBean(String typeName, boolean checked) {
        this.typeName = typeName;
        this.checked = checked;
    }
}
