/*
 * Shows one concrete transport order, keyed by the oddNum extra. initDefaultValues sends a detail
 * request and a history request with the same oddNum, and onDataSuccess routes each reply by its
 * action. A good detail reply fills the detail rows and up to three timeline steps, then starts a
 * third request for the vehicle's GPS track, so the map is drawn only after the detail has
 * arrived. The track reply runs through showTrace, fitTraceBounds, drawTrace and addTraceMarker in
 * turn. The isOnlyDetail intent flag hides the title-bar text, disables the detail/flow toggle and
 * skips loading the flow fragment.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.GpsTraceHistory;
import com.selrelin.jiading.model.management.TransportDetail;
import com.selrelin.jiading.model.management.TransportHistory;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for one transport order: a detail view and a flow view share the body and are swapped
 * from the title bar, and a map below them shows the GPS track.
 */
public class TransportDetailActivity extends BaseActivity {

    private TitleBarView titleBar;

    // 行程详情
    private ItemView oddNumItem;
    private ItemView engineeringNameItem;
    private ItemView pileNumberItem;
    private ItemView mixStationNameItem;
    private ItemView designStrengthItem;
    private ItemView carCodeItem;
    private ItemView carDriverItem;
    private ItemView produceVolumeItem;
    private ItemView prodLineNameItem;
    private ItemView prodPersonItem;
    private ItemView leaveTimeItem;
    private ItemView reachTimeItem;
    private ItemView pouringBeginTimeItem;
    private ItemView pouringFinishTimeItem;

    /**
     * Views of the first timeline step, filled from event index 0 of the detail's event list.
     */
    private AppCompatTextView loadingLabel;
    private AppCompatTextView loadingUseTime;
    private LineView loadingLine;
    private AppCompatTextView loadingBeginLabel;
    private AppCompatTextView loadingFinishLabel;
    private AppCompatTextView loadingBeginTime;
    private AppCompatTextView loadingFinishTime;

    /**
     * Views of the third timeline step, filled from event index 2; the step is hidden when the
     * list has fewer than three entries.
     */
    private AppCompatTextView pouringLabel;
    private AppCompatTextView pouringUseTime;
    private LineView pouringLine;
    private AppCompatTextView pouringBeginLabel;
    private AppCompatTextView pouringFinishLabel;
    private AppCompatTextView pouringBeginTime;
    private AppCompatTextView pouringFinishTime;

    /**
     * Views of the second timeline step, filled from event index 1.
     */
    private AppCompatTextView leaveLabel;
    private AppCompatTextView reachUseTime;
    private LineView reachLine;
    private AppCompatTextView leaveFromAddress;
    private AppCompatTextView leaveToAddress;
    private AppCompatTextView leaveFromTime;
    private AppCompatTextView leaveToTime;

    /**
     * Filled by fillHistory from the separate history reply, not from the detail reply.
     */
    private AppCompatTextView historyFromAddress;
    private AppCompatTextView historyToAddress;
    private ItemView historyBeginTimeItem;
    private ItemView historyReachTimeItem;

    /**
     * Only one of these two is visible at a time; onTextClick swaps them.
     */
    private FrameLayout detailLayout;
    private FrameLayout flowLayout;

    /**
     * Each step container is hidden when the event list is too short to supply its entry.
     */
    private ConstraintLayout loadingLayout;
    private ConstraintLayout pouringLayout;
    private ConstraintLayout leaveLayout;

    /**
     * The whole map block is hidden when the track has fewer than two points.
     */
    private FrameLayout mapLayout;
    private MapView mapView;

    /**
     * Sent under the key "oddNum" in both the detail and the history request; if the intent has no
     * such extra, getStringExtra returns null and replaces this default.
     */
    private String oddNum = "";
    /**
     * Passes the current field value as the fallback, so a missing extra leaves it false.
     */
    private boolean isOnlyDetail = false;
    /**
     * Handed to the flow fragment; stays 0 when the intent has no processId extra.
     */
    private long processId = 0L;
    private List<TransportDetail> transportDetails;

