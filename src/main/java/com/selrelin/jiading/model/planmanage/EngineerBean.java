package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;

public class EngineerBean implements Serializable {
    private String engineeringCode;
    private String engineeringShortName;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    // The filter popup reads the field directly; the accessors use the same field.
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }
}
