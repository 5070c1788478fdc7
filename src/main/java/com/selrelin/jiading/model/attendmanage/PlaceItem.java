package com.selrelin.jiading.model.attendmanage;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.cls.BaseObject;

import java.util.ArrayList;

/**
 * One clock-in place of an attendance rule: a circle (poiShape 1, 5) or a polygon (3, 4).
 */
public class PlaceItem extends BaseObject {
    private int poiId;
    private String poiName;
    private String poiFullName;
    private int poiShape;
    private double centerLat;
    private double centerLng;
    private int radius;
    private ArrayList<LatLng> list;

    public int getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPoiFullName() {
        return poiFullName;
    }

    public int getPoiShape() {
        return poiShape;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public LatLng getCenterLatLng() {
        return new LatLng(centerLat, centerLng);
    }

    public int getRadius() {
        return radius;
    }

    public ArrayList<LatLng> getList() {
        return list;
    }
}