    @Override
    public void initData(Bundle savedInstanceState) {
        transportDetails = new ArrayList<>();
        // These extras are read once here; later steps only use the stored fields.
        oddNum = getIntent().getStringExtra("oddNum");
        processId = getIntent().getLongExtra("processId",0L);
        isOnlyDetail = getIntent().getBooleanExtra("isOnlyDetail", isOnlyDetail);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);

        oddNumItem = findViewById(R.id.item_odd_num);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        pileNumberItem = findViewById(R.id.item_pile_number);
        mixStationNameItem = findViewById(R.id.item_mix_station_name);
        designStrengthItem = findViewById(R.id.item_design_strength);

        carCodeItem = findViewById(R.id.item_car_code);
        carDriverItem = findViewById(R.id.item_car_driver);
        produceVolumeItem = findViewById(R.id.item_produce_volume);
        prodLineNameItem = findViewById(R.id.item_prod_line_name);
        prodPersonItem = findViewById(R.id.item_prod_person);
        leaveTimeItem = findViewById(R.id.item_leave_time);
        reachTimeItem = findViewById(R.id.item_reach_time);
        pouringBeginTimeItem = findViewById(R.id.item_pouring_begin_time);
        pouringFinishTimeItem = findViewById(R.id.item_pouring_finish_time);

        loadingLabel = findViewById(R.id.lb_loading);
        loadingUseTime = findViewById(R.id.tv_loading_use_time);
        loadingLine = findViewById(R.id.line_loading);
        loadingBeginLabel = findViewById(R.id.lb_loading_begin);
        loadingFinishLabel = findViewById(R.id.lb_loading_finish);
        loadingBeginTime = findViewById(R.id.tv_loading_begin_time);
        loadingFinishTime = findViewById(R.id.tv_loading_finish_time);

        leaveLabel = findViewById(R.id.lb_leave);
        reachUseTime = findViewById(R.id.tv_reach_use_time);
        reachLine = findViewById(R.id.line_reach);
        leaveFromAddress = findViewById(R.id.tv_leave_from_address);
        leaveToAddress = findViewById(R.id.tv_leave_to_address);
        leaveFromTime = findViewById(R.id.tv_leave_from_time);
        leaveToTime = findViewById(R.id.tv_leave_to_time);

        pouringLabel = findViewById(R.id.lb_pouring);
        pouringUseTime = findViewById(R.id.tv_pouring_use_time);
        pouringLine = findViewById(R.id.line_pouring);
        pouringBeginLabel = findViewById(R.id.lb_pouring_begin);
        pouringFinishLabel = findViewById(R.id.lb_pouring_finish);
        pouringBeginTime = findViewById(R.id.tv_pouring_begin_time);
        pouringFinishTime = findViewById(R.id.tv_pouring_finish_time);

        historyFromAddress = findViewById(R.id.tv_history_from_address);
        historyToAddress = findViewById(R.id.tv_history_to_address);
        historyBeginTimeItem = findViewById(R.id.item_begin_time);
        historyReachTimeItem = findViewById(R.id.item_reach_time1);

        detailLayout = findViewById(R.id.layout_detail);
        flowLayout = findViewById(R.id.layout_flow);

        loadingLayout = findViewById(R.id.layout_loading);
        pouringLayout = findViewById(R.id.layout_pouring);
        leaveLayout = findViewById(R.id.layout_leave);

