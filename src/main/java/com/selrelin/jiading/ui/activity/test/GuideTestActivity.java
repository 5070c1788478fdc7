/*
 * Provides a screen for trying route planning on a Baidu map. Route lines are loaded from the
 * newguide.json asset, and each is drawn as a single entrance-to-exit polyline. Start and end
 * points are picked by panning: the map centre after each pan or zoom becomes centerPoint. The set
 * buttons store that point on the shared LineGroup and run RoutePlanner from it. The guide buttons
 * serialize the LineGroup, open GuideActivity in live or simulated mode, and finish this screen.
 */
package com.selrelin.jiading.ui.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.AssetReader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.route.LineGroup;
import com.selrelin.jiading.utils.route.RoutePlanner;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 路径规划的测试页面
 */
public class GuideTestActivity extends BaseActivity {

    private TitleBarView titleBar;

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Reassigned on every drawSegment call, so it holds only the options of the last segment
     * drawn.
     */
    private PolylineOptions polylineOptions;
    private AppCompatTextView btnSetStart, btnSetEnd, btnCheckDistance, btnGuide, btnSimulate;

    /**
     * Holds the asset lines plus any begin and end set by the buttons. Its toString form is what
     * GuideActivity receives.
     */
    private LineGroup lineGroup;
    private List<Line> lines;
    /**
     * centerPoint stays null until a map status change finishes after the delayed listener is
     * attached. Pressing a set button before then stores null.
     */
    private LatLng startPoint, endPoint, centerPoint;

    @Override
    public void initData(Bundle savedInstanceState) {
        lineGroup = new LineGroup();
        String jsonStr = new AssetReader().readAsset(this, "newguide.json");
        // The decoded list may be null or empty. initDefaultValues checks for that before drawing.
        lines = JsonFormat.decodeArrayData(jsonStr, Line.class);
        lineGroup.setList(lines);
    }

    @Override
    public void initView() {
        btnSetStart = findViewById(R.id.tv1);
        btnSetEnd = findViewById(R.id.tv2);
        btnCheckDistance = findViewById(R.id.tv3);
        btnGuide = findViewById(R.id.tv4);
        btnSimulate = findViewById(R.id.tv5);

        titleBar = findViewById(R.id.title_view);
        mapView = findViewById(R.id.map_view);
        baiduMap = mapView.getMap();

        // The builder sets only the zoom level.
        MapStatus status = new MapStatus.Builder()
                .zoom(19)
                .build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));

        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
    }

    private void exit() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> {
            exit();
        });

        btnSetStart.setOnClickListener(this::onSetStart);
        btnSetEnd.setOnClickListener(this::onSetEnd);
        btnCheckDistance.setOnClickListener(this::onCheckDistance);
        btnGuide.setOnClickListener(this::onStartRealGuide);
        btnSimulate.setOnClickListener(this::onStartSimulation);
        baiduMap.setOnPolylineClickListener(new BaiduMap.OnPolylineClickListener() {
            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        });
    }

    private void onSetStart(View view) {
        startPoint = centerPoint;
        lineGroup.setBegin(startPoint);
        // A new planner is created on every press, working on the same LineGroup and map.
        RoutePlanner.create(lineGroup, baiduMap).planFromPoint(startPoint);
    }

    private void onSetEnd(View view) {
        endPoint = centerPoint;
        lineGroup.setEnd(endPoint);
        RoutePlanner.create(lineGroup, baiduMap).planFromPoint(endPoint);
    }

    private void onCheckDistance(View view) {
        if (startPoint == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_starting_point));
            return;
        }

        if (endPoint == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_destination));
            return;
        }

        // The cast truncates, so 499.9 m counts as 499 and shows the walking hint. At 500 m or
        // more this method does nothing further.
        double dst = ToolUtils.getGeoDistance(startPoint, endPoint);
        int dst2 = (int) dst;

        if (dst2 < 500) {
            ToastHelper.showToast("距离太近，建议步行前往");
            return;
        }
    }

    private void onStartRealGuide(View view) {
        Map<String, Object> extras = new HashMap<>(2);
        extras.put("isTest", false);
        // The route travels as a string extra. GuideActivity decodes it with LineGroup.toObject,
        // so both sides must use the same text format.
        extras.put("routeLine", lineGroup.toString());
        ToolUtils.openActivityClearTop(this, GuideActivity.class, extras);
        exit();
    }

    private void onStartSimulation(View view) {
        Map<String, Object> extras = new HashMap<>(2);
        // Identical to real guidance except that isTest is true, which makes GuideActivity use its
        // route simulator instead of live GPS.
        extras.put("isTest", true);
        extras.put("routeLine", lineGroup.toString());
        ToolUtils.openActivityClearTop(this, GuideActivity.class, extras);
        exit();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    protected void initDefaultValues() {
        if (lines != null&&lines.size()>0) {
            for (int i = 0; i < lines.size(); i++) {
                // Even and odd lines alternate between two semi-transparent colours so that
                // neighbouring lines stand apart.
                if(i%2==0)
                    drawSegment(lines.get(i).getEntrance().getPoint(),lines.get(i).getExit().getPoint(),0xaa00ffff);
                else
                    drawSegment(lines.get(i).getEntrance().getPoint(),lines.get(i).getExit().getPoint(),0xaa64f849);
            }
        }

        // The centre listener is attached 20 ms later through a Handler on the current thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {
                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {

                        // The visible centre after each pan or zoom is the value the start and end
                        // buttons store.
                        double lat = mapStatus.target.latitude;
                        double lng = mapStatus.target.longitude;
                        centerPoint = new LatLng(lat, lng);
                    }
                });
            }
        }, 20);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils requestObj) {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }

    private void drawSegment(LatLng p0,LatLng p1,int color){
        List<LatLng> tmp=new ArrayList<>();
        tmp.add(p0);
        tmp.add(p1);
        polylineOptions=new PolylineOptions().width(10)
                .color(color)
                .points(tmp);
        baiduMap.addOverlay(polylineOptions);
        // Each drawn segment recentres the map on its end point at zoom 20. After the loop, the
        // view rests on the last line's exit.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(tmp.get(tmp.size()-1),20));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_test;
    }
}
