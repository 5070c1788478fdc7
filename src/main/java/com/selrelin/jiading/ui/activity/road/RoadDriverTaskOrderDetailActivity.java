/*
 * Shows one driver work order. The order number from the intent goes to the order-detail endpoint,
 * and the response fills the detail rows and the start and stop photos. The same response supplies
 * the machine id and the accept and finish times, which drive a second request for the device
 * track. Track points are converted to BD09 in place, drawn on a gesture-locked map preview and
 * used to fit the map, and the same converted list is handed to the playback screen. Both requests
 * are answered in onDataSuccess, which branches on the action of the finished request, and the map
 * view follows the activity's resume, pause and destroy.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.request.transition.Transition;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.DriverTaskOrderDetail;
import com.selrelin.jiading.model.road.RoadTransportTrackBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机的任务单详情
 */
public class RoadDriverTaskOrderDetailActivity extends BaseActivity {
    /**
     * 标题栏
     */
    private TitleBarView titleBar;
    /**
     * 工单单号
     */
    private ItemView oddNumItem;
    /**
     * 施工项目名称
     */
    private ItemView engineeringNameItem;
    /**
     * 桩号
     */
    private ItemView pileNumberItem;
    /**
     * 设备号
     */
    private ItemView deviceCodeItem;
    /**
     * 设备司机
     */
    private ItemView deviceDriverItem;
    /**
     * 工作时长
     */
    private ItemView workTimeItem;
    /**
     * 开始工作、停止工作图片
     */
    private AppCompatImageView startWorkPicView;
    private AppCompatImageView stopWorkPicView;
    /**
     * 工作时长
     */
    private AppCompatTextView workTimeLabel;
    /**
     * 用时
     */
    private AppCompatTextView useTimeText;
    /**
     * 工作时长分割线
     */
    private LineView workLine;
    /**
     * 开始工作、停止工作
     */
    private AppCompatTextView startWorkLabel;
    private AppCompatTextView stopWorkLabel;
    /**
     * 开始时间和结束时间
     */
    private AppCompatTextView startWorkTimeText;
    private AppCompatTextView stopWorkTimeText;
    /**
     * 工作时长
     */
    private ConstraintLayout workLayout;
    /**
     * 轨迹回放
     */
    private TextView playText;
    /**
     * 轨迹头部
     */
    private LinearLayout trackHeadLayout;
    /**
     * 地图
     */
    private MapView mapView;
    /**
     * 地图容器
     */
    private FrameLayout mapLayout;
    /**
     * 百度地图
     */
    private BaiduMap baiduMap;

    /**
     * Track points from the last track response, already converted to BD09. It starts as an empty
     * list, so a play tap before the track arrives shows the no-track toast.
     */
    private List<RoadTransportTrackBean.History> trackHistory;
    /**
     * BD09 coordinates in the same order as trackHistory, used as the polyline's points; this
     * class only appends to it and never clears it.
     */
    private List<LatLng> trackLatLngs;
    /**
     * Order number read from the intent extra oddNum; it is the only parameter of the detail
     * request.
     */
    private String oddNum = "";
    /**
     * Neither paging value is changed in this class, so the track request always asks for page 1
     * with a page size of 5000.
     */
    private int pageIndex = 1;
    private int pageSize = 5000;
    /**
     * Set from the detail response. It is non-null whenever trackHistory has points, because the
     * track request is only sent after a detail decodes.
     */
    private DriverTaskOrderDetail orderDetail;

