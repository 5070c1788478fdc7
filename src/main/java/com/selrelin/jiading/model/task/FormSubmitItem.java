/*
 * Pairs a parameter key with its real value. The constructor takes the key first and the value
 * second, and setters can replace either later.
 */
package com.selrelin.jiading.model.task;

public class FormSubmitItem {
    private String parsKey;
    private String parsReallyValue;

    public FormSubmitItem(String key, String key1){
        this.parsKey=key;
        this.parsReallyValue=key1;
    }
    public String getParsKey() {
        return parsKey;
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public String getParsReallyValue() {
        return parsReallyValue;
    }

    public void setParsReallyValue(String parsReallyValue) {
        this.parsReallyValue = parsReallyValue;
    }
}
