package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadNewLinePointBean implements Serializable {
    private String address;
    private String category;
    private String pointName;
    private String intersectStump;
    private boolean intersect;
    public double lat;
    public double lng;
    private double distance;
    private int type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getIntersectStump() {
        return intersectStump;
    }

    public void setIntersectStump(String intersectStump) {
        this.intersectStump = intersectStump;
    }

    public boolean isIntersect() {
        return intersect;
    }

    public void setIntersect(boolean intersect) {
        this.intersect = intersect;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