    private Polyline trackPolyline;
    private OverlayOptions polylineOptions;
    /**
     * Marker bitmaps for the track start and end, created once in initData.
     */
    private BitmapDescriptor startPosIcon, endPosIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_driver_task_order_detail;
    }


    @Override


    public void handleNetworkChange(int requestCode, boolean granted) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        trackHistory = new ArrayList<>();
        trackLatLngs = new ArrayList<>();
        oddNum = getIntent().getStringExtra("oddNum");

        startPosIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_start_pos);
        endPosIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_end_pos);

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        oddNumItem = findViewById(R.id.item_odd_num);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        pileNumberItem = findViewById(R.id.item_pile_number);
        deviceCodeItem = findViewById(R.id.item_device_code);
        deviceDriverItem = findViewById(R.id.item_device_driver);
        workTimeItem = findViewById(R.id.item_work_time);
        startWorkPicView = findViewById(R.id.iv_start_work_pic);
        stopWorkPicView = findViewById(R.id.iv_stop_work_pic);
        workTimeLabel = findViewById(R.id.lb_work_time);
        useTimeText = findViewById(R.id.tv_use_time);
        workLine = findViewById(R.id.line_work);
        startWorkLabel = findViewById(R.id.lb_start_work);
        stopWorkLabel = findViewById(R.id.lb_stop_work);
        startWorkTimeText = findViewById(R.id.tv_start_work_time);
        stopWorkTimeText = findViewById(R.id.tv_stop_work_time);
        workLayout = findViewById(R.id.layout_work);
        playText = findViewById(R.id.tv_play);
        trackHeadLayout = findViewById(R.id.layout_track_head);
        mapView = findViewById(R.id.map_view);
        mapLayout = findViewById(R.id.layout_map);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onTitleReturn);
        playText.setOnClickListener(this::onPlayClick);
        startWorkPicView.setOnClickListener(this::onStartWorkPicClick);
        stopWorkPicView.setOnClickListener(this::onStopWorkPicClick);
    }

    private void onTitleReturn() {
        finish();
    }

    private void onPlayClick(View view) {
        // The list only gains points from a track response, and that request needs a decoded order
        // detail, so orderDetail is non-null past this check.
        if (trackHistory == null || trackHistory.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_is_no_trajectory_information));
            return;
        }

        Intent intent = new Intent(this, NewRoadTransPortTrackActivity.class);
        // The list is cast to Serializable for the extra; its points already hold BD09 coordinates
        // and source "1".
        intent.putExtra("RoadTrackList", (Serializable) trackHistory);
        intent.putExtra("mechanicalCode", orderDetail.getMechanicalCode());
        intent.putExtra("driverName", orderDetail.getDriverName());
        intent.putExtra("transBeginTime", orderDetail.getAcceptTime());
        startActivity(intent);
    }

    private void onStartWorkPicClick(View view) {
        // Acts only while the view is visible. showOrderDetail makes it visible and stores the
        // attachment string as its tag in the same step, and that tag reaches PictureActivity as
        // urls, opened at position 0.
        if (view.getVisibility() == View.VISIBLE) {
            Map<String, Object> map = new HashMap<>(10);
            map.put("urls", view.getTag());
            map.put("position", 0);
            ToolUtils.openActivityClearTop(RoadDriverTaskOrderDetailActivity.this, PictureActivity.class, map);
        }
    }

    private void onStopWorkPicClick(View view) {
        // Same flow as the start photo, using the finish attachment stored as this view's tag.
        if (view.getVisibility() == View.VISIBLE) {
            Map<String, Object> map = new HashMap<>(10);
            map.put("urls", view.getTag());
            map.put("position", 0);
            ToolUtils.openActivityClearTop(RoadDriverTaskOrderDetailActivity.this, PictureActivity.class, map);
        }
    }


    @Override
    protected void initDefaultValues() {

        // Relies on initView having assigned mapView. Gestures are switched off so the map stays
        // where fitMapToTrack places it.
        baiduMap = mapView.getMap();
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setAllGesturesEnabled(false);

        // Starts the request chain: the detail first, then the track from onDataSuccess.
        requestOrderDetail();

    }

    /**
     * 获取工单司机详情
     */
    private void requestOrderDetail() {
        // The loading indicator is hidden again in onRequestFinished.
        showDefaultLoading();
        Map<String, Object> map = new HashMap<>(1);
        map.put("oddNum", oddNum);
        sendRequest(URLManager.Get_Road_Driver_Order_Detail, map);

    }

    /**
     * 获取设备轨迹
     */
    private void requestTrack(int entityName, String startTime, String endTime) {
        // The machine id is sent as entityName, and the order's accept and finish times bound the
        // time window, so only points from while the order ran are requested.
        HashMap<String, Object> params = new HashMap<>(10);
        params.put("entityName", entityName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        sendRequest(URLManager.GetTrack, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Both requests arrive here; the action of the finished request selects the branch.
        if (utils.getAction() == URLManager.Get_Road_Driver_Order_Detail.action) {

            orderDetail = JsonFormat.decodeData(result.getData(), DriverTaskOrderDetail.class);

            if (orderDetail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_work_order_details_format));
                return;
            }
            showOrderDetail(orderDetail);
            // The track request is sent only after a decodable detail, which lets onPlayClick read
            // orderDetail without a null check.
            requestTrack(orderDetail.getMechanicalId(), orderDetail.getAcceptTime(), orderDetail.getFinishedTime());

        } else if (utils.getAction() == URLManager.GetTrack.action) {
            RoadTransportTrackBean trackBean = JsonFormat.decodeData(result.getData(), RoadTransportTrackBean.class);
            if (trackBean == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            // A null point list leaves the map and track header as they are; an empty list hides
            // them in the branch below.
            if (trackBean.getPoints() != null) {
                trackHistory = trackBean.getPoints();
                for (int i = 0; i < trackHistory.size(); i++) {
                    // Each point is converted to BD09 and written back into the same History
                    // object, so trackHistory itself holds map coordinates, marked with source
                    // "1", for the playback screen.
                    LatLng bdCoordinate = CoordinateTransform2.toBd09(new LatLng(trackHistory.get(i).getLatitude(), trackHistory.get(i).getLongitude()));
                    trackHistory.get(i).setLatitude(bdCoordinate.latitude);
                    trackHistory.get(i).setLongitude(bdCoordinate.longitude);
                    trackHistory.get(i).setSource("1");
                    trackLatLngs.add(bdCoordinate);
                }

                // trackLatLngs is never null here; the size test chooses between drawing the track
                // and hiding the map section when the server returned zero points.
                if (trackLatLngs != null && trackLatLngs.size() > 0) {
                    drawTrack(trackHistory, trackLatLngs);
                } else {
                    trackHeadLayout.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * 显示司机工单详情
     */
    private void showOrderDetail(DriverTaskOrderDetail orderBean) {
        // The duration is formatted once and used for both the work-time row and the "(用时…)"
        // label.
        String timeLength = DateUtils.formatDurationSeconds(orderBean.getTimeLength());
        oddNumItem.setValue(orderBean.getOddNum());
        engineeringNameItem.setValue(orderBean.getEngineeringName());
        // The pile range shows the begin and end stump, each passed through
        // NumberUtils.formatStump and joined by a hyphen.
        pileNumberItem.setValue(NumberUtils.formatStump(orderBean.getBeginStump()) + "-" + NumberUtils.formatStump(orderBean.getEndStump()));
        deviceDriverItem.setValue(orderBean.getDriverName());
        deviceCodeItem.setValue(orderBean.getMechanicalCode());
        workTimeItem.setValue(timeLength);
        startWorkTimeText.setText(orderBean.getAcceptTime());
        stopWorkTimeText.setText(orderBean.getFinishedTime());
        useTimeText.setText(String.format("(用时%s)", timeLength));
        // A photo view is shown only when its attachment string is non-empty, and that string is
        // kept as the tag the click handlers read.
        if (!TextUtils.isEmpty(orderBean.getBeginAttachment())) {
            startWorkPicView.setVisibility(View.VISIBLE);
            startWorkPicView.setTag(orderBean.getBeginAttachment());
            GlideImageLoader.getInstance(this).loadDrawable(orderBean.getBeginAttachment(), (resource, transition) -> onStartWorkPicLoaded(resource, transition));
        }

        if (!TextUtils.isEmpty(orderBean.getEndAttachment())) {
            stopWorkPicView.setVisibility(View.VISIBLE);
            stopWorkPicView.setTag(orderBean.getEndAttachment());
            GlideImageLoader.getInstance(this).loadDrawable(orderBean.getEndAttachment(), (resource, transition) -> onStopWorkPicLoaded(resource, transition));
        }
    }

    private void onStartWorkPicLoaded(Drawable resource, Transition transition) {
        // Glide delivers the drawable asynchronously, so the result is dropped if the activity is
        // already finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        startWorkPicView.setImageDrawable(resource);
    }

    private void onStopWorkPicLoaded(Drawable resource, Transition transition) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        stopWorkPicView.setImageDrawable(resource);

    }


    /**
     * 根据轨迹调整地图显示区域大小
     */
    private void fitMapToTrack(List<RoadTransportTrackBean.History> points) {
        // Scans every point for the latitude and longitude extremes; the bounds step below runs
        // only for a non-empty list.
        double maxLat = Double.MIN_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLon = Double.MIN_VALUE;
        double minLon = Double.MAX_VALUE;

        for (RoadTransportTrackBean.History p : points) {
            if (p.getLatitude() > maxLat) {
                maxLat = p.getLatitude();
            }

            if (p.getLatitude() < minLat) {
                minLat = p.getLatitude();
            }

            if (p.getLongitude() > maxLon) {
                maxLon = p.getLongitude();
            }

            if (p.getLongitude() < minLon) {
                minLon = p.getLongitude();
            }
        }

        if (points.size() > 0) {
            // The padded bounds from buildBounds are fitted into the map view's current pixel
            // width and height.
            LatLngBounds bounds = buildBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight()));
        }

    }

    /**
     * Widens the box by a tenth of its span on each side. With pp1 latitude 31.0 and pp2 latitude
     * 31.2, x is -0.02, so p1 gets 30.98 and p2 gets 31.22; longitudes are padded the same way. It
     * expects pp1 as the minimum corner and pp2 as the maximum, as fitMapToTrack passes them.
     */
    public LatLngBounds buildBounds(LatLng pp1, LatLng pp2) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        double x = (pp1.latitude - pp2.latitude) / 10;
        double y = (pp1.longitude - pp2.longitude) / 10;
        LatLng p1 = new LatLng(pp1.latitude + x, pp1.longitude + y);
        LatLng p2 = new LatLng(pp2.latitude - x, pp2.longitude - y);
        builder.include(p1);
        builder.include(p2);
        return builder.build();
    }

    /**
     * Adds green polyline overlays of width 7 over the BD09 points, then fits the map to the same
     * points.
     */
    private void drawTrack(List<RoadTransportTrackBean.History> points, List<LatLng> trackLatLng) {
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                polylineOptions = new PolylineOptions().width(7)
                        .color(Color.parseColor("#54F237")).points(trackLatLng);
                trackPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                trackPolyline.setZIndex(1);
            } else if (i == points.size() - 1) {
                polylineOptions = new PolylineOptions().width(7)
                        .color(Color.parseColor("#54F237")).points(trackLatLng);
                trackPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                trackPolyline.setZIndex(3);
            } else {
                polylineOptions = new PolylineOptions().width(7)
                        .color(Color.parseColor("#54F237")).points(trackLatLng);
                trackPolyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                trackPolyline.setZIndex(2);
            }
        }
        fitMapToTrack(points);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed together with the activity, and the field is cleared
        // afterwards.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
