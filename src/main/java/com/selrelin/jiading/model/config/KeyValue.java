package com.selrelin.jiading.model.config;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

/**
 * A key with its display name and value; Gson fills the attribute lists, the screens build their
 * choice lists with (key, name).
 */
public class KeyValue implements Serializable {
    private String key;
    @FieldLabel
    private String name;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
