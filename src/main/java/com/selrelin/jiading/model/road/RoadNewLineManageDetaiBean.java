package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadNewLineManageDetaiBean implements Serializable {
    private String lineName;
    private String addTime;
    private String duration;
    private String speed;
    private String startName;
    private String endName;
    private double distance;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    private List<RoadNewLineManagePointListBean> pointList;

    public String getLineName() {
        return lineName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getSpeed() {
        return speed;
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

    public List<RoadNewLineManagePointListBean> getPointList() {
        return pointList;
    }
}
