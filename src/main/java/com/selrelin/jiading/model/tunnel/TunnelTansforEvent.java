package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class TunnelTansforEvent implements Serializable {
    private String eventCode;
    private String finishTime;
    private String eventName;

    public String getEventCode() {
        return eventCode;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getEventName() {
        return eventName;
    }
}
