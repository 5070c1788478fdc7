/*
 * Holds a transport count, a distance, a transported volume and its unit, each with a plain getter
 * and setter.
 */
package com.selrelin.jiading.model.tunnel;

public class DeviceWorkStaBean {

    private int transportNum;
    /**
     * distance is a String rather than a number, so callers must parse it before doing arithmetic;
     * volume is a double and the count an int.
     */
    private String distance;
    private double transportVolume;
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(int transportNum) {
        this.transportNum = transportNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getTransportVolume() {
        return transportVolume;
    }

    public void setTransportVolume(double transportVolume) {
        this.transportVolume = transportVolume;
    }
}
