/*
 * Shows a driving status panel that plans a biking route on a Baidu map from the user's GPS fix to
 * a target point and shows the distance between them. The host passes the map and target through
 * setRoute. Planning runs from initDefaultValues and again from setRoute once views exist, so the
 * target must be set before views are ready, or setRoute must come afterwards. The guide button
 * passes the target through TrunkLineSnapper, converts both ends from WGS-84 into the coordinate
 * system each map app expects, and launches the app the user picks. The other public setters push
 * text into the panel and do nothing until views exist.
 */
package com.selrelin.jiading.ui.fragment.driving;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.map.ProPoint;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.BoundsHelper;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.map.RoutePlanner;
import com.selrelin.jiading.utils.map.TrunkLineSnapper;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;

/**
 * 行驶状态：规划到目标位置的路线，并可跳转第三方地图导航
 */
public class DrivingStatusFragment extends BaseFragment {
    private static volatile DrivingStatusFragment instance = null;

    private View rootView2 = null;
    private AppCompatTextView speedView = null;
    private AppCompatTextView remainView = null;
    private AppCompatTextView reachTimeView = null;
    private AppCompatTextView drivingLabelView = null;
    private AppCompatImageView guideButton = null;

    /**
     * Replaced in initData by the engineeringShortName argument and later by setHeading. It is the
     * destination name passed to the map apps.
     */
    private String heading = ToolUtils.getStringRes(getContext(), R.string.fragment_heading_for_construction_site);

