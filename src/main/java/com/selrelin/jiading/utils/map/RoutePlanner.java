package com.selrelin.jiading.utils.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the way from the vehicle to its target on the Baidu map. No route search service is
 * reached from here, so the way is drawn as the straight line between the two points.
 */
public class RoutePlanner {
    private final BaiduMap map;
    private final List<Overlay> overlays = new ArrayList<>();

    public RoutePlanner(BaiduMap map) {
        this.map = map;
    }

    /** clearOld: remove the way drawn before. */
    public void planBikingRoute(boolean clearOld, LatLng start, LatLng end) {
        if (map == null || start == null || end == null) return;
        if (clearOld) clearMap();
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        overlays.add(map.addOverlay(new PolylineOptions().points(points).width(8).color(Color.rgb(64, 158, 255))));
    }

    /** Removes the ways this planner drew. */
    public void clearMap() {
        for (Overlay overlay : overlays) {
            if (overlay != null) overlay.remove();
        }
        overlays.clear();
    }
}
