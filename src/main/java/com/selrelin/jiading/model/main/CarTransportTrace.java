package com.selrelin.jiading.model.main;

/**
 * The live trace of a vehicle and its current transport order.
 */
public class CarTransportTrace {
    private String target;
    private String state;
    private String text;
    private String transportNo;
    private double lat;
    private double lng;
    private float speed;

    public String getTarget() {
        return target;
    }

    public String getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getSpeed() {
        return speed;
    }
}
