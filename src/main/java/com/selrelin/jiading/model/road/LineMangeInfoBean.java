package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class LineMangeInfoBean implements Serializable {
    private String id;
    private String lineName;
    private double distance;
    private String speed;
    private String timeConsuming;
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;

    public String getId() {
        return id;
    }

    public String getLineName() {
        return lineName;
    }

    public double getDistance() {
        return distance;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimeConsuming() {
        return timeConsuming;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }
}
