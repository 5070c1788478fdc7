package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadNewLineManageListBean implements Serializable {
    private String id;
    private String lineName;
    private String addTime;
    private String duration;
    private String startName;
    private String endName;
    private double distance;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;

    public String getId() {
        return id;
    }

    public String getLineName() {
        return lineName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }

    public double getDistance() {
        return distance;
    }
}
