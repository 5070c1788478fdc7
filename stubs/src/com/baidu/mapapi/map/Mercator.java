// Part of the Baidu map stand-in: Web-Mercator pixel arithmetic (256-pixel tiles; world is 256 * 2^zoom wide).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class Mercator {

    static double world(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double lng, double zoom) {
        return (lng + 180) / 360 * world(zoom);
    }

    static double y(double lat, double zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world(zoom);
    }

    static LatLng toLatLng(double x, double y, double zoom) {
        double size = world(zoom);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
