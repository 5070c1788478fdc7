package com.selrelin.jiading.model.pouring;

import java.io.Serializable;

public class PouringTransportOrderInfo implements Serializable {
    private double loadCapacity;
    private String mechanicalCode;
    private String serial;
    private int state;
    private String unit;

    public double getLoadCapacity() {
        return loadCapacity;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public String getSerial() {
        return serial;
    }

    public int getState() {
        return state;
    }

    public String getUnit() {
        return unit;
    }
}
