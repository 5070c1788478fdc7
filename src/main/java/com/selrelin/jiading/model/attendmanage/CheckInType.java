package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class CheckInType extends BaseObject {
    private String name;
    private String value;
    private boolean checked;

    public String getName() {
        return name;
    }

    public CheckInType(String name, String value, boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;
    }
}
