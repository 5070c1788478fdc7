package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class TunnelManageStatisticBean implements Serializable {
    private double realVolume;
    private int transportNum;
    private String unit;

    public double getRealVolume() {
        return realVolume;
    }

    public int getTransportNum() {
        return transportNum;
    }

    public String getUnit() {
        return unit;
    }
}
