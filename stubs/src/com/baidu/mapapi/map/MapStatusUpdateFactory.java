// Stand-in for Baidu map SDK's MapStatusUpdateFactory. Fitting bounds uses Web-Mercator arithmetic with
// 256-pixel tiles: the largest zoom at which the bounds fit the given (or the view's) pixel size.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(
                status.target != null ? status.target : cur.target, status.zoom, status.rotate, status.overlook, null));
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(target, cur.zoom, cur.rotate, cur.overlook, null));
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(target, zoom, cur.rotate, cur.overlook, null));
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(cur.target, zoom, cur.rotate, cur.overlook, null));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate((cur, w, h) -> fit(cur, bounds, w, h));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate((cur, w, h) -> fit(cur, bounds, width, height));
    }

    static MapStatus fit(MapStatus cur, LatLngBounds bounds, int width, int height) {
        if (bounds == null) return cur;
        double x1 = Mercator.x(bounds.southwest.longitude, 0), x2 = Mercator.x(bounds.northeast.longitude, 0);
        double y1 = Mercator.y(bounds.northeast.latitude, 0), y2 = Mercator.y(bounds.southwest.latitude, 0);
        LatLng center = Mercator.toLatLng((x1 + x2) / 2, (y1 + y2) / 2, 0);
        double dx = Math.abs(x2 - x1), dy = Math.abs(y2 - y1);
        double zoom = BaiduMap.MAX_ZOOM;
        if (width > 0 && dx > 0) zoom = Math.min(zoom, Math.log(width / dx) / Math.log(2));
        if (height > 0 && dy > 0) zoom = Math.min(zoom, Math.log(height / dy) / Math.log(2));
        return new MapStatus(center, (float) zoom, cur.rotate, cur.overlook, null);
    }
}
