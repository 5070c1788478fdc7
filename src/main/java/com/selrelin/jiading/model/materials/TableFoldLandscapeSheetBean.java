package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class TableFoldLandscapeSheetBean implements Serializable {
    private Object value;
    private boolean hidden;
    private Object key;
    private int row; // index of its data row in materialDataList

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
