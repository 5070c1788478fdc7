package com.selrelin.jiading.model.browser;

/**
 * One parameter the web page passes: its key, value and type name ("string", "int", ...).
 */
public class ItemKeyValue {
    public String key;
    public String value;
    public String type;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
