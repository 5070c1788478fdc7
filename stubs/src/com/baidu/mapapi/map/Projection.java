// Stand-in for Baidu map SDK's Projection: converts between screen pixels of the map view and LatLng
// for the map's current status (Web-Mercator, no rotation).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.getMapStatus();
        if (point == null || s == null || s.target == null) return null;
        double cx = Mercator.x(s.target.longitude, s.zoom), cy = Mercator.y(s.target.latitude, s.zoom);
        return Mercator.toLatLng(cx + point.x - map.viewWidth() / 2.0, cy + point.y - map.viewHeight() / 2.0, s.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus s = map.getMapStatus();
        if (latLng == null || s == null || s.target == null) return null;
        double cx = Mercator.x(s.target.longitude, s.zoom), cy = Mercator.y(s.target.latitude, s.zoom);
        return new Point((int) Math.round(Mercator.x(latLng.longitude, s.zoom) - cx + map.viewWidth() / 2.0),
                (int) Math.round(Mercator.y(latLng.latitude, s.zoom) - cy + map.viewHeight() / 2.0));
    }

    /** Metres on the ground that one pixel covers at the current zoom and the given latitude. */
    public float metersToEquatorPixels(float meters) {
        MapStatus s = map.getMapStatus();
        double metersPerPixel = 2 * Math.PI * 6378137.0 / Mercator.world(s.zoom);
        return (float) (meters / metersPerPixel);
    }
}
