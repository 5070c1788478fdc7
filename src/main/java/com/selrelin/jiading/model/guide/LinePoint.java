package com.selrelin.jiading.model.guide;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * A point of a road line (entrance, exit or way point) as the server sends it.
 */
public class LinePoint implements Serializable {
    private int id;
    private double lat;
    private double lng;
    private String address;
    private String category;
    private boolean intersect;
    private String intersectStump;
    private int direction;

    public LatLng getPoint() {
        return new LatLng(lat, lng);
    }

    public void setPoint(LatLng point) {
        this.lat = point.latitude;
        this.lng = point.longitude;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public boolean isIntersect() {
        return intersect;
    }

    public String getIntersectStump() {
        return intersectStump;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
