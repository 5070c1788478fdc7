package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class StartWorkRsp implements Serializable {
    private String recordId;
    private int taskState;

    public String getRecordId() {
        return recordId;
    }

    public int getTaskState() {
        return taskState;
    }
}
