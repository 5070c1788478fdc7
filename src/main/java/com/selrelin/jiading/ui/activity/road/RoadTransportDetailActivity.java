/*
 * Shows one road transport order: it loads the order by the odd number passed in the Intent, fills
 * the detail rows, then asks for the vehicle's GPS track over the transport time window and draws
 * it on a static Baidu map. Two requests run in order, because the track request needs the vehicle
 * id and the begin and end times from the decoded order. Both replies arrive in onDataSuccess and
 * are told apart by their action. Unless the Intent asks for details only, the title bar text
 * switches between the detail layout and a flow fragment keyed by processId. The play button
 * passes the converted track to a separate playback screen.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.graphics.Color;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.TransportDetail;
import com.selrelin.jiading.model.road.RoadTransportTrackBean;
import com.selrelin.jiading.model.road.TransportOrderDetail;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.image.GlideImageLoader;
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
 * 道路运输详情
 */
public class RoadTransportDetailActivity extends BaseActivity {

    private TitleBarView titleView;
    private ItemView itemOddNum;
    private ItemView itemEngineeringName;
    private ItemView itemPileNumber;
    private ItemView itemMixStationName;
    private ItemView itemWeightPerson;
    private ItemView itemDesignStrength;
    private ItemView itemCarCode;
    private ItemView itemCarDriver;
    private ItemView itemCarWeight;
    private ItemView itemTotalWeight;
    private ItemView itemTransportWeight;
    private ItemView itemReceivePerson;
    private AppCompatTextView lbLeave;
    private AppCompatTextView tvReachUseTime;
    private LineView lineReach;
    private AppCompatTextView tvLeaveFromAddress;
    private AppCompatTextView tvLeaveToAddress;
    private AppCompatTextView tvLeaveFromTime;
    private AppCompatTextView tvLeaveToTime;
    private ConstraintLayout layoutLeave;
    private AppCompatTextView lbPouring;
    private AppCompatTextView tvPouringUseTime;
    private LineView linePouring;
    private AppCompatTextView lbPouringBegin;
    private AppCompatTextView lbPouringFinish;
    private AppCompatTextView tvPouringBeginTime;
    private AppCompatTextView tvPouringFinishTime;
    private ConstraintLayout layoutPouring;
    private AppCompatTextView tvHistoryFromAddress;
    private AppCompatTextView tvHistoryToAddress;
    private TextView tvPlay;
    private ItemView itemBeginTime;
    private ItemView itemReachTime1;
    private MapView mapView;
    private FrameLayout layoutMap;
    private FrameLayout layoutDetail;
    private FrameLayout layoutFlow;
    private LinearLayout layoutTrackHead;
    private AppCompatImageView ivReceivePic;
    private String oddNum = "";
    private long processId = 0;
    private List<TransportDetail> transportDetails;
    private List<RoadTransportTrackBean.History> trackHistories;
    private TransportOrderDetail orderDetail;
    private BaiduMap baiduMap;
    private OverlayOptions polylineOptions;
    private Polyline polyline;
    private List<LatLng> trackPoints;
    private MarkerOptions markerOptions;
    private BitmapDescriptor startIcon, endIcon;
    /**
     * Read from the "isOnlyDetail" extra; when true the title text is hidden, the flow fragment is
     * never loaded and the text click does nothing.
     */
    private boolean onlyDetail = false;//是否仅显示详情
    /**
     * Sent with the track request; pageIndex stays 1, so only the first page of up to 5000 points
     * is fetched.
     */
    private int pageSize = 5000;
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_transport_detail;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        trackHistories = new ArrayList<>();
        trackPoints = new ArrayList<>();
        transportDetails = new ArrayList<>();
        // Missing extras leave oddNum null and processId 0, and both are still sent as they are.
        oddNum = getIntent().getStringExtra("oddNum");
        processId = getIntent().getLongExtra("processId", 0);
        // The field's own false value is the default, so a caller that leaves the extra out gets
        // the full detail-plus-flow screen.
        onlyDetail = getIntent().getBooleanExtra("isOnlyDetail", onlyDetail);
        // Both marker icons are built once here and reused each time drawTrackOverlays places a
        // start or end marker.
        startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_start_pos);
        endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_end_pos);
    }

    @Override
    public void initView() {
        tvPlay = findViewById(R.id.tv_play);
        titleView = findViewById(R.id.title_view);
        itemOddNum = findViewById(R.id.item_odd_num);
        itemEngineeringName = findViewById(R.id.item_engineering_name);
        itemPileNumber = findViewById(R.id.item_pile_number);
        itemMixStationName = findViewById(R.id.item_mix_station_name);
        itemWeightPerson = findViewById(R.id.item_weight_person);
        itemDesignStrength = findViewById(R.id.item_design_strength);
        itemCarCode = findViewById(R.id.item_car_code);
        itemCarDriver = findViewById(R.id.item_car_driver);
        itemCarWeight = findViewById(R.id.item_car_weight);
        itemTotalWeight = findViewById(R.id.item_total_weight);
        itemTransportWeight = findViewById(R.id.item_transport_weight);
        itemReceivePerson = findViewById(R.id.item_receive_person);
        lbLeave = findViewById(R.id.lb_leave);
        tvReachUseTime = findViewById(R.id.tv_reach_use_time);
        lineReach = findViewById(R.id.line_reach);
        tvLeaveFromAddress = findViewById(R.id.tv_leave_from_address);
        tvLeaveToAddress = findViewById(R.id.tv_leave_to_address);
        tvLeaveFromTime = findViewById(R.id.tv_leave_from_time);
        tvLeaveToTime = findViewById(R.id.tv_leave_to_time);
        layoutLeave = findViewById(R.id.layout_leave);
        lbPouring = findViewById(R.id.lb_pouring);
        tvPouringUseTime = findViewById(R.id.tv_pouring_use_time);
        linePouring = findViewById(R.id.line_pouring);
        lbPouringBegin = findViewById(R.id.lb_pouring_begin);
        lbPouringFinish = findViewById(R.id.lb_pouring_finish);
        tvPouringBeginTime = findViewById(R.id.tv_pouring_begin_time);
        tvPouringFinishTime = findViewById(R.id.tv_pouring_finish_time);
        layoutPouring = findViewById(R.id.layout_pouring);
        tvHistoryFromAddress = findViewById(R.id.tv_history_from_address);
        tvHistoryToAddress = findViewById(R.id.tv_history_to_address);
        itemBeginTime = findViewById(R.id.item_begin_time);
        itemReachTime1 = findViewById(R.id.item_reach_time1);
        mapView = findViewById(R.id.map_view);
        layoutMap = findViewById(R.id.layout_map);
        layoutTrackHead = findViewById(R.id.layout_track_head);
        layoutDetail = findViewById(R.id.layout_detail);
        layoutFlow = findViewById(R.id.layout_flow);
        ivReceivePic = findViewById(R.id.iv_receive_pic);
    }

    @Override
    public void initEvent() {
        titleView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // In details-only mode the title text is hidden, and this guard also keeps a click
                // from switching layouts.
                if (!onlyDetail) {
                    // The title text works as a two-state toggle: while it reads the flow label
                    // the flow layout is shown and the text becomes the detail label, and the next
                    // click reverses this.
                    if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleView.getText())) {
                        titleView.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_pouring_process), ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                        layoutFlow.setVisibility(View.VISIBLE);
                        layoutDetail.setVisibility(View.GONE);
                    } else {
                        titleView.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.shipping_details), ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                        layoutFlow.setVisibility(View.GONE);
                        layoutDetail.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onIconClick() {

            }
        });
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trackHistories is only replaced by a decoded track list, so an empty list here
                // means the track reply has not arrived or held no points.
                if (trackHistories == null || trackHistories.size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_is_no_trajectory_information));
                    return;
                }
                // orderDetail is set here, because a non-empty track can only come from the track
                // request, and that is sent only after the order decoded.
                Intent intent = new Intent(RoadTransportDetailActivity.this, NewRoadTransPortTrackActivity.class);
                intent.putExtra("RoadTrackList", (Serializable) trackHistories);
                intent.putExtra("mechanicalCode", orderDetail.getMechanicalCode());
                intent.putExtra("driverName", orderDetail.getDriverName());
                intent.putExtra("transBeginTime", orderDetail.getTransBeginTime());
                startActivity(intent);
            }
        });
        ivReceivePic.setOnClickListener((view)->{
            // Only an order with an attachment makes the picture visible and stores its URL in the
            // tag, so this guard stops the viewer opening with no URL.
            if (view.getVisibility() != View.VISIBLE) return;

            Map<String, Object> hashMap = new HashMap<>(10);
            // The URL comes from the view's tag, set in showDetail, and position 0 opens the first
            // and only image.
            hashMap.put("urls",  view.getTag());
            hashMap.put("position", 0);
            ToolUtils.openActivityClearTop(this, PictureActivity.class, hashMap);

        });
    }

    @Override
    protected void initDefaultValues() {
        baiduMap = mapView.getMap();
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        // All gestures are off, so the map is a fixed preview; the whole track is framed later by
        // fitMapToTrack.
        baiduMap.getUiSettings().setAllGesturesEnabled(false);

        if (onlyDetail) {
            titleView.setTextShow(false);
        }
        // The loading indicator is dismissed in onRequestFinished, which runs after each of the
        // two requests.
        showDefaultLoading();
        HashMap<String, Object> map = new HashMap<>(10);
        map.put("oddNum", oddNum);
        // Only the detail request is sent here; the track request is chained from its reply
        // because it needs fields of the order.
        sendRequest(URLManager.Get_Road_Transport_Detail, map);
        if (!onlyDetail) {//加载流程图
            // The flow fragment loads at once into layout_flow, even though that layout only
            // becomes visible after a title text click.
            DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);
        }
    }

    /**
     * Asks for the positions of the vehicle named by the mechanical id between the transport begin
     * and end times; null times from the order are passed on unchanged.
     */
    private void requestTrack(TransportOrderDetail orderDetail) {
        HashMap<String, Object> params = new HashMap<>(10);
        params.put("entityName", orderDetail.getMechanicalId());
        params.put("startTime", orderDetail.getTransBeginTime());
        params.put("endTime", orderDetail.getTransEndTime());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        sendRequest(URLManager.GetTrack, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.Get_Road_Transport_Detail.action) {
            // A null result stops here with a format error toast, so the detail rows stay empty
            // and no track request is sent.
            orderDetail = (TransportOrderDetail) JsonFormat.decodeData(result.getData(), TransportOrderDetail.class);
            if (orderDetail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_transport_details_format));
                return;
            }
            showDetail(orderDetail);
            requestTrack(orderDetail);
        } else if (request.getAction() == URLManager.GetTrack.action) {
            // A track reply that does not decode shows the request's error message and leaves the
            // map empty.
            RoadTransportTrackBean trackBean = (RoadTransportTrackBean) JsonFormat.decodeData(result.getData(), RoadTransportTrackBean.class);
            if (trackBean == null) {
                ToastHelper.showToast(request.getErrorMessage());
                return;
            }
            // With a null point list nothing is hidden, so the map area stays visible with no
            // overlay.
            if (trackBean.getPoints() != null) {
                trackHistories = trackBean.getPoints();
                for (int i = 0; i < trackHistories.size(); i++) {
                    // Each point is converted in place and written back into the history object,
                    // so the playback screen gets the same converted coordinates that are drawn
                    // here; trackPoints gets them in the same order.
                    LatLng converLatLng = CoordinateTransform2.convert(new LatLng(trackHistories.get(i).getLatitude(), trackHistories.get(i).getLongitude()));
                    trackHistories.get(i).setLatitude(converLatLng.latitude);
                    trackHistories.get(i).setLongitude(converLatLng.longitude);
                    trackHistories.get(i).setSource("1");
                    trackPoints.add(converLatLng);
                }
                if (trackPoints != null && trackPoints.size() > 0) {//画最后的汇总轨迹
                    // A single point gives only a start marker and nothing to replay, so the play
                    // button is hidden.
                    if (trackPoints.size() <= 1) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    drawTrackOverlays(trackHistories, trackPoints);
                } else {
                    // With no points at all, both the track header and the map are hidden.
                    layoutTrackHead.setVisibility(View.GONE);
                    layoutMap.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        // Failures of either request show the server message; the loading indicator is still
        // dismissed in onRequestFinished.
        ToastHelper.showToast(result.getMessage());
    }

    private void showDetail(TransportOrderDetail orderInfo) {
        itemOddNum.setValue(orderInfo.getId());
        itemEngineeringName.setValue(orderInfo.getEngineeringShortName());
        // The pile number shows the begin and end stakes, each formatted by
        // NumberUtils.formatStake and joined by a hyphen.
        itemPileNumber.setValue(NumberUtils.formatStake(orderInfo.getBeginStump())
                + "-" + NumberUtils.formatStake(orderInfo.getEndStump()));
        itemMixStationName.setValue(orderInfo.getMixStation());
        itemWeightPerson.setValue(orderInfo.getMaterialName());

        itemCarDriver.setValue(orderInfo.getDriverName());
        itemTransportWeight.setValue(NumberUtils.formatNumber(orderInfo.getLoadCapacity()));
        itemTransportWeight.setLabel(String.format("运输车净重(%s)", orderInfo.getUnit()));

        itemCarWeight.setValue(NumberUtils.formatNumber(orderInfo.getMechanicalWeight()));

        itemCarWeight.setLabel(ToolUtils.getStringFormatted(getBaseContext(), R.string.transporter_tare_weight, new Object[]{orderInfo.getUnit()}));
        // Gross weight is worked out on the device as tare plus load; for example a tare of 15 and
        // a load of 10 show as 25, formatted by NumberUtils.formatNumber.
        itemTotalWeight.setValue(NumberUtils.formatNumber(orderInfo.getMechanicalWeight() + orderInfo.getLoadCapacity()));
        itemTotalWeight.setLabel(String.format("运输车毛重(%s)", orderInfo.getUnit()));
        itemReceivePerson.setValue(orderInfo.getReceivingName());

        itemCarCode.setValue(orderInfo.getMechanicalCode());
        tvLeaveFromTime.setText(orderInfo.getTransBeginTime());
        tvLeaveToTime.setText(orderInfo.getTransEndTime());
        tvReachUseTime.setText(String.format("(%s)", orderInfo.getTransTimeLen()));
        // Pouring begins at the transport end time, so arrival and the start of pouring show the
        // same value.
        tvPouringBeginTime.setText(orderInfo.getTransEndTime());
        tvPouringFinishTime.setText(orderInfo.getReceivingTime());
        tvPouringUseTime.setText(String.format("(%s)", orderInfo.getReceivingTimeLen()));
        itemDesignStrength.setValue(orderInfo.getConcreteMark());

        // With no attachment the picture keeps its layout visibility and has no tag, and the click
        // listener checks that visibility first.
        if (!TextUtils.isEmpty(orderInfo.getAttachment())) {
            ivReceivePic.setVisibility(View.VISIBLE);
            ivReceivePic.setTag(orderInfo.getAttachment());
            GlideImageLoader.getInstance(this).loadDrawable(orderInfo.getAttachment(), (drawable, transition) ->
            {
                // The image loads asynchronously, so a callback that arrives after the screen has
                // closed is dropped instead of touching the view.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                ivReceivePic.setImageDrawable(drawable);
            });
        }
    }

    /**
     * Finds the smallest and largest latitude and longitude of the points, pads that box with
     * computeBounds and fits the map to it at the map view's current size.
     */
    private void fitMapToTrack(List<RoadTransportTrackBean.History> histories) {
        //放入边界，调整缩放集中所有的标签
        double mMaxLatitude = Double.MIN_VALUE;
        double mMinLatitude = Double.MAX_VALUE;
        double mMaxLongitude = Double.MIN_VALUE;
        double mMinLongitude = Double.MAX_VALUE;
        for (RoadTransportTrackBean.History mAppHistoryTrack : histories) {
            if (mAppHistoryTrack.getLatitude() > mMaxLatitude) {
                mMaxLatitude = mAppHistoryTrack.getLatitude();
            }
            if (mAppHistoryTrack.getLatitude() < mMinLatitude) {
                mMinLatitude = mAppHistoryTrack.getLatitude();
            }
            if (mAppHistoryTrack.getLongitude() > mMaxLongitude) {
                mMaxLongitude = mAppHistoryTrack.getLongitude();
            }
            if (mAppHistoryTrack.getLongitude() < mMinLongitude) {
                mMinLongitude = mAppHistoryTrack.getLongitude();
            }
        }
        // An empty list would leave the minimums above the maximums, so the map status is only
        // changed when there is at least one point.
        if (histories.size() > 0) {
            LatLngBounds bounds = computeBounds(new LatLng(mMinLatitude, mMinLongitude), new LatLng(mMaxLatitude, mMaxLongitude));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight()));
        }
    }

    /**
     * Pads the box by a tenth of its span on every side; southwest minus northeast is negative, so
     * adding it moves the southwest corner out. For example latitudes 31.0 and 31.5 give a
     * difference of -0.5, a new south edge of 30.95 and a new north edge of 31.55.
     */
    public LatLngBounds computeBounds(LatLng southwest, LatLng northeast) {

        LatLng newSouthwest = new LatLng(southwest.latitude + (southwest.latitude - northeast.latitude) / 10,
                southwest.longitude + (southwest.longitude - northeast.longitude) / 10);
        LatLng newNortheast = new LatLng(northeast.latitude - (southwest.latitude - northeast.latitude) / 10,
                northeast.longitude - (southwest.longitude - northeast.longitude) / 10);
        return new LatLngBounds.Builder().include(newSouthwest).include(newNortheast).build();
    }

    /**
     * 历史轨迹绘制
     */
    private void drawTrackOverlays(List<RoadTransportTrackBean.History> histories, List<LatLng> tracks) {
        // histories and tracks are filled together in onSuccess, so they have the same length and
        // matching indexes. Index 0 places the start marker, the last index places the end marker,
        // and every index in between adds the polyline. With one point only the start marker is
        // placed, and with two points the polyline is added after the loop.
        for (int i = 0; i < histories.size(); i++) {
            // The z-indexes are 1 for the start marker, 2 for the polyline and 3 for the end
            // marker, so the end marker draws over the line and the line over the start marker.
            if (i == 0) {
                markerOptions = (new MarkerOptions())
                        .position(tracks.get(0))
                        .icon(startIcon)
                        .zIndex(1);
                baiduMap.addOverlay(markerOptions);
            } else if (i == histories.size() - 1) {
                markerOptions = (new MarkerOptions())
                        .position(tracks.get(tracks.size() - 1))
                        .icon(endIcon)
                        .zIndex(3);
                baiduMap.addOverlay(markerOptions);
            } else {
                // Each middle index uses the full tracks list, so the polyline always runs through
                // every point, not just up to index i.
                polylineOptions = new PolylineOptions()
                        .width(7)
                        .color(Color.parseColor("#54F237"))
                        .points(tracks);
                polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                polyline.setZIndex(2);
            }
        }
        if (tracks.size() == 2) {
            polylineOptions = new PolylineOptions()
                    .width(7)
                    .color(Color.parseColor("#54F237"))
                    .points(tracks);
            polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
            polyline.setZIndex(2);
        }
        // Framing runs after the overlays are added and uses the converted coordinates held in
        // histories.
        fitMapToTrack(histories);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is cleared after it is destroyed, so the null check in onPause skips it once the
        // screen is gone.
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
        // The map view follows the activity lifecycle: it resumes here, pauses in onPause and is
        // destroyed in onDestroy.
        mapView.onResume();
    }

}
