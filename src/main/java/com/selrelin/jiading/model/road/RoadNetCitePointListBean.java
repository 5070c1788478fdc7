package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadNetCitePointListBean implements Serializable, Comparable<RoadNetCitePointListBean> {
    private String address;
    private String pointName;
    private String refCode;
    private int pointType;
    private double lat;
    private double lng;
    private double distance;
    private boolean refPoint;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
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

    public boolean isRefPoint() {
        return refPoint;
    }

    public void setRefPoint(boolean refPoint) {
        this.refPoint = refPoint;
    }

    /** Nearest first: RoadNetKnownPointActivity sorts the points by the distance it computed. */
    @Override
    public int compareTo(RoadNetCitePointListBean other) {
        return Double.compare(distance, other.distance);
    }
}