    /**
     * A new one is created on each planning run, and onDestroy clears what the last one drew on
     * the shared map.
     */
    private RoutePlanner routeOverlay;
    private BaiduMap baiduMap = null;
    private LatLng targetLatLng = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_status_driving;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (routeOverlay != null) {
            routeOverlay.clearMap();
        }
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments are required here, and a missing key leaves heading null.
        Bundle bundle = getArguments();
        heading = bundle.getString("engineeringShortName");
    }

    @Override
    public void initView(View rootView) {
        drivingLabelView = rootView.findViewById(R.id.tv_lb_driving);
        speedView = rootView.findViewById(R.id.tv_speed);
        remainView = rootView.findViewById(R.id.tv_remain);
        reachTimeView = rootView.findViewById(R.id.tv_reach_time);
        guideButton = rootView.findViewById(R.id.btn_guide);

        guideButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as onDismissed: navigation needs a target.
                if (targetLatLng == null) {
                    ToastHelper.showToast("导航目标位置异常，请通过[我的]-[意见反馈]上报该问题");
                    return;
                }
                // Navigation goes to the point TrunkLineSnapper returns, not to the raw target. It
                // is computed once per tap, before the picker opens.
                TrunkLineSnapper trunkLineSnapper = new TrunkLineSnapper(new ProPoint(targetLatLng.latitude, targetLatLng.longitude));
                ProPoint trunkPointResult = trunkLineSnapper.snapToTrunkLine();

                new HashMap<>();
                UserInfo.getInstance().getGpsData();
                final PickerDialog<String> picker = new PickerDialog<>(getContext());
                // The picked label is matched against these same string resources below, so the
                // options and the comparisons must stay in step.
                picker.setItems(new String[]{ToolUtils.getStringRes(getContext(), R.string.fragment_scott_map), ToolUtils.getStringRes(getContext(), R.string.fragment_baidu_map), ToolUtils.getStringRes(getContext(), R.string.fragment_tencent_map)});
                picker.setOnPickerListener(new PickerDialog.PickListener() {
                    @Override
                    public void onConfirm(PickerDialog dialog, String pickedValue) {
                        picker.dismiss();

                        // The GPS fix is read when the user confirms, not when the picker opened.
                        GpsData gpsData = UserInfo.getInstance().getGpsData();
                        if (gpsData == null) {
                            ToastHelper.showToast("用户当前位置错误，不能规划路线");
                            return;
                        }
                        if (ToolUtils.getStringRes(getContext(), R.string.fragment_scott_map).equals(pickedValue)) {
                            if (!BoundsHelper.isAutoNaviInstalled()) {
                                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_autonavi_map_not_installed));
                                return;
                            }
                            // AutoNavi takes GCJ-02, so both the WGS-84 fix and the snapped point
                            // are converted. The Baidu branch converts to BD-09 instead, and
                            // Tencent also uses GCJ-02.
                            double[] startCoord = CoordinateTransform2.wgs84ToGcj02(gpsData.lat, gpsData.lng);
                            double[] endCoord = CoordinateTransform2.wgs84ToGcj02(trunkPointResult.getLat(), trunkPointResult.getLng());
                            BoundsHelper.openAutoNaviRoute(getContext(), startCoord[0], startCoord[1], ToolUtils.getStringRes(getContext(), R.string.fragment_the_current_position), endCoord[0], endCoord[1], heading);
                        } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_baidu_map).equals(pickedValue)) {
                            if (!BoundsHelper.isBaiduMapInstalled()) {
                                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_baidu_map_is_not_installed));
                                return;
                            }
                            // Baidu Map expects BD-09, so both ends use the BD-09 transform here.
                            double[] startCoord = CoordinateTransform2.wgs84ToBd09(gpsData.lat, gpsData.lng);
                            double[] endCoord = CoordinateTransform2.wgs84ToBd09(trunkPointResult.getLat(), trunkPointResult.getLng());
                            BoundsHelper.openBaiduRoute(getContext(), startCoord[0], startCoord[1], ToolUtils.getStringRes(getContext(), R.string.fragment_the_current_position), endCoord[0], endCoord[1], heading);
                        } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_tencent_map).equals(pickedValue)) {
                            if (!BoundsHelper.isTencentMapInstalled()) {
                                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_tencent_map_is_not_installed));
                                return;
                            }
                            double[] startCoord = CoordinateTransform2.wgs84ToGcj02(gpsData.lat, gpsData.lng);
                            double[] endCoord = CoordinateTransform2.wgs84ToGcj02(trunkPointResult.getLat(), trunkPointResult.getLng());
                            BoundsHelper.openTencentRoute(getContext(), startCoord[0], startCoord[1], ToolUtils.getStringRes(getContext(), R.string.fragment_the_current_position), endCoord[0], endCoord[1], heading);
                        }
                    }

                    @Override
                    public void onCancel(PickerDialog dialog) {
                        picker.dismiss();
                    }
                });
                picker.show();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Shows the heading, then plans. If setRoute has not run yet, targetLatLng is null and the
        // target error toast shows instead.
        drivingLabelView.setText(heading);
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    /**
     * Plans the route and fills the remaining distance, treating any negative latitude or
     * longitude as an invalid fix.
     */
    private void onDismissed() {
        if(targetLatLng == null) {
            ToastHelper.showToast("导航目标位置异常，请通过[我的]-[意见反馈]上报该问题");
            return;
        }

        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo != null && userInfo.getGpsData() != null) {
            GpsData gpsData = UserInfo.getInstance().getGpsData();
            if (gpsData.lat < 0 || gpsData.lng < 0) {
                ToastHelper.showToast("用户当前位置错误，不能规划路线");
                return;
            }
            // baiduMap is set together with targetLatLng in setRoute, so passing the target check
            // means a map was supplied. Each call builds a fresh RoutePlanner on it.
            routeOverlay = new RoutePlanner(baiduMap);
            LatLng startLatLng = new LatLng(gpsData.lat, gpsData.lng); // 起点
            LatLng endLatLng = targetLatLng; // 终点
            routeOverlay.planBikingRoute(true, startLatLng, endLatLng);

            // The geo distance is divided by 1000 before formatting, so a result of 2350 is passed
            // as 2.35.
            double distance = ToolUtils.getGeoDistance(startLatLng, endLatLng);
            remainView.setText(NumberUtils.formatDistance(distance / Double.valueOf(1000)));

        } else {
            ToastHelper.showToast("用户当前位置错误，不能规划路线");
        }
    }

    /**
     * Stores the map and target, then plans at once if views exist. Otherwise initDefaultValues
     * plans later.
     */
    public void setRoute(BaiduMap baiduMap, LatLng targetLatLng) {
        this.baiduMap = baiduMap;
        this.targetLatLng = targetLatLng;
        if (drivingLabelView != null) {
            onDismissed();
        }
    }

    /**
     * Ignored before views exist, so the name passed to the map apps changes only once the label
     * can show it.
     */
    public void setHeading(String heading) {
        if (drivingLabelView == null) {
            return;
        }
        drivingLabelView.setText(heading);
        this.heading = heading;
    }

    /**
     * Values arrive already formatted, and calls made before initView are dropped.
     */
    public void updateStatusWithTime(String speed, String remain, String reachTime) {
        if (speedView == null) {
            return;
        }
        speedView.setText(speed);
        remainView.setText(remain);
        reachTimeView.setText(reachTime);
    }

    /**
     * Same as updateStatusWithTime but leaves the arrival time unchanged.
     */
    public void updateSpeedAndRemain(String speed, String remain) {
        if (speedView == null) {
            return;
        }
        speedView.setText(speed);
        remainView.setText(remain);
    }
}
