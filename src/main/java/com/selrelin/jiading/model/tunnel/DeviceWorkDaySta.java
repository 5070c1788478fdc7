package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class DeviceWorkDaySta implements Serializable {
    private String mechanicalCode;
    private String transportNum;
    private String transportVolume;

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public String getTransportNum() {
        return transportNum;
    }

    public String getTransportVolume() {
        return transportVolume;
    }
}
