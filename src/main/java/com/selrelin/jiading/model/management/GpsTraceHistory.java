package com.selrelin.jiading.model.management;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import java.io.Serializable;

public class GpsTraceHistory implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng getBaiduLatLng() {
        return CoordinateTransform2.toBd09(new LatLng(lat, lng));
    }
}
