/*
 * Lets the user create a road line or edit an existing one, covering name, start and end points,
 * haul distance, average speed and derived travel time, with a non-interactive Baidu map preview
 * of the route. When a "LineListInfo" extra is present, the line detail and its point list are
 * requested once the map has loaded. The points are converted with toBd09, drawn as a polyline
 * with labelled markers, and used to fill the start and end type items. Start, end and point
 * editing happen in EditRoadLineActivity, launched with startActivity; coordinates and points
 * arrive back here through onNewIntent extras. Saving posts the line first, and outside point-edit
 * mode the reply's id is stamped on every point, which are converted with bd09ToWgs84 and posted
 * next. Every network reply lands in onDataSuccess, which dispatches on the request's action.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.LineManageId;
import com.selrelin.jiading.model.road.LineMangeInfoBean;
import com.selrelin.jiading.model.road.RoadLineManageListBean;
import com.selrelin.jiading.model.road.RoadLinePointsBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Edit mode depends only on whether lineListBean is non-null; both modes share the same fields,
 * screen and save path.
 */
public class AddRoadLineManageActivity extends BaseActivity {
    private EditText averageSpeedEdit;
    private ItemView timeItem;
    private EditText lineNameEdit;
    private ItemView endTypeItem;
    private ItemView startTypeItem;
    private MapView mapView;
    private TitleBarView titleBar;
    private RelativeLayout editLineLayout;
    private ItemView mapReviewItem;
    private ItemView lineNumItem;
    private ItemView haulDistanceItem;
    private ItemView startPosItem;
    private ItemView endPosItem;
    private TextView editLineText;

    /**
     * Coordinates sent by submitLine. They come either unconverted from the line detail reply or
     * from onNewIntent extras; the detail path displays them only after toBd09.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;

    /**
     * Non-null only when the screen was opened for an existing line.
     */
    private RoadLineManageListBean lineListBean;
    private LineMangeInfoBean lineInfo;
    /**
     * Route points, replaced by each GetPointList reply or onNewIntent. The display path rewrites
     * them in place with toBd09, and the save path rewrites them in place again before posting.
     */
    private List<RoadLinePointsBean> linePoints;
    private BitmapDescriptor circleIcon;
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private BaiduMap baiduMap;
    private MarkerOptions markerOptions;
    private Marker marker;
    private OverlayOptions polylineOptions;
    private double accumulatedDistance = 0;
    //保存生成的图片
    private Bitmap markerBitmap = null;
    /**
     * Polyline coordinates appended by each GetPointList reply; they are cleared before a reload
     * so the redrawn line does not include the previous points.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Server id of the line, taken from the list bean and then overwritten by the detail reply,
     * the save reply or the "lineId" extra in onNewIntent.
     */
    private String lineId="";
    private LineManageId lineManageId;
    /**
     * Set from the "EditLinePoint" extra on every onNewIntent. When true, saving the line closes
     * the screen without posting points, and a point save reloads the map instead of closing.
     */
    private boolean editLinePoint;
    /**
     * Passed unchanged to every EditRoadLineActivity and RoadLookCoordinateDetailActivity launch.
     */
    private int roadTunnerLine;
    /**
     * Travel time in seconds with fractions kept; it is truncated to int only when submitted.
     */
    private double timeConsuming;
    /**
     * Haul distance in km, parsed from haulDistanceItem, whose text is always meters / 1000 where
     * this class sets it.
     */
    private double distance;
    private double speed;

