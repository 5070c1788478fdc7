package com.selrelin.jiading.utils.gps;

import java.io.Serializable;

/**
 * A plain latitude/longitude pair (degrees), used by the project map data and the grid keys.
 */
public class LatLng implements Serializable {
    public double lat;
    public double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
