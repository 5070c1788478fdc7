/*
 * Converts coordinates between WGS-84 and BD-09 by delegating to CoordinateTransform2. It either
 * rewrites a RoadNetPostBean's lat and lng in place or returns a new Baidu LatLng for a raw pair.
 */
package com.selrelin.jiading.model.map;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.utils.map.CoordinateTransform2;

public class LineUtils {

    /**
     * Overwrites the bean's own coordinates, so calling it twice converts twice. Each result array
     * is read as index 0 for latitude and index 1 for longitude.
     */
    public static void wgs2bd(RoadNetPostBean lineRoad) {
        double[] bd = CoordinateTransform2.wgs84ToBd09(lineRoad.getLat(), lineRoad.getLng());
        lineRoad.setLat(bd[0]);
        lineRoad.setLng(bd[1]);
    }

    public static void bd2wgs(RoadNetPostBean lineRoad) {
        LatLng wgs = bd2wgs(lineRoad.lat, lineRoad.lng);
        lineRoad.lat = wgs.latitude;
        lineRoad.lng = wgs.longitude;
    }

    public static LatLng bd2wgs(double bdLat, double bdLng) {
        double[] wgs = CoordinateTransform2.bd09ToWgs84(bdLat, bdLng);
        return new LatLng(wgs[0], wgs[1]);
    }

    public static LatLng wgs2bd(double wgsLat, double wgsLng) {
        double[] bd = CoordinateTransform2.wgs84ToBd09(wgsLat, wgsLng);
        return new LatLng(bd[0], bd[1]);
    }

}
