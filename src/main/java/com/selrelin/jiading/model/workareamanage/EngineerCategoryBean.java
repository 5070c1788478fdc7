package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class EngineerCategoryBean extends BaseObject {
    private String engineeringCategoryCode;
    private String engineeringCategoryName;
    public boolean isChecked;

    public String getEngineeringCategoryCode() {
        return engineeringCategoryCode;
    }

    public String getEngineeringCategoryName() {
        return engineeringCategoryName;
    }

    public void setEngineeringCategoryName(String engineeringCategoryName) {
        this.engineeringCategoryName = engineeringCategoryName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
