package com.selrelin.jiading.model.management;

import java.io.Serializable;

public class EngineeringItem implements Serializable {
    private String engineeringCode;
    private String engineeringShortName;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }
}
