/*
 * Shows, creates and edits one road-network line: a form of name, start and end points, distance,
 * average speed, drive direction and derived travel time, plus a gesture-locked Baidu map preview.
 * The launching intent picks the mode. In detail or edit mode, the map's load callback fetches the
 * line detail, and the response fills the form and draws the route through drawWayPoints,
 * fitMapBounds and the label-bitmap helpers. Route points chosen in
 * RoadNetAddEditLineSectionActivity come back through onNewIntent and are either posted at once
 * (point editing) or held in roadLinePoints until the line itself is saved. Server replies arrive
 * in onDataSuccess, which branches on the request action and chains the line save, the point save
 * and the detail reload.
 */
package com.selrelin.jiading.ui.activity.road.roadlinenetmanage;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.LineUtils;
import com.selrelin.jiading.model.road.LineManageId;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 添加路网路线展示界面
 */
public class RoadNetAddLineInfoActivity extends BaseActivity implements View.OnClickListener {

    private BaiduMap baiduMap;
    /**
     * Route coordinates for the polyline, filled from the detail response after conversion; it is
     * cleared only before the reload that follows a point save in edit mode.
     */
    private List<LatLng> pathPoints = new ArrayList<>();
    private BitmapDescriptor circleIcon;
    private BitmapDescriptor endMarkerIcon;
    private BitmapDescriptor startMarkerIcon;

    /**
     * Scratch bitmap shared by createLabelBitmap, which builds a label image into it, and
     * onError2, which recycles it and sets it to null once the marker is added.
     */
    private Bitmap markerBitmap = null;
    private Marker marker;
    private MarkerOptions markerOptions;
    private OverlayOptions polylineOptions;

    /**
     * Mode from the launching intent: 1 shows a read-only detail view, 2 an editable one, and any
     * other value (0 by default) a blank form with the map hidden.
     */
    private int roadListLookDetail;
    private double averageSpeed;
    private double haulDistance;
    private String lineManageId;
    private LineManageId addResult;
    private RoadNetLineDetailBean lineDetail;
    /**
     * Estimated travel time in seconds, recomputed from distance and speed whenever either changes
     * and truncated to an int when the line is submitted.
     */
    private double travelSeconds;
    /**
     * True for one-way lines; set from the picker (driveType 2) or from the detail response and
     * sent as isOneDirection.
     */
    private boolean isOneDirection;
    private double endLat;
    private double startLng;
    private double startLat;
    private double endLng;
    /**
     * When true, points are posted as soon as they come back from the section editor and a line
     * save ends the screen; when false, points wait in roadLinePoints until the line save returns
     * an id.
     */
    private boolean editLinePoint;
    /**
     * Points received from the section editor, in route order: the first is the start and the last
     * the end.
     */
    private List<RoadNetPostBean> roadLinePoints;
    /**
     * Picker key: 2 for one-way, 3 for two-way; it starts at 0, which the picker treats as
     * two-way, matching the default label set in initDefaultValues.
     */
    private int driveType;

