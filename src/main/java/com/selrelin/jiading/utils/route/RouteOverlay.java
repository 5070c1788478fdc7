/*
 * Draws a route on a map as start and end markers plus one arrow-textured dotted polyline.
 * setRoute only stores the data. refresh first calls clear to remove the overlays it drew before,
 * rebuilds the options from the stored lines, adds each one to the map and keeps the returned
 * Overlay handles so the next clear can remove them. Both refresh and clear do nothing when the
 * map is null. With no lines stored, refresh only clears.
 */
package com.selrelin.jiading.utils.route;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    private BaiduMap baiduMap = null;
    // 路线
    private List<OverlayOptions> overlayOptions = null;
    /**
     * Handles returned by addOverlay, kept in the same order as overlayOptions.
     */
    private List<Overlay> overlays = null;

    private List<Line> lines = new ArrayList<>();
    private LatLng startPoint;
    private LatLng endPoint;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;

        if (overlayOptions == null) {
            overlayOptions = new ArrayList<>();
        }

        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    /**
     * 在地图上刷新当前路线
     */
    public final void refresh() {
        if (baiduMap == null) {
            return;
        }

        clear();

        // The options list is rebuilt on every call, so marker and texture descriptors are created
        // afresh each time.
        List<OverlayOptions> buildOverlayOptions = buildOverlayOptions();

        if (buildOverlayOptions != null) {
            overlayOptions.addAll(buildOverlayOptions);
        }

        for (OverlayOptions overlayOption : overlayOptions) {
            overlays.add(baiduMap.addOverlay(overlayOption));
        }
    }

    /**
     * 清空地图上显示的当前线路
     */
    public final void clear() {
        if (baiduMap == null) {
            return;
        }

        // Overlays are removed from the map before both lists are emptied, so a later refresh
        // starts from nothing and never re-adds old options.
        for (Overlay mMapOverly : overlays) {
            mMapOverly.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }


    /**
     * The elements of paths are copied into the own list, so later additions to or removals from
     * the caller's list do not change the route. A null or empty paths leaves the route empty,
     * while the start and end points are still replaced.
     */
    public void setRoute(LatLng startPoint, LatLng endPoint, List<Line> paths) {
        lines.clear();
        if (paths != null && paths.size() != 0) {
            lines.addAll(paths);
        }
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public List<OverlayOptions> buildOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();

        // No markers are drawn without lines, even if start and end points are set.
        if (lines.size() == 0)
            return options;

        // The markers use zIndex 10, which places them above the polyline at zIndex 0.
        options.add(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png"))
                .zIndex(10));

        options.add(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png"))
                .zIndex(10));

        int size = lines.size();

        List<LinePoint> wayPoints = new ArrayList<>();
        List<Integer> textureIndex = new ArrayList<Integer>();
        // Consecutive lines share their junction point, so every line except the last drops its
        // final waypoint and the join appears once. For example, lines with 3 and 4 waypoints give
        // 2+4=6 points and 5 segments, and textureIndex receives 2+3=5 zeros.
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                wayPoints.addAll(lines.get(i).getWayPoints());
            } else {
                wayPoints.addAll(lines.get(i).getWayPoints().subList(0, lines.get(i).getWayPoints().size() - 1));
            }

            // Adds one zero per segment of this line, so the total matches the polyline's
            // segments, all selecting texture 0.
            for (int j = 0; j < lines.get(i).getWayPoints().size() - 1; j++) {
                textureIndex.add(0);
            }
        }

        List<LatLng> points = new ArrayList<>();
        for (LinePoint linePoint : wayPoints) {
            points.add(linePoint.getPoint());
        }

        // The width is 7 dp converted to pixels, and the colour has alpha 178 of 255.
        PolylineOptions polylineOptions = new PolylineOptions()
                .points(points)
                .width(ToolUtils.dpToPx(7.0F))
                .dottedLine(true)
                .focus(true)
                .color(Color.argb(178, 0, 78, 255))
                .zIndex(0);

        // Every segment uses index 0, the first of the two arrow textures.
        polylineOptions.textureIndex(textureIndex).customTextureList(buildArrowTextures());

        options.add(polylineOptions);

        return options;
    }

    public List<BitmapDescriptor> buildArrowTextures() {
        List<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"));
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"));

        return bitmapDescriptors;
    }
}
