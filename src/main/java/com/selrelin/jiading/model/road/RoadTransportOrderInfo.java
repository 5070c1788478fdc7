package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadTransportOrderInfo implements Serializable {
    private int serial;
    private String mechanicalCode;
    private double prodVolume;
    private String unit;
    private int state;

    public int getSerial() {
        return serial;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public double getProdVolume() {
        return prodVolume;
    }

    public String getUnit() {
        return unit;
    }

    public int getState() {
        return state;
    }
}
