/*
 * Runs guidance along a route that is passed in as serialized text, shown on a Baidu map. initData
 * decodes the route and starts the compass sensor. In live mode it also passes each GPS fix
 * through CoordinateTransform2.toBd09 and on to updatePosition. Once the map has loaded, three
 * markers (the car and the two ends of the current segment) are placed, and buildPath turns the
 * route into a dense point list. Live fixes, or in test mode a route simulator, feed
 * updatePosition. That method snaps the position onto the nearest path segment, turns the map to
 * that segment's heading and passes the point to the voice guide. The compass only rotates the car
 * icon, relative to the last segment heading.
 */
package com.selrelin.jiading.ui.activity.test;

import android.os.Bundle;
import android.os.SystemClock;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.LocationUtils;
import com.selrelin.jiading.utils.gps.SensorCenter;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.map.RouteSimulator;
import com.selrelin.jiading.utils.route.GeoUtils;
import com.selrelin.jiading.utils.route.LineGroup;
import com.selrelin.jiading.utils.route.RouteOverlay;
import com.selrelin.jiading.utils.route.VoiceGuide;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    ///////////  地图
    private TitleBarView titleBar;
    private MapView mapView;
    private BaiduMap baiduMap;
    private RouteSimulator routeSimulator;

    //////////  导航
    private SensorCenter sensorCenter;
    /**
     * Decoded from the routeLine extra. initData calls getBegin on it straight away, so the extra
     * must decode to a non-null route.
     */
    private LineGroup routeLine;

    /////// overlay
    private Marker carMarker;
    /**
     * Mark the two ends of the path segment the position was last snapped to. Until the first
     * update they sit at the route start.
     */
    private Marker leftMarker, rightMarker;

    ////// data
    private LatLng currentPos;
    /**
     * Heading of the segment last snapped to, in the units getAngle returns. The compass bearing
     * is applied relative to this value.
     */
    private double lastBearing = 0;
    /**
     * When true, the route simulator drives the car. When false, live location updates are wired
     * in.
     */
    private boolean isTest = false;
    private VoiceGuide voiceGuide;
    /**
     * Route waypoints with duplicates removed and long gaps split into steps of about 20 m. The
     * list stays empty until the map has loaded and buildPath runs.
     */
    private List<LatLng> pathPoints;

    @Override
    public void initData(Bundle savedInstanceState) {
        isTest = getIntent().getBooleanExtra("isTest", false);
        String lineRaw = getIntent().getStringExtra("routeLine");
        routeLine = LineGroup.toObject(lineRaw,LineGroup.class);

        pathPoints = new ArrayList<>();
        currentPos = routeLine.getBegin();

        sensorCenter = new SensorCenter(this);
        sensorCenter.setUpdateChangeTime(150);
        sensorCenter.setUpdateChangeValue(1d);
        sensorCenter.setOnChangeListener((bearing)->{
            onSensorChange(bearing);
        });
        sensorCenter.register();

        if (!isTest) { // 打开GPS
            // The listener is set on a shared instance, so onDestroy clears it to stop fixes
            // reaching this activity after it is destroyed.
            LocationUtils.getInstance().setOnSuccessListener(new LocationUtils.OnSuccessListener() {
                @Override
                public void onSuccess(GpsData gps) {
                    LatLng bd09=CoordinateTransform2.toBd09(new LatLng(gps.lat,gps.lng));
                    updatePosition(bd09);
                }

                @Override
                public void onOnceSuccess(GpsData gps) {

                }
            });
        }
    }

    private void onSensorChange(double bearing) {
        rotateCar(bearing);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        mapView = findViewById(R.id.map_view);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> {
            exit();
        });
    }

    private void exit() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        int padding = ToolUtils.dpToPx(48f);
        // Bottom padding is twice 48 dp, which keeps map content clear of the bottom of the view.
        mapView.setPadding(0, 0, 0, padding + padding);

        baiduMap.setMaxAndMinZoomLevel(14f, 22f);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false); // 禁止旋转地图
        uiSettings.setOverlookingGesturesEnabled(false);

        // Markers and the path wait for the map-loaded callback. Until then pathPoints is empty,
        // so updatePosition returns early and never touches the null markers.
        baiduMap.setOnMapLoadedCallback(() -> {
            onMapLoaded();
        });
    }

    private void onMapLoaded() {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(routeLine.getBegin(), 19f));

        MarkerOptions options = new MarkerOptions();
        options.anchor(.5f, .5f)
                .zIndex(10)
                .position(routeLine.getBegin())
                .rotate(0)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.guide_my_car));
        carMarker = (Marker) baiduMap.addOverlay(options);

        MarkerOptions leftOptions = new MarkerOptions();
        leftOptions.anchor(.5f, .5f)
                .zIndex(10)
                .position(routeLine.getBegin())
                .rotate(0)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.left_gray_round_pic));
        leftMarker = (Marker) baiduMap.addOverlay(leftOptions);

        MarkerOptions rightOptions = new MarkerOptions();
        rightOptions.anchor(.5f, .5f)
                .zIndex(10)
                .position(routeLine.getBegin())
                .rotate(0)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.neednessary));
        rightMarker = (Marker) baiduMap.addOverlay(rightOptions);

        buildPath();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void onRequestFinished(HttpUtils requestObj) {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Sensor, simulator and location callbacks are stopped first. The method then waits 100 ms
        // on the main thread before destroying the map view.
        sensorCenter.unregister();
        if (routeSimulator != null) routeSimulator.stopSimulation();
        if (!isTest) LocationUtils.getInstance().setOnSuccessListener(null);
        SystemClock.sleep(100);
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    /////////////////// 进行操作

    private void buildPath() {
        List<LatLng> list = new ArrayList<>();
        for (Line line : routeLine.getList()) {
            List<LinePoint> lps = line.getWayPoints();
            for (LinePoint lp : lps)
                list.add(lp.getPoint());
        }
        //去掉重复点
        for (int i = list.size() - 1; i > 0; i--) {
            if (Math.abs(list.get(i).latitude - list.get(i - 1).latitude) <= 0.000001 &&
                    Math.abs(list.get(i).longitude - list.get(i - 1).longitude) <= 0.000001) {
                list.remove(i);
            }
        }

        pathPoints.clear();

        // Throws if the route has no waypoints. At least two path points are needed anyway,
        // because pathPoints.get(1) is read below.
        pathPoints.add(list.get(0));
        for (int i = 0; i < list.size() - 1; i++) {
            //  之间的距离
            LatLng p = list.get(i);
            LatLng n = list.get(i + 1);
            double offsetMeter = ToolUtils.getGeoDistance(p, n);
            if (offsetMeter <= 20) {
                pathPoints.add(n);
                continue;
            }
            // Example: a 45 m gap gives ceil(45/20) = 3 equal 15 m steps. This adds the points at
            // 1/3 and 2/3 of the way, then n itself. A gap of 20 m or less adds n directly.
            int offsetCount = (int) Math.ceil(offsetMeter / 20);
            double offsetLa = (n.latitude - p.latitude) / offsetCount;
            double offsetLo = (n.longitude - p.longitude) / offsetCount;
            for (int j = 1; j < offsetCount + 1; j++) {
                LatLng offsetPoint = new LatLng(p.latitude + j * offsetLa, p.longitude + j * offsetLo);
                pathPoints.add(offsetPoint);
            }
        }
        onPathBuilt();

        Gson gson = new Gson();
        String json = gson.toJson(routeLine.getList());

        // The starting map heading comes from the direction of the first path segment.
        double angle = ToolUtils.getAngle(pathPoints.get(0).longitude,
                pathPoints.get(0).latitude, pathPoints.get(1).longitude,
                pathPoints.get(1).latitude);
        rotateMap(angle);

        voiceGuide = new VoiceGuide(routeLine.getList());

        RouteOverlay routeOverlay = new RouteOverlay(baiduMap);
        routeOverlay.setRoute(routeLine.getBegin(), routeLine.getEnd(), routeLine.getList());
        routeOverlay.refresh();

        if (isTest) {
            routeSimulator = new RouteSimulator(routeLine.getList(), 15f);
            // The simulator is built from the raw lines, not from pathPoints. Its positions go
            // through the same updatePosition path as live GPS.
            routeSimulator.setOnGpsUpdateListener((latLng, bearing) -> {
                onSimulatedGps(latLng, bearing);
            });
            routeSimulator.start();
        }
    }

    /**
     * The simulated bearing is ignored. The heading comes only from segment snapping and the
     * compass.
     */
    private void onSimulatedGps(LatLng position, double bearing) {
        updatePosition(position);
    }

    private void rotateCar(double bearing) {
        // The difference is wrapped into 0..360, and the marker is then set to 360 minus it.
        // Example: bearing 30 with lastBearing 90 gives offset -60, wrapped to 300, so the
        // rotation is |300 - 360| = 60.
        double offset = bearing - lastBearing;
        if (offset < 0) offset += 360;
        else if (offset > 360) offset -= 360;

        // carMarker is null until the map loads, and compass readings can arrive before that.
        if (carMarker != null) carMarker.setRotate((float) Math.abs(offset - 360));
    }

    private void rotateMap(double angle) {
        // Zoom and the rest of the current map status are kept. Only the rotation and the centre
        // (currentPos) change.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus())
                .rotate((float) angle)
                .target(currentPos)
                .build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    private void updatePosition(LatLng position) {
        if (pathPoints != null) {
            // This guard also covers the time before buildPath fills pathPoints, so the markers
            // are never used before they exist.
            if (pathPoints.size() <= 2) return;
            long start = System.currentTimeMillis();
            // At least two points are read from the result, and a third is handled. With three
            // points, the projection onto the first pair is kept only if it falls inside that
            // pair's bounding box. Otherwise the projection and heading come from the second pair.
            List<LatLng> l = GeoUtils.nearestSegment(position, pathPoints);
            LatLng fc = GeoUtils.projectPoint(position, l.get(0), l.get(1));
            double a = ToolUtils.getAngle(l.get(0).longitude, l.get(0).latitude, l.get(1).longitude, l.get(1).latitude);
            if (l.size() == 3) {
                if (!GeoUtils.isInBoundingBox(fc, l.get(0), l.get(1))) {
                    fc = GeoUtils.projectPoint(position, l.get(1), l.get(2));
                    a = ToolUtils.getAngle(l.get(1).longitude, l.get(1).latitude, l.get(2).longitude, l.get(2).latitude);
                    leftMarker.setPosition(l.get(1));
                    rightMarker.setPosition(l.get(2));
                } else {
                    leftMarker.setPosition(l.get(0));
                    rightMarker.setPosition(l.get(1));
                }
            } else {
                leftMarker.setPosition(l.get(0));
                rightMarker.setPosition(l.get(1));
            }
            // The position snaps only when the projected point is within 30 m of the fix. A fix
            // farther away is shown as it is, but the heading still follows the nearest segment.
            if (ToolUtils.getGeoDistance(fc,position)<30f)
                position = fc;
            long end = System.currentTimeMillis();
            ToolUtils.logError("GPS位置修正耗时：" + (end - start));

            // Stored so the next compass reading rotates the car relative to this segment heading.
            lastBearing = a;
            rotateMap(a);

            if (voiceGuide != null) voiceGuide.onLocation(position);
            currentPos = position;
            carMarker.setPosition(position);
        }
    }

    private void onPathBuilt() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
}
