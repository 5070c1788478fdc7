package com.selrelin.jiading.model.subcontract;

import java.io.Serializable;

public class ContentItem implements Serializable {
    private String engineeringCode;
    private String engineeringShortName;
    private String processCode;
    private String processName;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getProcessName() {
        return processName;
    }
}
