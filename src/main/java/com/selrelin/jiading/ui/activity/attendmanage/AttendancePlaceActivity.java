/*
 * Lists an attendance rule's places beside a map that shows each place and the user's position.
 * The rule arrives as the "checkInRule" string extra, which AttendanceOutsideActivity sends.
 * initDefaultValues sets up the map through onError2, adds the user marker and binds the
 * PlaceAdapter list. When the map has loaded, the first place is framed, and tapping a row frames
 * that place and highlights the row. A GPS listener registered in initEvent keeps moving the
 * marker until onDestroy removes it.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.AttendanceRule;
import com.selrelin.jiading.model.attendmanage.PlaceItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.attendance.PlaceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AttendancePlaceActivity extends BaseActivity {

    private TitleBarView titleBar;
    private MapView mapView;
    private AppCompatTextView tipView;
    private RecyclerView listView;
    private AttendanceRule rule;
    private PlaceAdapter placeAdapter;
    private BitmapDescriptor userIcon;
    private Marker userMarker;
    private BaiduMap baiduMap;
    private static double DEGREES_PER_METER = 8.983152841195214e-06;
    private UserInfo.OnGpsChangeListener gpsListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_place;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Returning after finish() means a missing or unparsable rule leaves rule null, so
        // initDefaultValues then returns early.
        String checkInRule = getIntent().getStringExtra("checkInRule");
        if (TextUtils.isEmpty(checkInRule)) {
            finish();
            return;
        }
        rule = AttendanceRule.toObject(checkInRule, AttendanceRule.class);
        if (rule == null) {
            finish();
            return;
        }
        // The adapter is built from the rule's place list, and its item-click callback drives
        // onPlaceSelected with the row position and item.
        placeAdapter = new PlaceAdapter(this, rule.getPlaceList());
        placeAdapter.setOnItemClickListener(this::onPlaceSelected);
        userIcon = BitmapDescriptorFactory.fromResource(R.mipmap.monitor_icon_user_position);
        // Every fix only redraws the user marker. Unlike the outside screen, this listener stays
        // registered until onDestroy.
        gpsListener = new UserInfo.OnGpsChangeListener() {
            @Override
            public boolean onGpsChange(GpsData gpsData) {
                if (rule != null) {
                    updateUserMarker(gpsData);
                }
                return false;
            }
        };
    }

    /**
     * Frames the chosen place first, then stores the selection and refreshes the whole list so the
     * previously selected row redraws too.
     */
    private void onPlaceSelected(int position, PlaceItem item) {
        moveToPlace(item);
        placeAdapter.setSelectedPosition(position);
        placeAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        mapView = findViewById(R.id.map_view);
        tipView = findViewById(R.id.tv_tip);
        listView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onCheckAll);

        UserInfo.getInstance().addGpsChangeListeners(gpsListener);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean isAvailable) {
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void onCheckAll() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The GPS listener is removed before the map is destroyed, so a late fix cannot add a
        // marker to a dead map.
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initDefaultValues() {
        if (rule == null) {
            return;
        }
        onError2();
        updateUserMarker(UserInfo.getInstance().getGpsData());
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        // The row divider is 0 dp thick and uses the bgColor resource.
        listView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        listView.setAdapter(placeAdapter);
    }

    /**
     * Shape 1 frames a square around the circle's centre, and shape 3 frames the bounding box of
     * its vertices. Any other shape only pans to its centre at the current zoom.
     */
    private void moveToPlace(PlaceItem item) {
        if (item.getPoiShape() == 1) {
            double poiLat = item.getCenterLat(); // 圆心纬度
            double poiLng = item.getCenterLng(); // 圆心经度
            double poiRadius = item.getRadius() * 360; // 地理围栏半径乘以360

            // 该纬度处的纬线周长（米）
            double circumference = Math.cos(Math.toRadians(poiLat)) * 40075016.68557849;
            // This turns the radius into degrees. For example, at latitude 0 a 100 m radius gives
            // 100·360 / 40075016.69 ≈ 0.000898, used as the half-width in both latitude and
            // longitude. The circumference shrinks with cos(latitude), so the same radius spans
            // more degrees farther from the equator.
            double radius = poiRadius / circumference;

            // Both corners are converted to BD-09 before the bounds are built, matching the
            // overlays drawn in onError2.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(CoordinateTransform2.toBd09(new LatLng(poiLat - radius, poiLng - radius)))
                    .include(CoordinateTransform2.toBd09(new LatLng(poiLat + radius, poiLng + radius)))
                    .build();

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        } else if (item.getPoiShape() == 3) {
            // The four extremes are updated vertex by vertex, and the min and max corners then
            // become the bounds.
            double minLat =  Double.MAX_VALUE;
            double maxLat = Double.MIN_VALUE;
            double minLng = Double.MAX_VALUE;
            double maxLng = Double.MIN_VALUE;

            for (LatLng latLng : item.getList()) {
                if (minLat > latLng.latitude) {
                    minLat = latLng.latitude;
                }
                if (maxLat < latLng.latitude) {
                    maxLat = latLng.latitude;
                }
                if (minLng > latLng.longitude) {
                    minLng = latLng.longitude;
                }
                if (maxLng < latLng.longitude) {
                    maxLng = latLng.longitude;
                }
            }

            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(CoordinateTransform2.toBd09(new LatLng(minLat, minLng)))
                    .include(CoordinateTransform2.toBd09(new LatLng(maxLat, maxLng)))
                    .build();
            // setMapStatus jumps to the box without animation, while the fallback branch animates
            // the pan.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        } else {
            LatLng latLng = CoordinateTransform2.toBd09(item.getCenterLatLng());
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Works like the outside screen's map setup but starts at zoom 18. After the overlays are
     * drawn, it also frames the first place.
     */
    private void onError2() {
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        GpsData gpsData = UserInfo.getInstance().getGpsData();
        LatLng ld09 = CoordinateTransform2.toBd09(new LatLng(gpsData.lat, gpsData.lng));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ld09, 18));
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                for (PlaceItem item : rule.getPlaceList() != null ? rule.getPlaceList() : new ArrayList<PlaceItem>()) {
                    if (item.getPoiShape() == 1) {
                        com.baidu.mapapi.map.CircleOptions circleOptions = new com.baidu.mapapi.map.CircleOptions()
                                .center(CoordinateTransform2.toBd09(item.getCenterLatLng()))
                                .radius(item.getRadius())
                                .fillColor(0x2036CB9C)
                                .stroke(new Stroke(ToolUtils.dpToPx(1.0F), 0xFF36CB9C));
                        baiduMap.addOverlay(circleOptions);
                    } else if (item.getPoiShape() == 3) {
                        List<LatLng> points = new ArrayList<>();
                        for (LatLng latLng : item.getList()) {
                            points.add(CoordinateTransform2.toBd09(latLng));
                        }
                        PolygonOptions polygonOptions = new PolygonOptions()
                                .points(points)
                                .fillColor(0x2036CB9C)
                                .stroke(new Stroke(ToolUtils.dpToPx(1.0F), 0xFF36CB9C));
                        baiduMap.addOverlay(polygonOptions);
                    }
                }
                // Only when at least one place exists does framing the first place override the
                // initial centring on the user.
                if (rule.getPlaceList() != null && rule.getPlaceList().size() != 0) {
                    PlaceItem item = rule.getPlaceList().get(0);
                    moveToPlace(item);
                }
            }
        });
    }

    /**
     * Removes any previous marker before adding the new one, so only one user marker is on the
     * map. It relies on baiduMap already being set by onError2.
     */
    private void updateUserMarker(GpsData gpsData) {
        LatLng latLng = CoordinateTransform2.toBd09(new LatLng(gpsData.lat, gpsData.lng));
        if (userMarker != null) {
            userMarker.remove();
            userMarker = null;
        }
        MarkerOptions markerUser = new MarkerOptions().position(latLng).icon(userIcon).zIndex(9).draggable(true);
        userMarker = (Marker) baiduMap.addOverlay(markerUser);
    }
}
