/*
 * Shows one transport work order chosen by the oddNum extra: its text fields, its start and end
 * transport events, and the vehicle's track drawn on a Baidu MapView. initDefaultValues requests
 * the order detail. On success the text is bound, then events are requested by order number and
 * the track by the detail's mechanical id and task time window. The events are folded into one
 * bean holding the begin-area and end-area events. Track points are converted, collected in
 * trackPoints, drawn and fitted, or the map area is hidden when there are fewer than three.
 * onPause, onResume and onDestroy forward to the MapView.
 */
package com.selrelin.jiading.ui.activity.tunnel.workdetial;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadTransportTrackBean;
import com.selrelin.jiading.model.tunnel.TransforYZCDetail;
import com.selrelin.jiading.model.tunnel.TunnelTansforBean;
import com.selrelin.jiading.model.tunnel.TunnelTansforEvent;
import com.selrelin.jiading.ui.adapter.tunnel.TansforEventAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TunnelYZCTransforDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private TextView orderIdText;
    private TextView partProjectText;//所属工程
    private TextView qqzhText;//起止桩范围
    private TextView carIdText;
    private TextView driverNameText;
    private TextView loadText;
    private TextView startPointText;
    private TextView endPointText;
    private TextView playText;
    private RecyclerView transportEventList;
    private FrameLayout mapLayout;
    private BaiduMap baiduMap;
    private MapView mapView;
    private LinearLayout trackHeadLayout;

    /**
     * Each overlay added by drawTrack overwrites these two fields, so they hold only the last one.
     */
    private OverlayOptions polylineOptions;
    private Polyline polyline;

    /**
     * The order number from the intent. When it is empty, no request is sent.
     */
    private String oddNum;
    private String engineeringCode;

    private int mechanicalId;

    /**
     * Created in initDefaultValues. Each track response appends to it without clearing it.
     */
    private List<LatLng> trackPoints;
    /**
     * The decoded history entries, which are changed in place to hold the converted coordinates.
     */
    private List<RoadTransportTrackBean.History> trackHistory;
    /**
     * One request is sent, for page 1 with up to 5000 points. No further pages are requested.
     */
    private int pageSize = 5000;
    private int pageIndex = 1;

    @Override
    public void initData(Bundle bundle) {
        oddNum = getIntent().getStringExtra("oddNum");
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        mechanicalId = getIntent().getIntExtra("mechanicalId", -1);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        orderIdText = findViewById(R.id.text_order_id);
        partProjectText = findViewById(R.id.text_part_project);
        qqzhText = findViewById(R.id. text_qqzh);
        carIdText = findViewById(R.id.text_car_id);
        driverNameText = findViewById(R.id.text_drive_name);
        loadText = findViewById(R.id.text_load);
        startPointText = findViewById(R.id.text_start_point);
        endPointText = findViewById(R.id.text_end_point);
        transportEventList = findViewById(R.id.rv_trans_list);
        mapLayout = findViewById(R.id.layout_map);
        playText = findViewById(R.id.tv_play);
        mapView = findViewById(R.id.map_view);
        trackHeadLayout = findViewById(R.id.layout_track_head);

        // The map is for display only: all gestures are off, zoom controls are hidden, the scale
        // is shown, and the logo sits at bottom left.
        baiduMap = mapView.getMap();
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Must exist before any track response arrives, because the track branch appends to it.
        trackPoints = new ArrayList<>();
        requestOrderDetail();
    }

    //获取转运工单详情
    private void requestOrderDetail() {
        // Without an order number, nothing is requested and no loading indicator is shown.
        if (!TextUtils.isEmpty(oddNum)) {
            Map<String, Object> jsonObject = new HashMap<>(10);
            jsonObject.put("oddNum", oddNum);
            sendRequest(URLManager.GetTransportWorkOrderDetail, jsonObject);
            showDefaultLoading();
        }
    }

    private void requestTrack(TransforYZCDetail detail) {
        HashMap<String, Object> map = new HashMap<>(10);
        // The track is queried using the detail's mechanical id as the entity name, over the
        // task's begin-to-end time window.
        map.put("entityName", detail.getMechanicalId());
        map.put("startTime", detail.getTaskBeginTime());
        map.put("endTime", detail.getTaskEndTime());
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        sendRequest(URLManager.GetTrack, map);
        showDefaultLoading();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        // Loading is dismissed at the start of every successful response, before branching.
        dismissLoading();
        if (request.getAction() == URLManager.GetTransportWorkOrderDetail.action) {
            TransforYZCDetail detail = JsonFormat.decodeData(result.getData(), TransforYZCDetail.class);
            if(detail == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if(detail != null) {
                bindOrderDetail(detail);
                // The events and track requests are sent one after the other. Their responses are
                // handled on their own in the branches below.
                requestTransportEvents(detail.getOddNum());
                requestTrack(detail);

            }
        } else if (request.getAction() == URLManager.GetTransportEventList.action) {
            List<TunnelTansforEvent> list = JsonFormat.decodeArrayData(result.getData(), TunnelTansforEvent.class);
            if(list == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // An empty list sets no adapter, so the event list stays blank.
            if(list == null || list.isEmpty()) {
            } else {
                TunnelTansforBean bean = new TunnelTansforBean();
                // A begin-area code becomes the start event and an end-area code the end event;
                // other codes are ignored. If a code repeats, the last one wins.
                for(TunnelTansforEvent event : list) {
                    if("KEY_TRANSPORT_BEGIN_AREA".equals(event.getEventCode())) {
                        bean.setStart(event);
                    } else if("KEY_TRANSPORT_END_AREA".equals(event.getEventCode())) {
                        bean.setEnd(event);
                    }
                }

                List<TunnelTansforBean> list2 = new ArrayList<>();
                // A bean with neither event is dropped, so the adapter gets an empty list.
                // Otherwise it gets exactly one row.
                if(bean.getStart() != null || bean.getEnd() != null){
                    list2.add(bean);
                }
                showTransportEvents(list2);
            }
        } else if (request.getAction() == URLManager.GetTrack.action) {
            final RoadTransportTrackBean trackBean = JsonFormat.decodeData(result.getData(),
                    RoadTransportTrackBean.class);
            if(trackBean == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            if(trackBean.getPoints() != null){
                trackHistory = trackBean.getPoints();
                for(int i = 0;i < trackHistory.size();i++){
                    // Each point is passed through CoordinateTransform2.toBd09. The result is
                    // written back into the history entry, which is marked with source "1", and is
                    // appended to trackPoints, so both lists stay aligned by index.
                    LatLng baidu = CoordinateTransform2.toBd09(new LatLng(trackHistory.get(i).getLatitude(),trackHistory.get(i).getLongitude()));
                    trackHistory.get(i).setLatitude(baidu.latitude);
                    trackHistory.get(i).setLongitude(baidu.longitude);
                    trackHistory.get(i).setSource("1");
                    trackPoints.add(baidu);
                }

                //绘制轨迹
                if(trackPoints != null && trackPoints.size() > 2){
                    drawTrack(trackHistory,trackPoints);
                }else{
                    mapLayout.setVisibility(View.GONE);
                    trackHeadLayout.setVisibility(View.GONE);
                }
            }else{
                mapLayout.setVisibility(View.GONE);
                trackHeadLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans every point for the extreme latitudes and longitudes, widens them with buildBounds,
     * and sets the map status to fit that box within the view's current pixel size.
     */
    private void fitMapToTrack(List<RoadTransportTrackBean.History> trackHistory) {
        double maxLat = Double.MIN_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLng = Double.MIN_VALUE;
        double minLng = Double.MAX_VALUE;
        //找到边界点
        for(RoadTransportTrackBean.History h:trackHistory){
            if(h.getLatitude() > maxLat){
                maxLat = h.getLatitude();
            }
            if(h.getLatitude() < minLat){
                minLat = h.getLatitude();
            }
            if(h.getLongitude() > maxLng){
                maxLng = h.getLongitude();
            }
            if(h.getLongitude() < minLng){
                minLng = h.getLongitude();
            }
        }
        //地图缩放到轨迹区域内
        if(trackHistory.size() > 0){
            LatLng sw = new LatLng(minLat,minLng);
            LatLng ne = new LatLng(maxLat,maxLng);
            LatLngBounds latlnbounds = buildBounds(sw,ne);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latlnbounds,mapView.getWidth(),mapView.getHeight()));
        }
    }

    //重新构建上下左右边界
    public LatLngBounds buildBounds(LatLng sw,LatLng ne){
        double distanceLng = sw.longitude - ne.longitude;
        double distanceLat = sw.latitude - ne.latitude;
        sw = new LatLng(sw.latitude+distanceLat/10,sw.longitude+distanceLng/10);
        ne = new LatLng(ne.latitude-distanceLat/10,ne.longitude-distanceLng/10);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sw);
        builder.include(ne);
        return builder.build();
    }

    /**
     * 根据轨迹点画线
     */
    private void drawTrack(List<RoadTransportTrackBean.History> trackHistory, List<LatLng> trackPoints) {

        for(int i = 0;i < trackHistory.size();i++){
            if(i == 0){
                polylineOptions = new PolylineOptions().width(7)
                        .color(Color.parseColor("#54F237"))
                        .points(trackPoints);
                polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                polyline.setZIndex(1);
            }else if(i == trackHistory.size() - 1){
                polylineOptions = new PolylineOptions().width(7)
                        .color(Color.parseColor("#54F237"))
                        .points(trackPoints);
                polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                polyline.setZIndex(3);
            }else{
                polylineOptions = new PolylineOptions().width(7)
                        .color(Color.parseColor("#54F237"))
                        .points(trackPoints);
                polyline = (Polyline) baiduMap.addOverlay(polylineOptions);
                polyline.setZIndex(2);
            }
        }

        // Fitting runs after the overlays are added, using the converted coordinates stored in the
        // history entries.
        fitMapToTrack(trackHistory);
    }

    private void showTransportEvents(List<TunnelTansforBean> list) {
        // A new adapter is built each time events arrive.
        TansforEventAdapter adapter = new TansforEventAdapter(this);
        adapter.setEvents(list);
        transportEventList.setLayoutManager(new LinearLayoutManager(this));
        transportEventList.setItemAnimator(new DefaultItemAnimator());
        transportEventList.setAdapter(adapter);
    }

    //转运事件列表
    private void requestTransportEvents(String oddNum) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "oddNum", oddNum);
        sendRequest(URLManager.GetTransportEventList, jsonObject);
    }

    private void bindOrderDetail(TransforYZCDetail detail) {
        orderIdText.setText(detail.getOddNum());//单号
        partProjectText.setText(detail.getEngineeringShortName());//工程名
        // Uses the same stump-range helper and "K" prefix as the task detail screen.
        qqzhText.setText(NumberUtils.formatStumpRange("K",detail.getBeginStump(), detail.getEndStump()));//桩号
        carIdText.setText(detail.getMechanicalCode());//车牌号
        // The transport volume is shown with three decimals, so 12.5 becomes "12.500".
        loadText.setText(String.format("%.3f",detail.getTransportVolume()));//转运方量
        startPointText.setText(detail.getStartTransportAreaName());//开始点位
        endPointText.setText(detail.getTerminusTransportAreaName());//结束点位
        driverNameText.setText(detail.getDriverName());

    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
        // After the base handling, the server's message is also shown as a toast.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int availableNetwork, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the view after destroy makes the later null check in onPause skip it.
        if(mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_yac_transfor_detail;
    }
}
