/*
 * Represents a part of a project located at a single coordinate, with its code and a gps value
 * that getRadius also returns. getPoint wraps the coordinate as a ProPoint, and getGridKeyList
 * turns it into the one grid key used for lookups by cell.
 */
package com.selrelin.jiading.model.map;

import com.selrelin.jiading.utils.gps.CoordinateTransform;
import com.selrelin.jiading.utils.gps.LatLng;
import com.selrelin.jiading.utils.gps.LatLngKey;

import java.util.ArrayList;
import java.util.List;

public class ProPartEngineering{

    private String engineeringCode;
    private ProPoint point;
    private int gps;
    private double lng;
    private double lat;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }
    
    /**
     * Builds the point from lat and lng on the first call and keeps it, so later setLat or setLng
     * calls do not change the returned point.
     */
    public ProPoint getPoint() {
        if (point == null){
            point = new ProPoint();
            point.setLat(lat);
            point.setLng(lng);
        }
        return point;
    }

    public int getRadius() {
        return gps;
    }

    /**
     * Always returns a one-element list for the single point, unlike ProLine and ProFacility,
     * which return null when they have no points.
     */
    public List<LatLngKey> getGridKeyList() {
        List<LatLngKey> gridKeyList = new ArrayList<>();
        ProPoint point = getPoint();
        gridKeyList.add(CoordinateTransform.keyCalc(new LatLng(point.getLat(), point.getLng())));
        return gridKeyList;
    }
}
