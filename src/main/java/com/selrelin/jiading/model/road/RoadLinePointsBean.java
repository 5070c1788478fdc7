package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadLinePointsBean implements Serializable {
    private String id;
    private String lineId;
    private String lineName;
    private String address;
    private String category;
    private String intersectStump;
    private boolean intersect;
    private double lat;
    private double lng;
    private double distance;
    private double angle;
    private int seq;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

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

    public String getIntersectStump() {
        return intersectStump;
    }

    public void setIntersectStump(String intersectStump) {
        this.intersectStump = intersectStump;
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

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    public RoadLinePointsBean(String id, String lineId, String lineName, double lat, double lng, int seq, int type,
            boolean intersect, String intersectStump, double distance, String address, String category, double angle) {
        this.id = id;
        this.lineId = lineId;
        this.lineName = lineName;
        this.lat = lat;
        this.lng = lng;
        this.seq = seq;
        this.type = type;
        this.intersect = intersect;
        this.intersectStump = intersectStump;
        this.distance = distance;
        this.address = address;
        this.category = category;
        this.angle = angle;
    }
}
