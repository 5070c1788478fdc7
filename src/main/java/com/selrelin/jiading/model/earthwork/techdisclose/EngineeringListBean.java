package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class EngineeringListBean implements Serializable {
    private String engineeringCode;
    private String engineeringName;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getEngineeringName() {
        return engineeringName;
    }
}
