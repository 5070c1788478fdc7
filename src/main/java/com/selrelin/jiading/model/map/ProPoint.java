/*
 * Stores one latitude/longitude pair, read from the short keys "a" and "n" or from "lat" and
 * "lng". It builds Baidu LatLng objects from that pair on first use.
 */
package com.selrelin.jiading.model.map;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.utils.map.CoordinateTransform2;

public class ProPoint {


    @Expose
    @SerializedName(value = "a",alternate = "lat")
    private double lat;
    @Expose
    @SerializedName(value = "n",alternate = "lng")
    private double lng;

    public ProPoint(){

    }

    public ProPoint(double lat, double lng){
        this.lat = lat;
        this.lng = lng;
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

    /**
     * Both caches are filled on the first read and never cleared, so after that they keep the
     * values from that first read even if setLat or setLng is called.
     */
    private LatLng bdLatLng;
    private LatLng latLng;

    /**
     * Passes the cached raw LatLng through CoordinateTransform2.toBd09 once and keeps the result.
     */
    public LatLng getBdLatLng() {
        if (bdLatLng == null) {
            bdLatLng = CoordinateTransform2.toBd09(getLatLng());
        }
        return bdLatLng;
    }

    public LatLng getLatLng() {
        if (latLng == null) {
            latLng = new LatLng(lat, lng);
        }
        return latLng;
    }
}
