package com.selrelin.jiading.model.search;

/**
 * The area a search result covers.
 */
public class LatLngRect {
    private double minLat;
    private double minLng;
    private double maxLat;
    private double maxLng;
    private boolean centerPoint;

    public double getMinLat() {
        return minLat;
    }

    public double getMinLng() {
        return minLng;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLng() {
        return maxLng;
    }

    public boolean isCenterPoint() {
        return centerPoint;
    }
}