        mapLayout = findViewById(R.id.layout_map);
        mapView = findViewById(R.id.map_view);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transport_detail;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void initEvent() {
        // The return button and onTextClick are handled here; onIconClick does nothing.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // With isOnlyDetail set the text is also hidden in initDefaultValues, so the
                // toggle cannot be reached and is ignored.
                if (!isOnlyDetail) {
                    // The current title-bar text decides the direction: if it reads "flow", the
                    // flow view is shown and the text changes to "detail"; any other text shows
                    // the detail view and sets the text back to "flow", so each tap alternates the
                    // two.
                    if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_pouring_process), ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                        flowLayout.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    } else {
                        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.shipping_details), ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                        flowLayout.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onIconClick() {

            }
        });
    }



    @Override
    protected void initDefaultValues() {
        // Needs titleBar to be assigned already, so initView must have run before this method.
        if (isOnlyDetail) {
            titleBar.setTextShow(false);
        }

        // One loading indicator covers all requests; onRequestFinished dismisses it when each
        // request ends.
        showDefaultLoading();

        HashMap<String, Object> values = new HashMap<>(10);
        values.put("oddNum", oddNum);
        // The detail and history requests share one map and run independently; the track request
        // is sent later from the detail reply because it needs the vehicle code and times.
        sendRequest(URLManager.Get_Transport_Task_Detail, values);
        sendRequest(URLManager.Get_Transport_History, values);

        if(!isOnlyDetail){
            // The flow fragment is put into layout_flow only when the flow view can be reached
            // through the toggle.
            DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);
        }

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Replies are told apart by their action value; an action matching none of the three
        // branches is ignored.
        if (httpUtils.getAction() == URLManager.Get_Transport_Task_Detail.action) {
            TransportDetail transportDetail = JsonFormat.decodeData(simpleResult.getData(), TransportDetail.class);

            // A reply that cannot be decoded only shows a toast; the views keep their layout
            // defaults and no track request is sent.
            if (transportDetail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_transport_details_format));
                return;
            }
            fillDetail(transportDetail);
            // The track request is sent only here, so the map depends on a decoded detail reply.
            loadTraceHistory(transportDetail);
        } else if (httpUtils.getAction() == URLManager.Get_Transport_History.action) {
            TransportHistory transportHistory = JsonFormat.decodeData(simpleResult.getData(), TransportHistory.class);

            if (transportHistory == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_transport_track_format));
                return;
            }
            fillHistory(transportHistory);

        } else if (httpUtils.getAction() == URLManager.Get_Transport_Trace_History.action) {
            List<GpsTraceHistory> historyList = JsonFormat.decodeArrayData(simpleResult.getData(), GpsTraceHistory.class);

            // A null list means decoding failed; an empty or one-point list is passed on and
            // handled by showTrace.
            if (historyList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_transport_track_format));
                return;
            }

            showTrace(historyList);
        }
    }

    private void loadTraceHistory(TransportDetail transportDetail) {
        // The track request sends the project code with the detail's mechanical code under the key
        // "termintalid" and its transport begin and end times as "from" and "to".
        Map<String , Object> dValues = new HashMap<>(4);
        dValues.put("proCode", AppConfig.proCode);
        // The order's vehicle and its transport times, as the road transport detail asks its track.
        dValues.put("termintalid", transportDetail.getMechanicalCode());
        dValues.put("from", transportDetail.getTransBeginTime());
        dValues.put("to", transportDetail.getTransEndTime());
        sendRequest(URLManager.Get_Transport_Trace_History, new ValueHolder(dValues));
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Called for every request, so it runs once for each of the three replies.
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    private void fillDetail(TransportDetail transportDetail) {
        oddNumItem.setValue(transportDetail.getOddNum());
        engineeringNameItem.setValue(transportDetail.getEngineeringShortName());
        pileNumberItem.setValue(transportDetail.getCenterStump());
        mixStationNameItem.setValue(transportDetail.getMxingStationName());
        designStrengthItem.setValue(transportDetail.getConcreteDesignMark());
        // The driver row always shows "-"; the detail reply supplies no value for it.
        carDriverItem.setValue("-");
        // The formatted load capacity is followed by the cubic-metre unit.
        produceVolumeItem.setValue(NumberUtils.formatNumber(transportDetail.getLoadCapacity()) + "m³");
        prodLineNameItem.setValue(transportDetail.getProdLineName());
        prodPersonItem.setValue(transportDetail.getOptName());
        carCodeItem.setValue(transportDetail.getCarNum());

        // The four time rows each show the no_record text when their value is null or empty, and
        // the raw string otherwise.
        if (transportDetail.getProdEndTime() == null || "".equals(transportDetail.getProdEndTime())) {
            leaveTimeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.no_record));
        } else {
            leaveTimeItem.setValue(transportDetail.getProdEndTime());
        }

        if (transportDetail.getTransEndTime() == null || "".equals(transportDetail.getTransEndTime())) {
            reachTimeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.no_record));
        } else {
            reachTimeItem.setValue(transportDetail.getTransEndTime());
        }

        if (transportDetail.getPouringBeginTime() == null || "".equals(transportDetail.getPouringBeginTime())) {
            pouringBeginTimeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.no_record));
        } else {
            pouringBeginTimeItem.setValue(transportDetail.getPouringBeginTime());
        }
        if (transportDetail.getPouringEndTime() == null || "".equals(transportDetail.getPouringEndTime())) {
            pouringFinishTimeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.no_record));
        } else {
            pouringFinishTimeItem.setValue(transportDetail.getPouringEndTime());
        }

        // Event entries are matched by position: index 0 is loading, 1 is leaving/transport and 2
        // is pouring. With a list of two entries, for example, the pouring step is hidden and the
        // other two are filled.
        if (transportDetail.getEventConcrete().size() >= 3) {
            TransportDetail.TransportItem item = transportDetail.getEventConcrete().get(2);
            // An empty duration hides the field; any other value is wrapped in brackets, so "25"
            // is shown as "(25)".
            if (item.getUseTime() == null || "".equals(item.getUseTime())) {
                pouringUseTime.setVisibility(View.GONE);
            } else {
                pouringUseTime.setText("(" + item.getUseTime() + ")");
            }
            pouringBeginLabel.setText(item.getBeginEventName());
            pouringFinishLabel.setText(item.getEndEventName());
            pouringBeginTime.setText(item.getBeginTime());
            pouringFinishTime.setText(item.getEndTime());
            pouringLabel.setText(item.getTitle());
        } else {
            pouringLayout.setVisibility(View.GONE);
        }

        if (transportDetail.getEventConcrete().size() >= 2) {
            TransportDetail.TransportItem item = transportDetail.getEventConcrete().get(1);
            if (item.getUseTime() == null || "".equals(item.getUseTime())) {
                reachUseTime.setVisibility(View.GONE);
            } else {
                reachUseTime.setText("(" + item.getUseTime() + ")");
            }
            leaveFromAddress.setText(item.getBeginEventName());
            leaveToAddress.setText(item.getEndEventName());
            leaveFromTime.setText(item.getBeginTime());
            leaveToTime.setText(item.getEndTime());
            leaveLabel.setText(item.getTitle());
        } else {
            leaveLayout.setVisibility(View.GONE);
        }

        if (transportDetail.getEventConcrete().size() >= 1) {
            TransportDetail.TransportItem item = transportDetail.getEventConcrete().get(0);
            if (item.getUseTime() == null || "".equals(item.getUseTime())) {
                loadingUseTime.setVisibility(View.GONE);
            } else {
                loadingUseTime.setText("(" + item.getUseTime() + ")");
            }
            loadingBeginLabel.setText(item.getBeginEventName());
            loadingFinishLabel.setText(item.getEndEventName());
            loadingBeginTime.setText(item.getBeginTime());
            loadingFinishTime.setText(item.getEndTime());
            loadingLabel.setText(item.getTitle());
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void fillHistory(TransportHistory transportHistory) {
        historyFromAddress.setText("拌和站:" + transportHistory.getMixingStationName());
        historyToAddress.setText("施工部位:" + transportHistory.getEngineeringShortName());

        // Despite its name, isTimeNull ends up true only when both the begin and the end time are
        // non-empty.
        boolean isTimeNull = transportHistory.getTransBeginTime() != null && !"".equals(transportHistory.getTransBeginTime());
        isTimeNull = transportHistory.getTransEndTime() != null && !"".equals(transportHistory.getTransEndTime()) && isTimeNull;
        // If either time is missing, for example a begin time with an empty end time, both rows
        // are hidden rather than showing half a range.
        if (!isTimeNull) {
            historyBeginTimeItem.setVisibility(View.GONE);
            historyReachTimeItem.setVisibility(View.GONE);
        } else {
            historyBeginTimeItem.setValue(transportHistory.getTransBeginTime());
            historyReachTimeItem.setValue(transportHistory.getTransEndTime());
        }
    }

    private void showTrace(List<GpsTraceHistory> list) {
        // A track needs at least two points to form a line and give a start and end marker, so
        // anything shorter hides the map block.
        boolean isEmpty = list == null || list.size() < 2;
        if (isEmpty) {
            mapLayout.setVisibility(View.GONE);
            return;
        }

        BaiduMap baiduMap = mapView.getMap();

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        // With gestures off, the map keeps the view that fitTraceBounds sets.
        baiduMap.getUiSettings().setAllGesturesEnabled(false);

        fitTraceBounds(baiduMap, list);
    }

    /**
     * Finds the smallest and largest latitude and longitude over all points to form the corners of
     * a box. Points (31.2, 121.3) and (31.4, 121.1) give southwest (31.2, 121.1) and northeast
     * (31.4, 121.3).
     */
    private void fitTraceBounds(BaiduMap baiduMap, List<GpsTraceHistory> list) {
        double maxLatitude = Double.MIN_VALUE;
        double minLatitude = Double.MAX_VALUE;
        double maxLongitude = Double.MIN_VALUE;
        double minLongitude = Double.MAX_VALUE;

        for (GpsTraceHistory trace : list) {
            if (trace.getLat() > maxLatitude) {
                maxLatitude = trace.getLat();
            }
            if (trace.getLat() < minLatitude) {
                minLatitude = trace.getLat();
            }
            if (trace.getLng() > maxLongitude) {
                maxLongitude = trace.getLng();
            }
            if (trace.getLng() < minLongitude) {
                minLongitude = trace.getLng();
            }
        }

        LatLng southwest = new LatLng(minLatitude, minLongitude);
        LatLng northeast = new LatLng(maxLatitude, maxLongitude);

        // Both corners go through CoordinateTransform2.toBd09 before the bounds are built, while
        // drawTrace takes each point from getBaiduLatLng.
        southwest = CoordinateTransform2.toBd09(southwest);
        northeast = CoordinateTransform2.toBd09(northeast);

        // The map status is set before the overlays are added, so the camera fits the box around
        // the whole track.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(buildBounds(southwest, northeast)));

        drawTrace(baiduMap, list);
    }

    /**
     * Every point joins one polyline, 10 pixels wide, in list order.
     */
    private void drawTrace(BaiduMap baiduMap, List<GpsTraceHistory> list) {
        List<LatLng> latLngList = new ArrayList<>();
        for (GpsTraceHistory trace : list) {
            latLngList.add(trace.getBaiduLatLng());
        }

        PolylineOptions polylineOptions = new PolylineOptions()
                .width(10)
                .color(0xFF64F849)
                .points(latLngList);

        baiduMap.addOverlay(polylineOptions);

        // showTrace already requires at least two points, so the first and last points always
        // exist and differ in index.
        LatLng startPoint = latLngList.get(0);
        LatLng endPoint = latLngList.get(latLngList.size() - 1);

        addTraceMarker(baiduMap, true, startPoint);
        addTraceMarker(baiduMap, false, endPoint);
    }

    private void addTraceMarker(BaiduMap baiduMap, boolean isStart, LatLng latLng) {
        // The marker is placed at a new LatLng with the same coordinates as the given point.
        LatLng point = new LatLng(latLng.latitude, latLng.longitude);

        BitmapDescriptor iconBd;
        // isStart picks the start icon; otherwise the end icon is used.
        if (isStart) {
            iconBd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_start);
        } else {
            iconBd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_track_end);
        }
        OverlayOptions markerOptions = new MarkerOptions().position(point).icon(iconBd);
        baiduMap.addOverlay(markerOptions);
    }

    /**
     * The bounds include only the two given corners, which is enough because they are the box's
     * extreme points.
     */
    public LatLngBounds buildBounds(LatLng southwest, LatLng northeast) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(southwest);
        boundsBuilder.include(northeast);

        return boundsBuilder.build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is resumed after the activity and paused or destroyed before it, following the
        // activity lifecycle.
        if(mapView!=null){
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if(mapView!=null){
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(mapView!=null){
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
