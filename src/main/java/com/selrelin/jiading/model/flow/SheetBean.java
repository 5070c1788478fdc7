package com.selrelin.jiading.model.flow;

/**
 * One key/value cell of a table sheet.
 */
public class SheetBean {
    private Object key;
    private Object value;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
