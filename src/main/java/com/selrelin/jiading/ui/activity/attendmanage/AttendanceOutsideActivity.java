/*
 * Runs the out-of-office clock-in screen. It parses an attendance rule from a string extra, draws
 * the rule's places on a Baidu map, tests the GPS fix against each place, and sends the outcome on
 * to AttendanceActivity when the user confirms. The matchResult field is shared state: the GPS
 * listener and initDefaultValues overwrite it, the one-second refresh task reads it to pick the
 * status label, and the confirm handler reads it to fill the outgoing intent. Once a fix falls
 * inside a place, the listener unregisters itself, so that match stays in place. onDestroy removes
 * the listener and stops the refresh loop.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.AttendanceRule;
import com.selrelin.jiading.model.attendmanage.MatchResult;
import com.selrelin.jiading.model.attendmanage.PlaceItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceOutsideActivity extends BaseActivity {

    private TitleBarView titleBar;
    private MapView mapView;
    private TextView addressView;
    private EditText remarkEdit;
    private Button confirmButton;
    private TextView dateInfoView;
    private IconButton locationButton;
    private BaiduMap baiduMap;
    private BitmapDescriptor userIcon;
    /**
     * Parsed from the "attendanceRule" extra. When it is null, initDefaultValues skips all map and
     * match setup.
     */
    private AttendanceRule rule;
    /**
     * The one user-position marker. showMatchResult removes it and adds a new one on each update,
     * so at most one is on the map.
     */
    private Marker userMarker;

    /**
     * Latest place match. It stays null until initDefaultValues or the first GPS callback assigns
     * it.
     */
    private MatchResult matchResult;
    private TextView statusView;
    private TextView remarkView;
    /**
     * Trimmed remark text, captured at confirm time and forwarded as "strRemark".
     */
    private String remark = "";
    private UserInfo.OnGpsChangeListener gpsListener;
    private Runnable refreshTask;
    /**
     * Runs refreshTask once a second. onDestroy removes the pending callback to end the loop.
     */
    private Handler handler = new Handler();

    @Override
    public void initData(Bundle bundle) {
        // The rule arrives as a string and AttendanceRule.toObject turns it back into an object.
        String checkInRule = getIntent().getStringExtra("attendanceRule");
        if (TextUtils.isEmpty(checkInRule)) {
            finish();
        }
        rule = AttendanceRule.toObject(checkInRule, AttendanceRule.class);
        if (rule == null) {
            finish();
        }

        userIcon = BitmapDescriptorFactory.fromResource(R.mipmap.monitor_icon_user_position);
        // Each tick picks the status label and prefixes the confirm button with the current server
        // time as HH:mm:ss. The rule's evection flag takes priority over the place match. After
        // that, a successful match shows the normal text, and anything else, including a null
        // matchResult, shows the outwork text.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (rule != null && rule.getOtherRule() != null && rule.getOtherRule().isEvection()) {
                    statusView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.evection));
                    // Colors are ARGB with full alpha. The blue is used for evection and normal,
                    // and the green 0x36CB9C for outwork, which is the same green as the place
                    // overlays.
                    statusView.setTextColor(0xFF179EFD);
                    statusView.setBackgroundResource(R.drawable.attendance_status_normal);
                    confirmButton.setText(DateUtils.format2(AppConfig.getServerDate(), "HH:mm:ss") + ToolUtils.getStringRes(getBaseContext(),R.string.evection_clocking));
                } else if (matchResult != null && matchResult.result) {
                    statusView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.normal));
                    statusView.setTextColor(0xFF179EFD);
                    statusView.setBackgroundResource(R.drawable.attendance_status_normal);
                    confirmButton.setText(DateUtils.format2(AppConfig.getServerDate(), "HH:mm:ss") + ToolUtils.getStringRes(getBaseContext(),R.string.normal_clocking));
                } else {
                    statusView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.outwork));
                    statusView.setTextColor(0xFF36CB9C);
                    statusView.setBackgroundResource(R.drawable.attendance_status_other);
                    confirmButton.setText(DateUtils.format2(AppConfig.getServerDate(), "HH:mm:ss") + ToolUtils.getStringRes(getBaseContext(),R.string.outwork_clocking));
                }
                // The task re-posts itself so the clock keeps ticking. Without removeCallbacks in
                // onDestroy it would keep rescheduling after the views are destroyed.
                handler.postDelayed(this, 1000);
            }
        };

        // Every GPS fix is re-matched against the rule's places, and the map and address are
        // refreshed from the result.
        gpsListener = new UserInfo.OnGpsChangeListener() {
            @Override
            public boolean onGpsChange(GpsData gpsData) {
                if (rule != null) {
                    matchResult = matchPlace(rule.getPlaceList(), gpsData);
                    // After the first fix inside a place, the listener removes itself and calls
                    // GpsServiceManager.enterGpsNormalStatus. Later fixes then no longer change
                    // matchResult or the marker.
                    if (matchResult.result) {
                        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
                        GpsServiceManager.enterGpsNormalStatus();
                    }
                    showMatchResult(matchResult);
                }
                return false;
            }
        };
    }

    @Override
    public void initEvent() {
        // Starts the one-second refresh loop straight away, so the button shows a time
        // immediately.
        handler.post(refreshTask);
        titleBar.setOnReturnClickListener(this::onCheckAll);
        confirmButton.setOnClickListener(this::onConfirmClick);
        dateInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AttendanceOutsideActivity.this, AttendancePlaceActivity.class);
                // Sends the rule on in its toString form under "checkInRule", which
                // AttendancePlaceActivity parses back with AttendanceRule.toObject.
                intent.putExtra("checkInRule", rule.toString());
                startActivity(intent);
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This registration is undone either in onDestroy or by the listener itself once a place
        // matches.
        UserInfo.getInstance().addGpsChangeListeners(gpsListener);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_outside;
    }

    @Override
    public void handleNetworkChange(int type, boolean isAvailable) {
    }

    @Override
    public void onNetworkChanged(int type, boolean enabled) {
        super.onNetworkChanged(type, enabled);
    }

    private void onCheckAll() {
        finish();
    }

    /**
     * Confirm proceeds in three cases: the fix is inside a place, the rule does not require a
     * remark for outside clock-in, or a remark was typed. Otherwise it shows a toast. The intent
     * sets "isOutside" to the negation of the match and carries the result's coordinates, address
     * and poi id.
     */
    private void onConfirmClick(View view) {
        remark = remarkEdit.getText().toString().trim();
        // This reads as matched || !needRemark || remark non-empty, because && binds tighter than
        // ||.
        if (matchResult != null && matchResult.result || !rule.isNeedOutsideRemark() || !TextUtils.isEmpty(remark)) {
            Intent intent = new Intent(this, AttendanceActivity.class);
            intent.putExtra("outsideAttendance", true);
            intent.putExtra("isOutside", !matchResult.result);
            intent.putExtra("lat", matchResult.lat);
            intent.putExtra("lng", matchResult.lng);
            intent.putExtra("address", matchResult.address);
            intent.putExtra("poiId", matchResult.poiId);
            intent.putExtra("strRemark", remark);
            startActivity(intent);
            // Finishing here keeps this screen off the back stack once AttendanceActivity takes
            // over.
            finish();
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.remarks_cannot_be_empty));
        }
    }

    /**
     * Hides the scale and zoom controls and stores the map in baiduMap, which showMatchResult
     * needs. It centres on the stored fix at zoom 19 after conversion with
     * CoordinateTransform2.toBd09. When the map has loaded, shape 1 places are drawn as circles
     * from centre and radius, and shape 3 places as polygons of their converted vertices. Other
     * shape codes are not drawn, even though matchPlace still tests shapes 4 and 5.
     */
    private void onError2() {
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        GpsData gpsData = UserInfo.getInstance().getGpsData();
        LatLng ld09 = CoordinateTransform2.toBd09(new LatLng(gpsData.lat, gpsData.lng));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ld09, 19));
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // A null place list is swapped for an empty list, so the loop draws nothing
                // instead of failing.
                for (PlaceItem item : rule.getPlaceList() != null ? rule.getPlaceList() : new ArrayList<PlaceItem>()) {
                    if (item.getPoiShape() == 1) {
                        // The fill is the outline green at alpha 0x20, about 12% opacity, with a 1
                        // dp outline.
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
            }
        });
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
        finish();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator. Any other handling stays in the data callbacks.
        dismissLoading();
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.map_view);
        titleBar = findViewById(R.id.title_view);
        addressView = findViewById(R.id.tv_address);
        remarkEdit = findViewById(R.id.et_content);
        confirmButton = findViewById(R.id.btn_confirm);
        dateInfoView = findViewById(R.id.tv_date_full_info);
        locationButton = findViewById(R.id.btn_location);
        remarkView = findViewById(R.id.tv_remark);
        statusView = findViewById(R.id.tv_field);
    }

    @Override
    protected void initDefaultValues() {
        if (rule == null) {
            return;
        }
        onError2();
        // The label tells the user whether a remark is mandatory, matching the check in
        // onConfirmClick.
        if (rule.isNeedOutsideRemark()) {
            remarkView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.remarks_mast_write));
        } else {
            remarkView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.remarks_optional_write));
        }
        GpsData latLng = UserInfo.getInstance().getGpsData();
        // The first match uses the last stored fix, before any GPS callback has arrived.
        matchResult = matchPlace(rule.getPlaceList(), latLng);
        showMatchResult(matchResult);
    }

    @Override
    protected void onDestroy() {
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        // The listener and the refresh task are removed before the map is destroyed, so neither
        // touches dead views.
        handler.removeCallbacks(refreshTask);
        mapView.onDestroy();
        super.onDestroy();
    }

    private MatchResult matchPlace(List<PlaceItem> places, GpsData gpsData) {
        // The starting result is an unmatched one at the raw fix. Its address is the
        // unknown-location text followed by the coordinates, formatted to six decimals by
        // NumberUtils, in parentheses.
        MatchResult result = new MatchResult(false, gpsData.lat, gpsData.lng, ToolUtils.getStringRes(getBaseContext(),R.string.unknown_location) + "(" + NumberUtils.formatDecimalPlaces(gpsData.lat,6) + "," + NumberUtils.formatDecimalPlaces(gpsData.lng,6) + ")", 0);
        if (places == null || places.size() == 0) {
            // With no places, the result stays unmatched and its address gets the range-not-set
            // text and a comma in front.
            result.setAddress(ToolUtils.getStringRes(getBaseContext(),R.string.attendance_range_not_set) + "," + result.getAddress());
            return result;
        }
        LatLng gpsLatLng = new LatLng(gpsData.lat, gpsData.lng);
        // Places are tried in list order and the first hit wins, so overlapping later places are
        // ignored. Shapes 3 and 4 use a point-in-polygon test on the vertex list, and shapes 1 and
        // 5 a distance check against centre and radius. A hit takes the place name and poi id, but
        // lat and lng stay at the raw fix. Any other shape code never matches.
        for (PlaceItem place : places) {
            int shape = place.getPoiShape();
            if (shape == 3) {
                if (ToolUtils.isPointInPolygon(gpsLatLng, place.getList())) {
                    result.setResult(true);
                    result.setAddress(place.getPoiName());
                    result.setPoiId(place.getPoiId());
                    break;
                }
            } else if (shape == 4) {
                if (ToolUtils.isPointInPolygon(gpsLatLng, place.getList())) {
                    result.setResult(true);
                    result.setAddress(place.getPoiName());
                    result.setPoiId(place.getPoiId());
                    break;
                }
            } else if (shape == 5 || shape == 1) {
                if (ToolUtils.isWithinDistance(gpsLatLng, place.getCenterLatLng(), place.getRadius())) {
                    result.setResult(true);
                    result.setAddress(place.getPoiName());
                    result.setPoiId(place.getPoiId());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The status label is hidden on a match and shown otherwise. The map pans to the converted fix
     * without changing zoom, and the user marker is replaced.
     */
    private void showMatchResult(MatchResult result) {
        if (result.result) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
        }
        addressView.setText(result.address);
        LatLng latLng = CoordinateTransform2.toBd09(new LatLng(result.lat, result.lng));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        if (userMarker != null) {
            userMarker.remove();
            userMarker = null;
        }
        MarkerOptions markerUser = new MarkerOptions().position(latLng).icon(userIcon).zIndex(9).draggable(true);
        userMarker = (Marker) baiduMap.addOverlay(markerUser);
    }
}
