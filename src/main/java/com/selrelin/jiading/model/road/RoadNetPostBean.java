package com.selrelin.jiading.model.road;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

public class RoadNetPostBean implements Serializable {
    private String id;
    private String lineId;
    private String address;
    private String noAddress;
    private String pointName;
    private String category;
    private String intersectStump;
    private String refCode;
    private String source;
    public double lat;
    public double lng;
    private double distance;
    private double totalDistance;
    private int type;
    private boolean endPoint;
    private boolean intersect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNoAddress() {
        return noAddress;
    }

    public void setNoAddress(String noAddress) {
        this.noAddress = noAddress;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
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

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEndPoint() {
        return endPoint;
    }

    public void setEndPoint(boolean endPoint) {
        this.endPoint = endPoint;
    }

    public boolean isIntersect() {
        return intersect;
    }

    public void setIntersect(boolean intersect) {
        this.intersect = intersect;
    }

    public LatLng getPoint() {
        return new LatLng(lat, lng);
    }
}