    private ImageView startIcon, endIcon;
    private ItemView startPosItem, endPosItem, driveWayItem;
    private ItemView timesItem, lineNumItem, startTypeItem, endTypeItem, distanceItem;
    private TitleBarView titleBar;
    private TextView mapReviewView, editLineText;
    private MapView mapView;
    private EditText speedEdit, nameEdit;
    private AppCompatButton confirmButton;
    private LinearLayout mapReviewLayout;
    private RelativeLayout editLineLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_net_add_roadinfo;
    }

    @Override
    public void initData(Bundle mBundle) {

        // Starts as an empty list, so a new line saved before any points arrive finds nothing to
        // post and the save reply closes the screen.
        roadLinePoints = new ArrayList<>();

        // 加载绘制点图
        circleIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);

        startMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_start_pos);
        endMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_end_pos);

        // A missing extra leaves lineManageId null, which initDefaultValues treats as new-line
        // mode regardless of RoadListLookDetail.
        lineManageId = getIntent().getStringExtra("LineManageId");
        roadListLookDetail = getIntent().getIntExtra("RoadListLookDetail", 0);
        editLinePoint = getIntent().getBooleanExtra("EditLinePoint", false);

    }

    @Override
    public void initView() {


        startIcon = findViewById(R.id.iv1);
        endIcon = findViewById(R.id.iv2);
        timesItem = findViewById(R.id.item_line_times);
        driveWayItem = findViewById(R.id.item_driver_road);
        mapReviewLayout = findViewById(R.id.ll_map_review);
        confirmButton = findViewById(R.id.btn_confirm);
        speedEdit = findViewById(R.id.et_line_avar_speed);
        lineNumItem = findViewById(R.id.item_line_num);
        nameEdit = findViewById(R.id.et_line_name);
        startPosItem = findViewById(R.id.item_start_pos);
        mapView = findViewById(R.id.map_view);
        titleBar = findViewById(R.id.title_view);
        editLineLayout = findViewById(R.id.rl_edit_line);
        mapReviewView = findViewById(R.id.item_map_review);
        distanceItem = findViewById(R.id.item_haul_distance);
        endPosItem = findViewById(R.id.item_end_pos);
        endTypeItem = findViewById(R.id.item_end_type);
        startTypeItem = findViewById(R.id.item_start_type);
        editLineText = findViewById(R.id.tv_edit_line);
    }

    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
            }

            // The title-bar text acts as the submit action; the checks run in this order and stop
            // at the first failure, each with its own toast.
            @Override
            public void onTextClick() {

                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    //路段不能为空
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_section_name));
                    return;
                }

                if (TextUtils.isEmpty(startPosItem.getValue())) {
                    //起点不能为空
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_the_starting_point));
                    return;
                }

                if (TextUtils.isEmpty(endPosItem.getValue())) {
                    //终点不能为空
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_the_ending_point));
                    return;
                }

                if (TextUtils.isEmpty(speedEdit.getText().toString())) {
                    // 请输入平均道路车速
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_average_road_speed));
                    return;
                }
                if (TextUtils.isEmpty(driveWayItem.getValue().trim())) {
                    //请选择行驶路类型
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_driving_channel));
                    return;
                }

                // Unparseable speed text falls back to 0.0 instead of throwing.
                double speed = ToolUtils.parseDoubleOrDefault(speedEdit.getText().toString().trim(), 0.0);

                // The shown distance is the stored distance divided by 1000, so it is multiplied
                // back before sending; travelSeconds is truncated, so 1500.9 s goes out as 1500.
                submitLine(lineManageId, lineNumItem.getValue(), nameEdit.getText().toString(), Double.parseDouble(distanceItem.getValue()) * 1000, (int) travelSeconds, speed, isOneDirection);
            }
        });

        startPosItem.setOnClickListener(this);
        endPosItem.setOnClickListener(this);

        mapReviewView.setOnClickListener(v -> openCoordinateDetail(v));

        editLineText.setOnClickListener(v -> openEditSection(v));

        //平均车速输入框监听事件
        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field resets speed and shown time to zero before any division is
                // attempted.
                if (TextUtils.isEmpty(speedEdit.getText().toString())) {
                    averageSpeed = 0;

                    timesItem.setValue("0");
                    return;
                }

                if (TextUtils.isEmpty(speedEdit.getText().toString())) {
                    averageSpeed = 0;
                } else {
                    averageSpeed = ToolUtils.parseDoubleOrDefault(speedEdit.getText().toString(), 0.0);
                }

                if (TextUtils.isEmpty(distanceItem.getValue())) {
                    haulDistance = 0;
                } else {
                    haulDistance = Double.valueOf(distanceItem.getValue());
                }
                // A zero speed, including unparseable text, is stopped here so the time never
                // becomes infinite.
                if (averageSpeed == 0) {
                    travelSeconds = 0;
                    timesItem.setValue("0");
                    return;
                }
                // Distance divided by speed gives hours, and times 3600 gives seconds; for example
                // 12.5 and 30 give 1500 s, shown as "25分00秒".
                travelSeconds = (haulDistance / averageSpeed * 3600);

                timesItem.setValue(formatDuration(new Double((haulDistance / averageSpeed * 3600)).longValue()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //行驶路类型点击监听事件
        driveWayItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Keys are the driveType codes: "2" one-way, "3" two-way.
                final List<KeyValue> list = new ArrayList<>(2);
                list.add(new KeyValue("2", ToolUtils.getStringRes(getBaseContext(), R.string.one_way_traffic)));
                list.add(new KeyValue("3", ToolUtils.getStringRes(getBaseContext(), R.string.two_way)));

                final PickerDialog<KeyValue> pickerDialog = new PickerDialog<KeyValue>(RoadNetAddLineInfoActivity.this);
                pickerDialog.setObjectItems(list);
                pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<KeyValue>() {

                    @Override
                    public void onConfirm(PickerDialog pickerDialog, KeyValue keyValue) {
                        pickerDialog.dismiss();
                        driveType = ToolUtils.parseIntSafe(keyValue.getKey());
                        driveWayItem.setValue(keyValue.getName());
                        // Only key 2 counts as one-way; any other key makes the line two-way.
                        isOneDirection = driveType == 2 ? true : false;
                    }

                    @Override
                    public void onCancel(PickerDialog pickerDialog) {
                        pickerDialog.dismiss();
                    }
                });

                pickerDialog.show();
                // Preselects the row matching the current type after the dialog is shown:
                // driveType 2 selects row 0 (one-way), and any other value, including the initial
                // 0, selects row 1.
                pickerDialog.setSelectedIndex(driveType == 2 ? 0 : 1);
            }
        });
    }

    /**
     * Opens the coordinate list for the current line; only the id is passed, so the target loads
     * its own data.
     */
    private void openCoordinateDetail(View view) {
        Intent intent = new Intent(this, RoadNetCoordinateDetailActivity.class);
        intent.putExtra("LineManageId", lineManageId);
        startActivity(intent);
    }

    /**
     * Opens the section editor in point-editing mode for this line; its result comes back through
     * onNewIntent with EditLinePoint set.
     */
    private void openEditSection(View view) {
        Intent intent = new Intent(this, RoadNetAddEditLineSectionActivity.class);
        intent.putExtra("LineManageId", lineManageId);
        intent.putExtra("EditLinePoint", true);
        intent.putExtra("RoadLineName", nameEdit.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        // Two-way is the default label, matching the row the picker preselects while driveType is
        // still 0.
        driveWayItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.two_way));

        // 地图初始化
        baiduMap = mapView.getMap();
        // 设置百度地图logo的位置
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);

        // 禁用地图的所有手势
        baiduMap.getUiSettings().setAllGesturesEnabled(false);

        // Detail view: every input is disabled, edit icons are hidden and the submit text is
        // blanked; the line detail is fetched only after the map has loaded, so fitMapBounds sees
        // the map view's size.
        if (lineManageId != null && roadListLookDetail == 1) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.section_for_details));

            startPosItem.setEnabled(false);
            endPosItem.setEnabled(false);

            nameEdit.setEnabled(false);
            speedEdit.setEnabled(false);
            lineNumItem.setIconShow(false);
            driveWayItem.setIconShow(false);

            startTypeItem.setIconShow(false);
            endTypeItem.setIconShow(false);

            startIcon.setVisibility(View.GONE);
            endIcon.setVisibility(View.GONE);
            startPosItem.setEnabled(false);
            endPosItem.setEnabled(false);

            driveWayItem.setEnabled(false);

            mapReviewLayout.setVisibility(View.VISIBLE);

            lineNumItem.setVisibility(View.VISIBLE);
            titleBar.setValue("");

            baiduMap.setOnMapLoadedCallback(() -> onUncheckAll());
        } else if (lineManageId != null && roadListLookDetail == 2) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_sections));
            mapReviewLayout.setVisibility(View.VISIBLE);
            lineNumItem.setVisibility(View.VISIBLE);
            titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_commit));
            editLineText.setVisibility(View.VISIBLE);

            // Edit view: fields stay editable, the submit text is shown and the same detail fetch
            // runs once the map is loaded.
            baiduMap.setOnMapLoadedCallback(() -> onCheckAll());
        } else {
            // New line: with no detail to show, the map stays hidden; the detail handler makes it
            // visible once at least two points exist.
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * Both load callbacks lead to the same detail fetch; the two modes differ only in how
     * initDefaultValues set up the form.
     */
    private void onUncheckAll() {
        findIndex(lineManageId);
    }

    private void onCheckAll() {
        findIndex(lineManageId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded from the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // mapView is released before super.onDestroy; the null check covers a destroy before
        // initView ran.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void handleNetworkChange(int status, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Saves the line's attributes, and the reply's LineManageId drives the next step in
     * onDataSuccess. Parameters go in a fresh map each time, so no keys from an earlier request
     * remain.
     */
    private void submitLine(String lineId, String lineCode, String lineName, double distance, int duration, double speed, boolean isOneDirection) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // A lineId of "0" sends no id; a null lineId is not "0" and is put as a null value.
        if (!"0".equals(lineId)) {
            params.put("id", lineId);
        }
        params.put("lineCode", lineCode);
        params.put("lineName", lineName);
        params.put("distance", distance);
        params.put("duration", duration);
        params.put("speed", speed);
        params.put("isOneDirection", isOneDirection);
        sendRequest(URLManager.addOrEditRoadNetLine, params);
    }

    /**
     * Posts the route points for lineManageId; an empty or null list returns before any loading
     * indicator is shown.
     */
    private void submitPoints(List<RoadNetPostBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        showDefaultLoading();
        // New beans are built so the caller's list keeps the coordinates used for drawing, while
        // the posted copies carry the converted ones.
        List<RoadNetPostBean> lists = new ArrayList<>();

        for (int index = 0; index < list.size(); index++) {
            RoadNetPostBean pointsBean = new RoadNetPostBean();
            RoadNetPostBean baiDuPointsBean = list.get(index);

            // Points are sent through LineUtils.bd2wgs, while the detail handler runs received
            // points through LineUtils.wgs2bd before drawing.
            LatLng baiduLatLng = LineUtils.bd2wgs(baiDuPointsBean.getLat(), baiDuPointsBean.getLng());
            pointsBean.setLat(baiduLatLng.latitude);
            pointsBean.setLng(baiduLatLng.longitude);

            pointsBean.setAddress(baiDuPointsBean.getAddress());
            pointsBean.setCategory(baiDuPointsBean.getCategory());
            pointsBean.setDistance(baiDuPointsBean.getDistance());
            pointsBean.setId(baiDuPointsBean.getId());
            pointsBean.setIntersect(baiDuPointsBean.isIntersect());
            pointsBean.setIntersectStump(baiDuPointsBean.getIntersectStump());
            pointsBean.setNoAddress(baiDuPointsBean.getNoAddress());
            pointsBean.setPointName(baiDuPointsBean.getPointName());
            pointsBean.setRefCode(baiDuPointsBean.getRefCode());
            pointsBean.setSource(baiDuPointsBean.getSource());
            pointsBean.setTotalDistance(baiDuPointsBean.getTotalDistance());
            pointsBean.setType(baiDuPointsBean.getType());
            pointsBean.setEndPoint(baiDuPointsBean.isEndPoint());
            // Every point is stamped with the current lineManageId, so it must already hold the
            // saved line's id when this runs.
            pointsBean.setLineId(lineManageId);

            lists.add(pointsBean);
        }
        sendRequest(URLManager.addOrEditRoadNetPoint, lists);
    }

    /**
     * Requests the full line detail; the reply fills the form and, with two or more points, the
     * map.
     */
    private void findIndex(String lineId) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("lineId", lineId);
        sendRequest(URLManager.getRoadNetLineDetail, params);

    }

    @Override
    public void onRequestFinished(HttpUtils share) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils share, SimpleResult result) {
        super.onDataSuccess(share, result);
        dismissLoading();
        // Line saved: the returned id replaces lineManageId so a following points post targets the
        // saved line.
        if (share.getAction() == URLManager.addOrEditRoadNetLine.action) {
            addResult = JsonFormat.decodeData(result.getData(), LineManageId.class);
            if (addResult == null) {
                ToastHelper.showToast(share.getFormatErrorMessage());
                return;
            }
            lineManageId = addResult.getLineId();
            // In point-editing mode the points are posted from onNewIntent, not here, so a line
            // save ends the screen.
            if (editLinePoint) {
                ToastHelper.showToast(result.getMsg());
                finish();
                return;
            }
            // A new line with pending points posts them now, and the screen closes when that post
            // returns; without points it closes at once.
            if (roadLinePoints != null && roadLinePoints.size() > 0 && !editLinePoint) {
                submitPoints(roadLinePoints);
            } else {
                ToastHelper.showToast(result.getMsg());
                finish();
            }

        } else if (share.getAction() == URLManager.addOrEditRoadNetPoint.action) {
            // In edit mode the old polyline, markers and point lists are cleared before reloading;
            // otherwise the new route would be drawn over the old one and appended to pathPoints.
            if (editLinePoint) {
                if (roadLinePoints != null) {
                    roadLinePoints.clear();
                }
                if (pathPoints != null) {
                    pathPoints.clear();
                }
                baiduMap.clear();
                findIndex(lineManageId);
            } else {
                ToastHelper.showToast(result.getMsg());
                finish();
            }
        } else if (share.getAction() == URLManager.getRoadNetLineDetail.action) {
            RoadNetLineDetailBean detail = JsonFormat.decodeData(result.getData(), RoadNetLineDetailBean.class);
            // A missing body or a missing way-point list ends handling with a format-error toast
            // and leaves the form unchanged.
            if (detail == null || detail.getWayPoints() == null) {
                ToastHelper.showToast(share.getFormatErrorMessage());
                return;
            }

            // Entrance, exit and each way point are converted with wgs2bd before use; the way
            // points get the converted latitude and longitude written back into their beans.
            LineUtils.wgs2bd(detail.entrance);
            LineUtils.wgs2bd(detail.exit);
            for (RoadNetPostBean wayPoint : detail.wayPoints) {
                LatLng latLng = LineUtils.wgs2bd(wayPoint.lat, wayPoint.lng);
                wayPoint.lat = latLng.latitude;
                wayPoint.lng = latLng.longitude;
            }

            lineDetail = detail;
            // 将途径点转换成一个集合
            if (lineDetail.getWayPoints() != null) {
                // Copies the already converted coordinates into pathPoints in route order; the set
                // calls write back the same values.
                for (int i = 0; i < lineDetail.getWayPoints().size(); i++) {
                    LatLng latLng = new LatLng(lineDetail.getWayPoints().get(i).getLat(), lineDetail.getWayPoints().get(i).getLng());
                    lineDetail.getWayPoints().get(i).setLat(latLng.latitude);
                    lineDetail.getWayPoints().get(i).setLng(latLng.longitude);
                    pathPoints.add(latLng);
                }

                // A polyline needs at least two points; with fewer, nothing is drawn and the map
                // keeps its current visibility.
                if (pathPoints.size() >= 2) {
                    mapView.setVisibility(View.VISIBLE);

                    // The line colour depends on the state flag: one shade when it is false,
                    // another when it is true.
                    if (!lineDetail.isState()) {
                        polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#2161FF")).points(pathPoints);

                    } else {
                        polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#9288CE")).points(pathPoints);
                    }

                    baiduMap.addOverlay(polylineOptions);

                    // 绘制每一个路途中的点
                    drawWayPoints(lineDetail.getWayPoints());
                }
            }

            nameEdit.setText(lineDetail.getLineName());
            // The stored distance is divided by 1000 before NumberUtils formats it; for example
            // 12500 becomes 12.5.
            distanceItem.setValue("" + NumberUtils.formatNumber(Double.valueOf(lineDetail.getDistance()) / 1000));
            lineNumItem.setValue(lineDetail.getLineCode());
            // Setting the speed text fires the TextWatcher, which recomputes travelSeconds from
            // the speed and the shown distance; the next line then overwrites the shown time with
            // the server's duration.
            speedEdit.setText("" + lineDetail.getSpeed());
            timesItem.setValue(formatDuration(Long.valueOf(lineDetail.getDuration())));


            startLat = lineDetail.getEntrance().getLat();
            startLng = lineDetail.getEntrance().getLng();
            endLat = lineDetail.getExit().getLat();
            endLng = lineDetail.getExit().getLng();


            isOneDirection = lineDetail.isOneDirection;
            // driveType is derived here so the picker preselects the row matching the loaded
            // direction.
            driveType = isOneDirection ? 2 : 3;
            if (lineDetail.isOneDirection) {
                driveWayItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.one_way_traffic));
            } else {
                driveWayItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.two_way));
            }
            startPosItem.setValue(lineDetail.getEntrance().getAddress());
            endPosItem.setValue(lineDetail.getExit().getAddress());

            String startCategory = lineDetail.getEntrance().getCategory();
            String endCategory = lineDetail.getExit().getCategory();

            // Category codes 1 to 8 each pick a label; an empty or other code leaves the type item
            // as it was.
            if (!TextUtils.isEmpty(startCategory)) {
                if ("1".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_excavation_area));
                } else if ("2".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_fill_area));
                } else if ("3".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.soil_field));
                } else if ("4".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_factory));
                } else if ("5".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixing_plant));
                } else if ("6".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.liqingchang));
                } else if ("7".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.waypoint));
                } else if ("8".equals(startCategory)) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }
            }

            if (!TextUtils.isEmpty(endCategory)) {
                if ("1".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_excavation_area));
                } else if ("2".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_fill_area));
                } else if ("3".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.soil_field));
                } else if ("4".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_factory));
                } else if ("5".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixing_plant));
                } else if ("6".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.liqingchang));
                } else if ("7".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.waypoint));
                } else if ("8".equals(endCategory)) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }
            }

        }
    }

    @Override
    public void onDataFailure(HttpUtils share, SimpleResult result) {
        super.onDataFailure(share, result);
        dismissLoading();
        // 服务器错误，错误信息
        ToastHelper.showToast(result.getMsg());
    }

    /**
     * Receives the section editor's result: new start and end coordinates, the point list and its
     * total distance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // addCoordinate gates all form updates; without it the extras only overwrite the stored
        // fields, including replacing roadLinePoints with whatever list came in.
        boolean addCoordinate = intent.getBooleanExtra("addCoordinate", false);
        editLinePoint = intent.getBooleanExtra("EditLinePoint", false);
        startLat = intent.getDoubleExtra("startLat", 0);
        startLng = intent.getDoubleExtra("startLng", 0);
        endLat = intent.getDoubleExtra("endLat", 0);
        endLng = intent.getDoubleExtra("endLng", 0);
        roadLinePoints = (List<RoadNetPostBean>) intent.getSerializableExtra("roadLinePointsBeanList");
        if (addCoordinate) {
            int distance = intent.getIntExtra("distance", 0);
            // The integer distance is divided by 1000 and shown with two decimals, so 12500
            // becomes "12.50"; Locale.US keeps a dot separator that Double.parseDouble in submit
            // can read.
            distanceItem.setValue(String.format(Locale.US, "%.2f", distance / 1000.0));
            // The start item shows the first point's address, or its noAddress text when the
            // address is empty; the end item does the same with the last point.
            if (TextUtils.isEmpty(roadLinePoints.get(0).getAddress())) {
                startPosItem.setValue(roadLinePoints.get(0).getNoAddress());
            } else {
                startPosItem.setValue(roadLinePoints.get(0).getAddress());
            }

            if (TextUtils.isEmpty(roadLinePoints.get(roadLinePoints.size() - 1).getAddress())) {
                endPosItem.setValue(roadLinePoints.get(roadLinePoints.size() - 1).getNoAddress());
            } else {
                endPosItem.setValue(roadLinePoints.get(roadLinePoints.size() - 1).getAddress());
            }


            // Same category mapping as the detail handler, read from the first and last points.
            if (roadLinePoints != null && roadLinePoints.size() > 0) {
                if ("1".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_excavation_area));
                } else if ("2".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_fill_area));
                } else if ("3".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.soil_field));
                } else if ("4".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_factory));
                } else if ("5".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixing_plant));
                } else if ("6".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.liqingchang));
                } else if ("7".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.waypoint));
                } else if ("8".equals(roadLinePoints.get(0).getCategory())) {
                    startTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }

                if ("1".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_excavation_area));
                } else if ("2".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_fill_area));
                } else if ("3".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.soil_field));
                } else if ("4".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_factory));
                } else if ("5".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixing_plant));
                } else if ("6".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.liqingchang));
                } else if ("7".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.waypoint));
                } else if ("8".equals(roadLinePoints.get(roadLinePoints.size() - 1).getCategory())) {
                    endTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }
            }

            // In point-editing mode the editor's lineId becomes the current id and the points are
            // posted at once; in new-line mode they wait for the line save.
            if (editLinePoint) {
                lineManageId = intent.getStringExtra("lineId");
                submitPoints(roadLinePoints);
            }

            // Travel time is recalculated as in the speed TextWatcher, because the distance may
            // have changed while the speed text did not.
            if (TextUtils.isEmpty(distanceItem.getValue())) {
                haulDistance = 0;
            } else {
                haulDistance = ToolUtils.parseDoubleOrDefault(distanceItem.getValue(), 0.0);
            }

            if (TextUtils.isEmpty(speedEdit.getText().toString().trim())) {
                averageSpeed = 0;
            } else {
                averageSpeed = ToolUtils.parseDoubleOrDefault(speedEdit.getText().toString().trim(), 0.0);
            }

            if (averageSpeed == 0) {
                travelSeconds = 0;
                timesItem.setValue("0");
            } else {
                travelSeconds = (haulDistance / averageSpeed * 3600);

                timesItem.setValue(formatDuration(new Double((haulDistance / averageSpeed * 3600)).longValue()));
            }
        }
    }

    /**
     * Places a marker for each way point according to its type, then fits the camera to all of
     * them.
     */
    private void drawWayPoints(List<RoadNetPostBean> wayPoints) {
        for (int i = 0; i < wayPoints.size(); i++) {
            RoadNetPostBean wayPoint = wayPoints.get(i);
            // Type 1 is drawn with the plain start icon; type 0 gets a labelled circle with its
            // index and distance; any other type gets a labelled end icon.
            if (wayPoint.getType() == 1) {
                LatLng latLng = new LatLng(wayPoint.getLat(), wayPoint.getLng());
                //   构建一个MarkerOptions对象，通过它可以设置marker覆盖物的属性
                markerOptions = new MarkerOptions().position(latLng).icon(startMarkerIcon).zIndex(1);
                //  通过baiduMap的addOverlay将marker添加到地图上
                marker = (Marker) baiduMap.addOverlay(markerOptions);
            } else if (wayPoint.getType() == 0) {
                // The label joins the point's index in the list and its distance; index 2 with
                // distance 350 gives the intermediate text, then "2：350", then the metre text.
                addLabeledMarker(new LatLng(wayPoint.getLat(), wayPoint.getLng()), ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point) + i + "：" + wayPoint.getDistance() + ToolUtils.getStringRes(getBaseContext(), R.string.meter), false);
            } else {
                addLabeledMarker(new LatLng(wayPoint.getLat(), wayPoint.getLng()), ToolUtils.getStringRes(getBaseContext(), R.string.activity_terminus) + wayPoint.getDistance() + ToolUtils.getStringRes(getBaseContext(), R.string.meter), true);
            }
        }
        fitMapBounds(wayPoints);
    }

    /**
     * Finds the bounding box of the points and hands its corners to computeBounds; an empty list
     * leaves the map status unchanged.
     */
    private void fitMapBounds(List<RoadNetPostBean> wayPoints) {
        // Max values start at Double.MIN_VALUE, the smallest positive double, and min values at
        // Double.MAX_VALUE; for positive coordinates the first point replaces each starting value.
        double maxLat = Double.MIN_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLng = Double.MIN_VALUE;
        double minLng = Double.MAX_VALUE;
        for (RoadNetPostBean wayPoint : wayPoints) {
            if (wayPoint.getLat() > maxLat) {
                maxLat = wayPoint.getLat();
            }
            if (wayPoint.getLat() < minLat) {
                minLat = wayPoint.getLat();
            }
            if (wayPoint.getLng() > maxLng) {
                maxLng = wayPoint.getLng();
            }
            if (wayPoint.getLng() < minLng) {
                minLng = wayPoint.getLng();
            }
        }
        // The status update is sized to the map view's current width and height, which are set
        // once the map has been laid out.
        if (wayPoints.size() > 0) {
            //根据两个坐标进行动态扩大范围
            LatLngBounds latLngBounds = computeBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
            //	实际显示的地图坐标范围需要根据地图view的大小计算得到
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(latLngBounds, mapView.getWidth(), mapView.getHeight());
            baiduMap.setMapStatus(u);
        }

    }

    /**
     * 方法说明：在地图坐标添加一个带文字的marker
     * 参数：@param center 地图坐标点
     * 参数：@param label 要显示的文字
     * 参数：@param isEnd 是否为终点
     */
    private void addLabeledMarker(LatLng center, String label, boolean isEnd) {
        //创建与marker关联的Bitmap
        Bitmap bitmap = createLabelBitmap(label, isEnd);
        // zIndex 3 keeps end markers above intermediate ones at 2, and both above the start icon
        // drawn with zIndex 1.
        if (isEnd) {
            //创建marker的显示图标
            markerOptions = new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(3);
        } else {
            //创建marker的显示图标
            markerOptions = new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(2);
        }

        if (baiduMap != null) {
            //在地图上添加Marker，并显示
            marker = (Marker) baiduMap.addOverlay(markerOptions);
        }

        // The label bitmap is recycled only after its descriptor was made and the overlay added;
        // it is recycled even when baiduMap is null and no marker was added.
        onError2();
    }

    /**
     * 方法说明：根据label生成bitmap
     * 参数：@param label 要显示的文字
     * 参数：@param isEnd 是否为终点
     */
    private Bitmap createLabelBitmap(String label, boolean isEnd) {
        // The base canvas is the icon's size plus 30 pixels of height for the text; a 40×40 icon
        // gives 40×70 before scaling.
        int width;
        int height;
        if (isEnd) {
            width = endMarkerIcon.getBitmap().getWidth();
            height = endMarkerIcon.getBitmap().getHeight() + 30;
        } else {
            width = circleIcon.getBitmap().getWidth();
            height = circleIcon.getBitmap().getHeight() + 30;
        }
        //创建一个空的Bitmap(内存区域),宽度等于图标宽度，高度等于图标高度+ 文本高度
        markerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        // Text is drawn in grey at 30 px.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //  构建一个字笔对象
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.parseColor("#747474"));
        //  设置字体大小
        textPaint.setTextSize(30);

        //创建paint边界矩形对象
        Rect rect = new Rect(5, 20, 5, 20);
        //是该矩形刚好包含文本内容
        textPaint.getTextBounds(label, 0, label.length(), rect);
        // getTextBounds has just replaced the rect's initial values with the label's measured
        // bounds; scaleBitmap then widens and heightens the base to fit that text.
        markerBitmap = scaleBitmap(markerBitmap, rect);
        //计算文本的起始坐标
        float startX = (markerBitmap.getWidth() - rect.width()) / 2;

        //创建markerBitmap对应的画布
        Canvas canvas = new Canvas(markerBitmap);

        Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG);
        pp.setStyle(Paint.Style.FILL_AND_STROKE);
        pp.setColor(Color.WHITE);

        int realHeight = canvas.getHeight();
        RectF mRect = new RectF();
        // startX comes from integer division of the widths, e.g. (200 − 130) / 2 = 35; the white
        // rounded box then spans x 13 to 195 and y 0 to textHeight + 40.
        mRect.left = startX - 22;
        mRect.top = 0f;
        mRect.right = rect.width() + startX + 30;
        mRect.bottom = rect.height() + 40;
        canvas.drawRoundRect(mRect, 20, 20, pp);

        //将label绘制到画布上
        canvas.drawText(label, startX, rect.height() + 15, textPaint);

        if (isEnd) {
            // The icon goes under the text at textHeight + 45, centred horizontally: with a
            // 200-wide bitmap and a 40-wide icon it starts at x 80. The text baseline sits at
            // textHeight + 15.
            canvas.drawBitmap(endMarkerIcon.getBitmap(), (markerBitmap.getWidth() - width) / 2, rect.height() + 45, null);
        } else {
            canvas.drawBitmap(circleIcon.getBitmap(), (markerBitmap.getWidth() - width) / 2, rect.height() + 45, null);
        }

        return markerBitmap;
    }

    /**
     * Recycles the last label bitmap and clears the field so the next createLabelBitmap starts
     * fresh; a null field skips the recycle.
     */
    private void onError2() {
        if (markerBitmap != null) {
            markerBitmap.recycle();
            // 置为空
            markerBitmap = null;
        }
        // System.gc only requests a collection; the VM may ignore it.
        System.gc();
    }

    /**
     * Returns bm unchanged if either argument is null. Otherwise the result's width is ((textWidth
     * / baseWidth) + 2) × baseWidth with integer division, and its height is baseHeight +
     * textHeight + 15.
     */
    private Bitmap scaleBitmap(Bitmap bm, Rect rect) {
        if (rect == null || bm == null) {
            return bm;
        }

        int width = bm.getWidth();
        int height = bm.getHeight();

        int rectWidth = rect.width();
        int rectHeight = rect.height();

        int newWidth = height + rectHeight;
        int newHeight = ((rectWidth / width) + 2) * width;

        // createScaledBitmap takes width then height, so newHeight is the width and newWidth + 15
        // the height; a 40×70 base with 130×28 text gives (3 + 2) × 40 = 200 by 70 + 28 + 15 =
        // 113.
        Bitmap bitmap = Bitmap.createScaledBitmap(bm, newHeight, newWidth + 15, true);

        return bitmap;
    }

    /**
     * Widens the box through the two corners by a tenth of its span on each side.
     */
    public LatLngBounds computeBounds(LatLng latLng1, LatLng latLng2) {

        double maxLat, minLat, maxLng, minLng;
        double maxLatRange, minLatRange, maxLngRange, minLngRange;
        LatLng latLngMaxRange, latLngMinRange;

        // fitMapBounds passes the minimum corner first, so these offsets are negative or zero:
        // latitudes 31.0 to 31.2 give −0.02.
        maxLat = (latLng1.latitude - latLng2.latitude) / 10;
        minLat = maxLat;
        maxLng = (latLng1.longitude - latLng2.longitude) / 10;
        minLng = maxLng;

        // Adding the negative offset to the lower corner moves it down, and subtracting it from
        // the upper corner moves it up, giving 30.98 to 31.22; the builder includes both corners,
        // so their order does not matter.
        maxLatRange = latLng1.latitude + maxLat;
        minLatRange = latLng2.latitude - minLat;
        maxLngRange = latLng1.longitude + maxLng;
        minLngRange = latLng2.longitude - minLng;

        latLngMaxRange = new LatLng(maxLatRange, maxLngRange);
        latLngMinRange = new LatLng(minLatRange, minLngRange);
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(latLngMaxRange).include(latLngMinRange);
        return builder.build();
    }

    private String formatDuration(long durationSeconds) {
        // Whole hours are counted as minutes. For example, 3725 s prints "62分05秒".
        long minutes = durationSeconds / 60;
        // Minutes are not capped at 60 and %02d only pads, so 6000 s prints "100分00秒".
        long seconds = durationSeconds % 60;
        return String.format(Locale.CHINA, "%02d分%02d秒", minutes, seconds);
    }

    @Override
    public void onClick(View v) {
        // The start and end items both open the section editor.
        switch (v.getId()) {
            case R.id.item_start_pos:
            case R.id.item_end_pos:
                Intent intent = new Intent(this, RoadNetAddEditLineSectionActivity.class);
                // Once a detail has loaded, the editor gets the line id and name in point-editing
                // mode; before that it opens with no extras for a new route.
                if (lineDetail != null) {
                    intent.putExtra("EditLinePoint", true);
                    intent.putExtra("LineManageId", lineManageId);
                    intent.putExtra("RoadLineName", nameEdit.getText().toString().trim());
                }
                startActivity(intent);
                break;
            default:
        }
    }
}
