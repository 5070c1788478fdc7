/*
 * Pairs an int id with parsKey, value and tagKey strings. All four are set once in the constructor
 * and read through getters, and with no setters the shown code never changes them afterward.
 */
package com.selrelin.jiading.model.devicemanage;

public class ObservableBean {

    private int id;
    private String parsKey;
    private String value;
    private String tagKey;

    public int getId() {
        return id;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getValue() {
        return value;
    }

    public String getParsKey() {
        return parsKey;
    }

    public ObservableBean(int id, String parsKey, String value, String tagKey) {
        this.id = id;
        this.parsKey = parsKey;
        this.value = value;
        this.tagKey = tagKey;
    }
}
