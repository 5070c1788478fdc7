package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class TunnelManageStatisticBean implements Serializable {
    private String realVolume;
    private String transportNum;
    private String unit;

    public String getRealVolume() {
        return realVolume;
    }

    public String getTransportNum() {
        return transportNum;
    }

    public String getUnit() {
        return unit;
    }
}
