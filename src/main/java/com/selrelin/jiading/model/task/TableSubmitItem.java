package com.selrelin.jiading.model.task;

/**
 * One filled cell of a table form as it is submitted: the bound name and the text.
 */
public class TableSubmitItem {
    private String id;
    private String recordText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordText(String recordText) {
        this.recordText = recordText;
    }
}
