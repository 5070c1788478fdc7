package com.selrelin.jiading.model.newtunnel;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class OperateType implements Serializable {
    @FieldLabel
    private String typeName;
    private int value;

    public String getTypeName() {
        return typeName;
    }

    public int getValue() {
        return value;
    }

    public OperateType(String typeName, int value) {
        this.typeName = typeName;
        this.value = value;
    }
}
