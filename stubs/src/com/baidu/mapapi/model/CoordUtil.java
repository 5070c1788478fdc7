// Stand-in for Baidu map SDK's CoordUtil: spherical Mercator projection (metres) and the ground
// distance between two projected points.
package com.baidu.mapapi.model;

import com.baidu.mapapi.model.inner.Point;

public class CoordUtil {

    private static final double R = 6378137.0;

    public static Point ll2point(LatLng latLng) {
        if (latLng == null) return null;
        double x = Math.toRadians(latLng.longitude) * R;
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude));
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public static LatLng mc2ll(Point point) {
        double lng = Math.toDegrees(point.x / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(point.y / R)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    /** Great-circle distance in metres between two projected points. */
    public static double getDistance(Point p1, Point p2) {
        LatLng a = mc2ll(p1);
        LatLng b = mc2ll(p2);
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * R * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
