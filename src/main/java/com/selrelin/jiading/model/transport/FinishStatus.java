package com.selrelin.jiading.model.transport;

import java.io.Serializable;

public class FinishStatus implements Serializable {
    private String finishTime;
    private String picture;

    public String getFinishTime() {
        return finishTime;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    private String stepId;
    private String eventName;
    private String tip;

    public FinishStatus(String stepId, String eventName, String tip, String finishTime) {
        this.stepId = stepId;
        this.eventName = eventName;
        this.tip = tip;
        this.finishTime = finishTime;
    }
}
