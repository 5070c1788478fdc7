package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadLineManageStartEndPosBean implements Serializable {
    private String address;
    private String pointName;
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public String getPointName() {
        return pointName;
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
}
