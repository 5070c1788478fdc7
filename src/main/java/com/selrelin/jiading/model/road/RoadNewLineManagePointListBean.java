package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadNewLineManagePointListBean implements Serializable {
    private String address;
    private String pointName;
    private int type;
    private boolean intersect;
    private String category;
    private String intersectStump;
    private double distance;
    public double lat;
    public double lng;

    public String getAddress() {
        return address;
    }

    public String getPointName() {
        return pointName;
    }

    public int getType() {
        return type;
    }

    public boolean isIntersect() {
        return intersect;
    }

    public String getCategory() {
        return category;
    }

    public String getIntersectStump() {
        return intersectStump;
    }

    public double getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