    @Override
    public void initEvent() {
        // The title bar's text action is the save action.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                // Checks stop at the first failure, so only one toast appears; start and end are
                // tested by whether their item text is empty.
                if (TextUtils.isEmpty(lineNameEdit.getText().toString().trim())){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_fill_in_the_line_name));
                    return;
                }
                if (TextUtils.isEmpty(startPosItem.getValue())){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_add_the_starting_point));
                    return;
                }
                if (TextUtils.isEmpty(endPosItem.getValue())){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_add_the_ending_point));
                    return;
                }
                if (TextUtils.isEmpty(averageSpeedEdit.getText().toString())){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_enter_the_average_line_speed));
                    return;
                }
                // Speed text that does not parse is sent as 0.
                double parseDoubleOrDefault = ToolUtils.parseDoubleOrDefault(averageSpeedEdit.getText().toString().trim(), 0);
                // The km value shown is multiplied by 1000 before sending, so "12.50" goes out as
                // "12500.0"; timeConsuming is truncated to whole seconds.
                submitLine(lineId, lineNameEdit.getText().toString().trim(),
                        ""+startLat, ""+startLng, ""+endLat, ""+endLng,
                        ""+Double.parseDouble(haulDistanceItem.getValue())*1000, parseDoubleOrDefault, (int) timeConsuming);
            }
        });
        editLineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only possible after GetPointList has filled linePoints; the list is passed as
                // Serializable together with the current lineId and EditLinePoint=true.
                if (linePoints!=null){
                    Intent intent = new Intent(AddRoadLineManageActivity.this, EditRoadLineActivity.class);
                    Serializable coordinate = (Serializable) linePoints;
                    intent.putExtra("LineListCoordinate",coordinate);
                    intent.putExtra("LineManageId",lineId);
                    intent.putExtra("EditLinePoint",true);
                    intent.putExtra("RoadTunnerLine", roadTunnerLine);
                    startActivity(intent);
                }
            }
        });

        // Opens a view of the saved points by line id; this item is made visible in the point-list
        // handler once at least two points load.
        mapReviewItem.setOnClickListener(v -> {
            Intent intent = new Intent(this, RoadLookCoordinateDetailActivity.class);
            intent.putExtra("LineManageId", lineId);
            intent.putExtra("RoadTunnerLine", roadTunnerLine);
            startActivity(intent);
        });

        // Opens the start-point picker (addLineStartEnd=1). It requires network access and a name,
        // where the name check compares against the please_input text rather than testing for
        // emptiness.
        startPosItem.setOnClickListener(v -> {
            if (!AppConfig.isNetworkAvailable()){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.current_net_disabled));
                return;
            }
            if (ToolUtils.getStringRes(getBaseContext(),R.string.please_input).equals(lineNameEdit.getText().toString().trim())){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_fill_in_the_line_name));
                return;
            }

            Intent intent = new Intent(this, EditRoadLineActivity.class);
            intent.putExtra("addLineStartEnd",1);
            intent.putExtra("addLineName",lineNameEdit.getText().toString().trim());
            intent.putExtra("RoadTunnerLine", roadTunnerLine);
            // The existing points, distance and name are passed only when a route is already
            // loaded, so the picker can start from it.
            if (linePoints!=null && linePoints.size()>0){
                intent.putExtra("LineListCoordinate",(Serializable)linePoints);
                intent.putExtra("RoadLineToalDistance",haulDistanceItem.getValue());
                intent.putExtra("RoadLineName",lineNameEdit.getText().toString().trim());
            }
            startActivity(intent);
        });

        // Opens the end-point picker (addLineStartEnd=2) and refuses while the start item still
        // shows the not_add text; unlike the start picker it makes no network check.
        endPosItem.setOnClickListener(v -> {
            if (ToolUtils.getStringRes(getBaseContext(),R.string.not_add).equals(startPosItem.getValue())){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_add_the_starting_point));
                return;
            }
            Intent intent = new Intent(this, EditRoadLineActivity.class);
            intent.putExtra("addLineStartEnd",2);
            intent.putExtra("RoadTunnerLine", roadTunnerLine);
            if (linePoints!=null && linePoints.size()>0){
                intent.putExtra("LineListCoordinate",(Serializable) linePoints);
                intent.putExtra("RoadLineToalDistance",haulDistanceItem.getValue());
                intent.putExtra("RoadLineName",lineNameEdit.getText().toString());
            }
            startActivity(intent);
        });

        averageSpeedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(averageSpeedEdit.getText().toString())){
                    speed = 0.0;
                    timeItem.setValue("0");
                    return;
                }
                if(TextUtils.isEmpty(averageSpeedEdit.getText().toString())) {
                    speed = 0.0;
                }else{
                    speed = ToolUtils.parseDoubleOrDefault(averageSpeedEdit.getText().toString(), 0);
                }
                // The distance comes from the displayed km text, so the time follows whatever the
                // last detail load or onNewIntent put there.
                if(TextUtils.isEmpty(haulDistanceItem.getValue())){
                    distance = 0.0;
                }else {
                    distance = Double.valueOf(haulDistanceItem.getValue());
                }
                // Time in seconds = km / (km/h) * 3600. For example, 12.5 km at 50 km/h gives 900
                // s, shown as "15分00秒". An empty speed is caught above. A typed 0, or text that
                // does not parse, shows "0" as well.
                if (speed == 0) {
                    timeConsuming = 0;
                    timeItem.setValue("0");
                    return;
                }
                // timeConsuming keeps fractional seconds; only the displayed value is truncated to
                // a whole second.
                timeConsuming=distance/speed*3600;
                timeItem.setValue(formatTime(new Double(distance / speed * 3600).longValue()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Icons are decoded once; bigPic reads their bitmaps to size every labelled marker, and
        // the start marker uses startIcon directly.
        circleIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);
        startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_start_pos);
        endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_end_pos);

        // A missing extra leaves this null, which initDefaultValues treats as a new line.
        lineListBean = (RoadLineManageListBean) getIntent().getSerializableExtra("LineListInfo");
        roadTunnerLine = getIntent().getIntExtra("RoadTunnerLine",0);

    }

    @Override
    public void initView() {
        averageSpeedEdit = findViewById(R.id.et_line_avar_speed);
        timeItem = findViewById(R.id.item_line_times);
        lineNameEdit = findViewById(R.id.et_line_name);
        endTypeItem = findViewById(R.id.item_end_type);
        startTypeItem = findViewById(R.id.item_start_type);
        mapView = findViewById(R.id.map_view);
        titleBar = findViewById(R.id.title_view);
        editLineLayout = findViewById(R.id.rl_edit_line);
        mapReviewItem = findViewById(R.id.item_map_review);
        lineNumItem = findViewById(R.id.item_line_num);
        lineNameEdit = findViewById(R.id.et_line_name);
        haulDistanceItem = findViewById(R.id.item_haul_distance);
        startPosItem = findViewById(R.id.item_start_pos);
        endPosItem = findViewById(R.id.item_end_pos);
        editLineText = findViewById(R.id.tv_edit_line);
    }

    /**
     * 在地图上绘制起点、中间点和终点标记
     *
     * @param linePoints 点集合
     */
    private void drawLinePoints(List<RoadLinePointsBean> linePoints) {
        // The point type picks the marker: 1 is a plain start icon, 0 is an intermediate marker
        // labelled with sequence and distance in meters, and any other value is the terminus
        // marker labelled with its distance.
        for (RoadLinePointsBean point : linePoints) {
            if (point.getType() == 1) {
                LatLng startP = new LatLng(point.getLat(), point.getLng());
                // zIndex 1 keeps the start icon below the labelled markers, which use 2 for
                // intermediate points and 3 for the terminus.
                markerOptions = new MarkerOptions().position(startP).icon(startIcon).zIndex(1);
                marker = (Marker) baiduMap.addOverlay(markerOptions);

            } else if (point.getType() == 0) {
                addMarker(new LatLng(point.getLat(), point.getLng()), ToolUtils.getStringRes(getBaseContext(),R.string.intermediate_point) + point.getSeq() + "：" + point.getDistance()
                        +ToolUtils.getStringRes(getBaseContext(),R.string.meter), false);

            } else {
                addMarker(new LatLng(point.getLat(), point.getLng()), ToolUtils.getStringRes(getBaseContext(),R.string.activity_terminus) + point.getDistance()
                        +ToolUtils.getStringRes(getBaseContext(),R.string.meter), true);
            }
        }
        // Fits to the field rather than the parameter; the only caller passes that field, so both
        // are the same list.
        fitMapToPoints(this.linePoints);
    }

    @Override
    protected void initDefaultValues() {
        baiduMap = mapView.getMap();
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        // With gestures off, the map is a fixed preview whose view is set only by fitMapToPoints.
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        if (lineListBean!=null){
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(),R.string.edit_line),ToolUtils.getStringRes(getBaseContext(),R.string.cofirm));
            editLineText.setVisibility(View.VISIBLE);
            lineId=lineListBean.getId();
            // Detail and points are requested only after the map has loaded, so drawing and
            // fitMapToPoints, which reads the view's width and height, work on a ready map.
            baiduMap.setOnMapLoadedCallback(this::onCheckAll);
        }else {
            // A new line has no saved points, so the map stays hidden; only the point-list handler
            // makes it visible.
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * The detail and point-list handlers write different fields, so either reply can be handled
     * first.
     */
    private void onCheckAll() {
        requestLineDetail(lineListBean);
        findIndex(lineListBean.getId());
    }

    @Override
    public void onNetworkChanged(int connectType, boolean hadNet) {
        super.onNetworkChanged(connectType, hadNet);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int connectType, boolean hadNet) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_roadline_manage;
    }

    /**
     * 保存线路信息
     * @param lineName
     * @param startLat
     * @param startLng
     * @param distance
     * @param speed
     * @param timeConsuming
     */
    private void submitLine(String lineId, String lineName, String startLat, String startLng, String endLat, String endLng, String distance,
                            double speed, int timeConsuming) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // The id key is left out only when lineId equals "0".
        if (!"0".equals(lineId)){
            params.put("id",lineId);
        }
        params.put("lineName", lineName);
        params.put("startLat", startLat);
        params.put("startLng", startLng);
        params.put("endLat", endLat);
        params.put("endLng", endLng);
        // distance is a meter string, speed the parsed average speed, and timeConsuming whole
        // seconds.
        params.put("distance", distance);
        params.put("speed", speed);
        params.put("timeConsuming", timeConsuming);
        sendRequest(URLManager.GetAddOrEditRoadLine,params);
    }

    /**
     * Posts the whole point list as the request body, so the caller must already have set lineId
     * and the coordinates on each point.
     */
    private void submitLinePoints(List<RoadLinePointsBean> linePoints) {
        showDefaultLoading();
        sendRequest(URLManager.AddOrEditPoint,linePoints);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        dismissLoading();

        // Each branch matches one request by its action: save line, save points, line detail or
        // point list.
        if (utils.getAction() == URLManager.GetAddOrEditRoadLine.action) {
            lineManageId = (LineManageId) JsonFormat.decodeData(result.getData(), LineManageId.class);
            if (lineManageId==null){
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // The server's id replaces lineId and is stamped on every point below.
            lineId = lineManageId.getLineId();
            // In point-edit mode this save posts no points, because onNewIntent posts them when it
            // receives coordinates.
            if (editLinePoint){
                ToastHelper.showToast(result.getMsg());
                finish();
                return;
            }
            // Each point gets the new lineId and is converted in place with bd09ToWgs84, so
            // linePoints no longer holds map coordinates afterwards. With no points, nothing is
            // posted and the screen stays open.
            if (linePoints!=null && linePoints.size()>0 && !editLinePoint){
                for (int i = 0; i < linePoints.size(); i++) {
                    RoadLinePointsBean roadLinePointsBean = linePoints.get(i);
                    double bdLat = roadLinePointsBean.getLat();
                    double bdLng = roadLinePointsBean.getLng();
                    linePoints.get(i).setLineId(lineId);
                    // The conversion runs twice per point, using index 0 as latitude and 1 as
                    // longitude; both calls use the values read before either setter runs.
                    linePoints.get(i).setLat(CoordinateTransform2.bd09ToWgs84(bdLat,bdLng)[0]);
                    linePoints.get(i).setLng(CoordinateTransform2.bd09ToWgs84(bdLat,bdLng)[1]);
                }
                submitLinePoints(linePoints);
            }

        }else if (utils.getAction()==URLManager.AddOrEditPoint.action){
            // After a point edit the map is rebuilt from the server. Both lists and all overlays
            // are cleared first, because the point-list handler appends to latLngs and adds
            // overlays without removing old ones.
            if (editLinePoint){
                if (linePoints!=null){
                    linePoints.clear();
                }
                if (latLngs!=null){
                    latLngs.clear();
                }
                baiduMap.clear();
                findIndex(lineId);
            }else {
                // Final step of a normal save: the screen closes only after the points are stored.
                ToastHelper.showToast(result.getMsg());
                finish();
            }
        }else if (utils.getAction()==URLManager.GetRoadLineDetail.action) {

            lineInfo = (LineMangeInfoBean) JsonFormat.decodeData(result.getData(), LineMangeInfoBean.class);
            if (lineInfo==null){
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // The detail's id replaces the list bean's id.
            lineId = lineInfo.getId();
            lineNameEdit.setText(lineInfo.getLineName());
            // The distance arrives in meters and is shown in km.
            haulDistanceItem.setValue(""+ NumberUtils.formatDecimal(lineInfo.getDistance() / 1000.0));
            // setText fires the speed TextWatcher, which computes timeConsuming from the distance
            // set just above; that is why the distance is set first.
            averageSpeedEdit.setText(lineInfo.getSpeed()+"");
            // Shows the stored time in seconds through formatTime, replacing the time the watcher
            // just displayed; timeConsuming keeps the watcher's value.
            timeItem.setValue(formatTime(Long.valueOf(lineInfo.getTimeConsuming())));
            // Stored coordinates are kept unconverted for resubmission, while the items below show
            // them after toBd09 with six decimals.
            startLat=lineInfo.getStartLat();
            startLng=lineInfo.getStartLng();
            endLat=lineInfo.getEndLat();
            endLng=lineInfo.getEndLng();
            String slat = String.format("%.6f", CoordinateTransform2.toBd09(new LatLng(lineInfo.getStartLat(), lineInfo.getStartLng())).latitude);
            String slng = String.format("%.6f", CoordinateTransform2.toBd09(new LatLng(lineInfo.getStartLat(), lineInfo.getStartLng())).longitude);
            startPosItem.setValue(slat+","+slng);

            String elat = String.format("%.6f", CoordinateTransform2.toBd09(new LatLng(lineInfo.getEndLat(), lineInfo.getEndLng())).latitude);
            String elng = String.format("%.6f", CoordinateTransform2.toBd09(new LatLng(lineInfo.getEndLat(), lineInfo.getEndLng())).longitude);
            endPosItem.setValue(elat+","+elng);

            // Start and end cannot be picked again for an existing line; the route is changed
            // through editLineText instead.
            startPosItem.setEnabled(false);
            endPosItem.setEnabled(false);
        }else if (utils.getAction()==URLManager.GetPointList.action){
            // A null list means decoding failed, while an empty list is not an error and simply
            // draws nothing.
            linePoints = JsonFormat.decodeArrayData(result.getData(), RoadLinePointsBean.class);
            if (linePoints==null){
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (linePoints.size()==0){
                return;
            }
            // A single point cannot form a polyline, so it is ignored and the review item is not
            // shown.
            if (linePoints.size() >= 2) {
                mapReviewItem.setVisibility(View.VISIBLE);
                //请求成功后,将84坐标转为bd坐标
                for (int i = 0; i < linePoints.size(); i++) {
                    // Points are rewritten in place, so later launches of EditRoadLineActivity
                    // receive the converted coordinates.
                    LatLng bd = CoordinateTransform2.toBd09(new LatLng(linePoints.get(i).getLat(), linePoints.get(i).getLng()));
                    linePoints.get(i).setLat(bd.latitude);
                    linePoints.get(i).setLng(bd.longitude);
                    latLngs.add(bd);
                }

                // Always true after the loop, which has just added at least two entries.
                if (latLngs.size() >= 2) {
                    polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#FF570B")).points(latLngs);
                    baiduMap.addOverlay(polylineOptions);
                    drawLinePoints(linePoints);
                    mapView.setVisibility(View.VISIBLE);

                    // Start and end types come from the category of the first and last point.
                    // Codes "1" to "8" map to labels, and any other value leaves the item as it
                    // was.
                    String sStartType = linePoints.get(0).getCategory();
                    String sEndType = linePoints.get(linePoints.size() - 1).getCategory();
                    if (!TextUtils.isEmpty(sStartType)) {
                        if("1".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_excavation_area));
                        }else if("2".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_fill_area));
                        }else if("3".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.soil_field));
                        }else if("4".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.water_stable_factory));
                        }else if("5".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.concrete_mixing_plant));
                        }else if("6".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.liqingchang));
                        }else if("7".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.waypoint));
                        }else if("8".equals(sStartType)){
                            startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.other));
                        }
                    }

                    if (!TextUtils.isEmpty(sEndType)) {
                        if ("1".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_excavation_area));
                        }else if ("2".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_fill_area));
                        }else if ("3".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.soil_field));
                        }else if ("4".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.water_stable_factory));
                        }else if ("5".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.concrete_mixing_plant));
                        }else if ("6".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.liqingchang));
                        }else if ("7".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.waypoint));
                        }else if ("8".equals(sEndType)){
                            endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.other));
                        }
                    }
                }
            }

        }
    }

    /**
     * Any failed request clears the loading indicator and shows the server message; no field is
     * restored.
     */
    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    /**
     * The MapView receives the activity's resume, pause and destroy calls; pause and destroy
     * forward before super, resume after it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every call overwrites editLinePoint, the start and end coordinates, linePoints and
        // roadTunnerLine, with 0, false or null for a missing extra, even when addCoordinate is
        // false.
        boolean addCoordinate = intent.getBooleanExtra("addCoordinate", false);
        editLinePoint = intent.getBooleanExtra("EditLinePoint", false);

        startLat = intent.getDoubleExtra("startLat", 0);
        startLng = intent.getDoubleExtra("startLng", 0);
        endLat = intent.getDoubleExtra("endLat", 0);
        endLng = intent.getDoubleExtra("endLng", 0);

        linePoints = (List<RoadLinePointsBean>) intent.getSerializableExtra("roadLinePointsBeanList");
        roadTunnerLine = intent.getIntExtra("RoadTunnerLine", 0);
        if (addCoordinate) {
            // Start and end are displayed as received, without the toBd09 step used by the detail
            // path.
            String slat = String.format("%.6f",startLat);
            String slng = String.format("%.6f", startLng);
            String elat = String.format("%.6f", endLat);
            String elng = String.format("%.6f", endLng);
            // distance is an int in meters; 8500 is shown as "8.50". Locale.US keeps a dot
            // separator, which Double.valueOf and Double.parseDouble later read back.
            int distance = intent.getIntExtra("distance",0);
            haulDistanceItem.setValue(String.format(Locale.US, "%.2f", distance / 1000.0));

            startPosItem.setValue(slat+","+slng);
            endPosItem.setValue(elat+","+elng);
            // The category codes map to labels by the same table as the point-list handler,
            // applied to the first and last points.
            if (linePoints!=null&&linePoints.size()>0){
                if ("1".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_excavation_area));
                }else if ("2".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_fill_area));
                }else if ("3".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.soil_field));
                }else if ("4".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.water_stable_factory));
                }else if ("5".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.concrete_mixing_plant));
                }else if ("6".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.liqingchang));
                }else if ("7".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.waypoint));
                }else if ("8".equals(linePoints.get(0).getCategory())){
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.other));
                }

                if ("1".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_excavation_area));
                }else if ("2".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.activity_fill_area));
                }else if ("3".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.soil_field));
                }else if ("4".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.water_stable_factory));
                }else if ("5".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.concrete_mixing_plant));
                }else if ("6".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.liqingchang));
                }else if ("7".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.waypoint));
                }else if ("8".equals(linePoints.get(linePoints.size()-1).getCategory())){
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.other));
                }
            }
            // In point-edit mode the points are posted at once under the "lineId" extra, as
            // received and without the bd09ToWgs84 step of a normal save; the reply then triggers
            // a map reload.
            if (editLinePoint){
               lineId=intent.getStringExtra("lineId");
               submitLinePoints(linePoints);
            }
            // Time is recomputed with the watcher's rule, because the distance changed and the
            // watcher only fires on speed edits.
            if (TextUtils.isEmpty(haulDistanceItem.getValue())){
                this.distance = 0.0;
            }else {
                this.distance = Double.valueOf(haulDistanceItem.getValue());
            }
            if (TextUtils.isEmpty(averageSpeedEdit.getText().toString().trim())){
                speed = 0.0;
            }else{
                speed = ToolUtils.parseDoubleOrDefault(averageSpeedEdit.getText().toString().trim(), 0);
            }
            if (speed == 0) {
                timeConsuming = 0;
                timeItem.setValue("0");
            } else {
                timeConsuming = this.distance / speed *3600;
                timeItem.setValue(formatTime(new Double(this.distance / speed * 3600).longValue()));
            }

        }
    }

    /**
     * 根据id请求线路详情
     *
     * @param bean
     */
    private void requestLineDetail(RoadLineManageListBean bean) {
        // No loading indicator is shown here; findIndex, called right after in onCheckAll, shows
        // one.
        params = new HashMap<>(10);
        params.put("lineId", bean.getId());
        sendRequest(URLManager.GetRoadLineDetail,params);
    }

    /**
     * 根据id取点集合
     */
    private void findIndex(String id) {
    // Also used to reload the map after a point save in point-edit mode.
    showDefaultLoading();
    params = new HashMap<>(10);
    params.put("lineId",id);
        sendRequest(URLManager.GetPointList,params);
    }

    /**
     * 接收集合数据
     * 点集合自适应居中操作
     *
     * @param linePoints 传入经纬度点集合
     */
    private void fitMapToPoints(List<RoadLinePointsBean> linePoints) {
        //取最大最小的经纬度
        double maxLat = Double.MIN_VALUE; //初始值
        double minLat = Double.MAX_VALUE;
        double maxLng = Double.MIN_VALUE;
        double minLng = Double.MAX_VALUE;

        // A single pass finds the bounding box of all points.
        for (RoadLinePointsBean point : linePoints) {
            if (point.getLat() > maxLat) {
                maxLat = point.getLat(); //Max Lat
            }
            if (point.getLat() < minLat) {
                minLat = point.getLat(); //Min Lat
            }
            if (point.getLng() > maxLng) {
                maxLng = point.getLng(); //Max Lng
            }
            if (point.getLng() < minLng) {
                minLng = point.getLng(); //Min Lng
            }
        }
        // An empty list leaves the map view unchanged.
        if (linePoints.size() > 0) {
            LatLng bottomLeft = new LatLng(minLat, minLng); //西南角
            LatLng topRight = new LatLng(maxLat, maxLng); //东北角
            // The box is padded by buildBounds, then fitted to the map view's current pixel size.
            LatLngBounds bounds = buildBounds(bottomLeft, topRight);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight()));
        }
    }

    /**
     * 在地图打点,添加点
     *
     * @param point
     * @param sMark
     */
    private void addMarker(LatLng point, String sMark, boolean endPoint) {
        // bigPic leaves its result in markerBitmap, which is used here and then recycled by
        // onError2, so every marker gets a freshly drawn bitmap and the field is null after each
        // call.
        bigPic(sMark,endPoint);
        if(endPoint){
            markerOptions =new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).zIndex(3);
        }else {
            markerOptions = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).zIndex(2);
        }
        if (baiduMap != null) {
            marker = (Marker) baiduMap.addOverlay(markerOptions);
        }
        // Recycling happens only after the overlay has been added.
        onError2();
    }

    /**
     * 生成点图片
     *
     * @param sMark
     */
    private Bitmap bigPic(String sMark, boolean endPic) {
        // The canvas starts at the icon's size plus 30 px of height; scaleBitmap then enlarges it
        // to fit the label.
        int width;
        int heigth;
        if(endPic){
            width = endIcon.getBitmap().getWidth();
            heigth = endIcon.getBitmap().getHeight()+30;
        }else {
            width = circleIcon.getBitmap().getWidth();
            heigth = circleIcon.getBitmap().getHeight()+30;
        }

        markerBitmap = Bitmap.createBitmap(width,heigth, Bitmap.Config.ARGB_4444);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.parseColor("#627EC9"));
        paint.setTextSize(35);


        //写文字,需要边距
        Rect rect = new Rect(5, 20, 5, 20);
        //空白的图片没有边距,需要给边距里空间.
        paint.getTextBounds(sMark, 0, sMark.length(), rect);

        // getTextBounds has replaced rect's starting values with the text's measured bounds, so
        // the new size depends only on sMark and the 35 px text size.
        markerBitmap = scaleBitmap(markerBitmap, rect);

        //居中的值
        float sx = (markerBitmap.getWidth()-rect.width())/2;

        // Drawing order matters: the white rounded box goes first, then the label over it, then
        // the icon below the label. In the 280-wide example, sx = (280 - 200) / 2 = 40 and the box
        // spans x 18 to 270, y 0 to 76.
        Canvas canvas = new Canvas(markerBitmap);

        Paint bloackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置矩形填充
        bloackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置矩形颜色
        bloackPaint.setColor(Color.WHITE);
        //获取图片高度
        int bHeight = canvas.getHeight();
        //创建RectF对象
        RectF rect2 = new RectF();
        //矩形左边坐标
        rect2.left = sx-22;
        //矩形上边坐标
        rect2.top = 0;
        //矩形右边坐标
        rect2.right = rect.width() + sx + 30;
        //矩形下边坐标
        rect2.bottom = rect.height() + 40;
        //绘制矩形并用上面设置的笔刷填充
        canvas.drawRoundRect(rect2,20,20,bloackPaint);

        // The baseline sits 15 px below the text height, and the icon is drawn 45 px below it,
        // centred. Its bottom lands exactly on the bitmap's lower edge, which scaleBitmap set to
        // text height + icon height + 45; in the example the baseline is at 51 and the icon at x
        // 120, y 81.
        canvas.drawText(sMark, sx, rect.height()+15, paint);  //数据画上去
        if(endPic){
           canvas.drawBitmap(endIcon.getBitmap(), (markerBitmap.getWidth()-width)/2, rect.height()+45, null);
        }else {
           canvas.drawBitmap(circleIcon.getBitmap(), (markerBitmap.getWidth()-width)/2, rect.height()+45, null);
        }
        return markerBitmap;
    }

    /**
     * 回收bitmap 回收对象 指定系统GC
     */
    private void onError2() {
        // Called after every marker; recycle frees the pixels, and clearing the field keeps later
        // code from reaching the recycled bitmap. System.gc is only a request.
        if (markerBitmap != null) {
            markerBitmap.recycle();
            markerBitmap = null;
        }
        System.gc();
    }

    /**
     * 放大图片
     *
     * @Return Bitmap
     */
    private Bitmap scaleBitmap(Bitmap origin, Rect rec) {
        // A null input returns origin unchanged.
        if (null == rec || null == origin) {
            return origin;
        }
        int oriWidth = origin.getWidth();
        int oriHeight = origin.getHeight();


        int newWidth = rec.width();
        int newHeight = rec.height() + oriHeight;

        // The source is blank, so only the new size matters. The width is the original width times
        // (text width / original width, integer division, + 2), which always exceeds text width
        // plus one original width; the height adds 15 px. A 40x70 canvas with a 200x36 label gives
        // 40 * (200/40 + 2) = 280 by 36 + 70 + 15 = 121.
        return Bitmap.createScaledBitmap(origin, oriWidth * (newWidth / oriWidth + 2), newHeight + 15, true);
    }


    /**
     * 两个经纬度，创建矩形
     *
     * @param mPoint
     * @param lPoint
     * @return
     */
    public LatLngBounds buildBounds(LatLng mPoint, LatLng lPoint) {
        // Pads the box by a tenth of its span on every side. Callers pass the south-west corner
        // first, so w and h are zero or negative and subtracting them widens the box; latitudes
        // 31.0 to 31.2 give w = -0.02 and bounds from 30.98 to 31.22. If all points coincide, the
        // bounds collapse to one point.
        double scale = 10.0;
        double w = (mPoint.latitude - lPoint.latitude) / scale;
        double h = (mPoint.longitude - lPoint.longitude) / scale;
        LatLng southwest = new LatLng(mPoint.latitude + w, mPoint.longitude + h);
        LatLng northeast = new LatLng(lPoint.latitude - w, lPoint.longitude - h);

        return new LatLngBounds.Builder().include(southwest).include(northeast).build();
    }

    /**
     * Minutes are the whole minutes in the total, and seconds come from the remainder after
     * whole minutes. For example, 900 gives "15分00秒".
     */
    private String formatTime(long seconds) {
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;
        // Minutes are not carried into hours, so 5400 gives "90分00秒".
        return String.format(Locale.CHINA, "%02d\u5206%02d\u79d2", minutes, remainingSeconds);
    }
}
