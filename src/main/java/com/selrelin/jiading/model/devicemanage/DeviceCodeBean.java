package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DeviceCodeBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
