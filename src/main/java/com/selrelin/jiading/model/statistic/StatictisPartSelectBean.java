package com.selrelin.jiading.model.statistic;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class StatictisPartSelectBean implements Serializable {
    private String code;
    @FieldLabel
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
