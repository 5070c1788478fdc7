/*
 * Maps latitude and longitude points onto a square grid of integer cell keys. keyCalc divides each
 * coordinate by the degrees spanned by GRID_SIZE metres of equator. degToGridKey finds the
 * bounding box of a list of points, keys its two corners and lists every cell key between them,
 * inclusive.
 */
package com.selrelin.jiading.utils.gps;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标系转换
 */
public class CoordinateTransform {

    private static final double EARTH_RADIUS = 6378137;//赤道半径
    private static final double EARTH_2PI_RADIUS = 2 * Math.PI * EARTH_RADIUS;

    private static double GRID_SIZE = 100.0; //100米

    /**
     * About 8.983e-6 degrees per metre, so one 100 m cell spans about 0.000898 degrees; keyCalc
     * applies this same step to latitude as well as longitude.
     */
    private static double ONE_METER_FOR_LNG_DEGREE = 360.0 / EARTH_2PI_RADIUS;//赤道上每米对应的经度度数

    /**
     * 将实际需要的区域范围，转为网格key
     */
    public static List<LatLngKey> degToGridKey(List<LatLng> list) {

        List<LatLngKey> listLatLngKey = new ArrayList<>();

        LatLng lp1 = minLatLng(list);//最小的经纬度
        LatLng lp2 = maxLatLng(list);//最大的经纬度

        // The corners come from per-axis extremes, so they need not be input points. For an empty
        // list the extremes stay at ±Double.MAX_VALUE and the casts saturate to Long.MAX_VALUE and
        // Long.MIN_VALUE, so minLatKey exceeds maxLatKey and an empty list is returned.
        LatLngKey key1 = keyCalc(lp1);
        LatLngKey key2 = keyCalc(lp2);

        long maxLatKey = key2.latKey;
        long minLatKey = key1.latKey;

        long maxLngKey;
        long minLngKey;

        if (key2.lngKey > key1.lngKey) {
            maxLngKey = key2.lngKey;
            minLngKey = key1.lngKey;
        } else {
            maxLngKey = key1.lngKey;
            minLngKey = key2.lngKey;
        }

        // Cells are listed row by row in latitude key order, giving
        // (maxLatKey-minLatKey+1)*(maxLngKey-minLngKey+1) keys.
        for (long i = minLatKey; i <= maxLatKey; i++) {
            for (long j = minLngKey; j <= maxLngKey; j++) {
                listLatLngKey.add(new LatLngKey(i, j));
            }
        }

        return listLatLngKey;
    }

    public static LatLngKey keyCalc(LatLng latLng) {
        // The cast truncates toward zero: latitude 31.0 gives 31.0 / 0.00089832 ≈ 34509.6, so key
        // 34509.
        long latKey = (long) (latLng.lat / (ONE_METER_FOR_LNG_DEGREE * GRID_SIZE));
        long lngKey = (long) (latLng.lng / (ONE_METER_FOR_LNG_DEGREE * GRID_SIZE));
        return new LatLngKey(latKey, lngKey);
    }

    private static LatLng minLatLng(List<LatLng> list) {
        double lat = Double.MAX_VALUE;
        double lng = Double.MAX_VALUE;

        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = list.get(i);
            if (latLng.lat < lat) {
                lat = latLng.lat;
            }
            if (latLng.lng < lng) {
                lng = latLng.lng;
            }
        }
        return new LatLng(lat, lng);
    }

    private static LatLng maxLatLng(List<LatLng> list) {
        double lat = -Double.MAX_VALUE;
        double lng = -Double.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = list.get(i);
            if (latLng.lat > lat) {
                lat = latLng.lat;
            }
            if (latLng.lng > lng) {
                lng = latLng.lng;
            }
        }
        return new LatLng(lat, lng);
    }

}
