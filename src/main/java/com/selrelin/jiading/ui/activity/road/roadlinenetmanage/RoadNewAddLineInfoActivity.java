/*
 * Builds, shows or edits a road line: a name, length, average speed, duration, start and end
 * names, and an ordered point list drawn on a Baidu map. The intent's RoadListLookDetail value
 * picks the mode: 1 loads a stored line read-only, 2 loads it for editing, and any other value
 * starts blank with the map hidden. Route data arrives either through onNewIntent (road-net
 * segments or an edited line detail) or through setChosenLines on the static instance. The title
 * bar's text action turns whichever source is set into a point list and posts it with the form
 * values. Server replies come back through onDataSuccess, which branches on the request action.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.LineUtils;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.model.road.RoadNewLineManageDetaiBean;
import com.selrelin.jiading.model.road.RoadNewLineManagePointListBean;
import com.selrelin.jiading.model.road.RoadNewLinePointBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 添加线路
 */
public class RoadNewAddLineInfoActivity extends BaseActivity implements View.OnClickListener {

    public TitleBarView titleBar;
    public EditText lineNameEdit;
    public ItemView distanceItem;
    public EditText speedEdit;
    public ItemView durationItem;
    public TextView editLineText;
    public ItemView startPosItem;
    public ItemView endPosItem;
    public MapView mapView;
    public AppCompatButton confirmButton;
    public LinearLayout addLineLayout;
    /**
     * Sum of the chosen lines' raw distances, set only by setChosenLines; it is divided by 1000
     * before display.
     */
    public double totalDistance;
    private BitmapDescriptor circleIcon;
    /**
     * Form length as parsed from distanceItem by the speed watcher; it is the value divided by
     * averageSpeed to get hours.
     */
    private double distance;
    private double averageSpeed;
    /**
     * Seconds computed by the speed watcher; the displayed text in durationItem, not this field,
     * is what submitLine sends.
     */
    private double duration;


    /**
     * Road-net segments received in onNewIntent; when non-empty they take priority over
     * chosenLines and lineDetail on submit.
     */
    private List<RoadNetLineDetailBean> chosenRoadLines;
    /**
     * Points currently drawn as polylines; cleared before each redraw so routes from a previous
     * intent are not joined to new ones.
     */
    private List<LatLng> latLngs;
    private OverlayOptions polylineOptions;
    private BaiduMap baiduMap;
    private MarkerOptions markerOptions;
    private Bitmap markerBitmap = null;
    /**
     * Static so that setChosenLines, called on the shared instance, can hand lines to this screen;
     * initData resets it to an empty list each time the activity starts.
     */
    public static List<Line> chosenLines;
    /**
     * 1 means read-only detail, 2 means edit an existing line, anything else means a new line.
     */
    public int lookMode;
    public String lineManageId;
    /**
     * Line loaded from the server or received in onNewIntent, with coordinates already converted
     * for the map; it is the submit source when no segments or lines are chosen.
     */
    private RoadNewLineManageDetaiBean lineDetail;
    public ItemView lineNumItem;
    public ItemView dateItem;
    public ItemView mapReviewItem;
    public ImageView ivLeft;
    public ImageView ivRight;

    /**
     * Set to the live activity in initData so other code can reach setChosenLines through
     * getInstance.
     */
    public static RoadNewAddLineInfoActivity instance;

    /**
     * Returns the activity registered by initData; when none is registered it constructs one
     * directly with new.
     */
    public static RoadNewAddLineInfoActivity getInstance() {
        if (instance == null) {
            synchronized (RoadNewAddLineInfoActivity.class) {
                instance = new RoadNewAddLineInfoActivity();
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_new_addlineinfo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Registered first so the static accessor returns this activity before any other setup
        // runs.
        instance = this;

        chosenRoadLines = new ArrayList<>();
        latLngs = new ArrayList<>();
        // Clearing the static list here keeps lines chosen for an earlier screen from being
        // submitted with this one.
        chosenLines = new ArrayList<>();
        // Mode and line id come from the launching intent; the id is later sent both to load the
        // detail and, when present, as the id of the line to update.
        lookMode = getIntent().getIntExtra("RoadListLookDetail", 0);
        lineManageId = getIntent().getStringExtra("LineManageId");
        // Icon drawn under every address marker; createMarkerBitmap sizes the marker from this
        // bitmap's width and height.
        circleIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);
    }

    @Override
    public void initView() {
        ivLeft = findViewById(R.id.iv1);
        ivRight = findViewById(R.id.iv2);
        dateItem = findViewById(R.id.item_create_time);
        titleBar = findViewById(R.id.title_view);
        lineNumItem = findViewById(R.id.item_line_num);
        lineNameEdit = findViewById(R.id.et_line_name);
        distanceItem = findViewById(R.id.item_haul_distance);
        speedEdit = findViewById(R.id.et_line_avar_speed);
        durationItem = findViewById(R.id.item_line_times);
        editLineText = findViewById(R.id.tv_edit_line);
        startPosItem = findViewById(R.id.item_start_pos);
        endPosItem = findViewById(R.id.item_end_pos);


        mapReviewItem = findViewById(R.id.item_map_review);
        mapView = findViewById(R.id.map_view);
        confirmButton = findViewById(R.id.btn_confirm);
        addLineLayout = findViewById(R.id.ll_add_line);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                RoadNewAddLineInfoActivity.this.finish();
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {//提交线路之前校验必填项
                if (TextUtils.isEmpty(lineNameEdit.getText().toString().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_line_name_cannot_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(distanceItem.getValue().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_line_length_cannot_be_empty));
                    return;
                }

                if (TextUtils.isEmpty(speedEdit.getText().toString().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_average_speed_of_the_line_must_not_be_empty));
                    return;
                }

                if (TextUtils.isEmpty(durationItem.getValue().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.line_time_cannot_be_empty));
                    return;
                }
                if (TextUtils.isEmpty(startPosItem.getValue().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_point_name_cannot_be_empty));
                    return;
                }

                if (TextUtils.isEmpty(endPosItem.getValue().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_destination_name_cannot_be_empty));
                    return;
                }

                List<RoadNewLinePointBean> roadNewLinePointBeans = new ArrayList<>();
                RoadNewLinePointBean roadNewLinePointBean;

                // Three sources are tried in order: road-net segments, then chosen lines, then the
                // loaded line detail for a plain edit.
                if (chosenRoadLines != null && chosenRoadLines.size() > 0) {

                    List<RoadNetPostBean> roadNetPostBeans = new ArrayList<>();

                    //需要所有的点放在一个list中判断先
                    for (int i = 0; i < chosenRoadLines.size(); i++) {
                        RoadNetLineDetailBean roadNetLineDetailBean = chosenRoadLines.get(i);

                        for (int j = 0; j < roadNetLineDetailBean.getWayPoints().size(); j++) {
                            roadNetPostBeans.add(roadNetLineDetailBean.getWayPoints().get(j));
                        }
                    }
                    roadNetPostBeans = removeDuplicateWayPoints(roadNetPostBeans);
                    for (int i = 0; i < roadNetPostBeans.size(); i++) {
                        roadNewLinePointBean = new RoadNewLinePointBean();
                        roadNewLinePointBean.setLat(roadNetPostBeans.get(i).getLat());
                        roadNewLinePointBean.setLng(roadNetPostBeans.get(i).getLng());
                        roadNewLinePointBean.setCategory(roadNetPostBeans.get(i).getCategory());
                        // First point becomes type 1 (start), last becomes type 2 (end), every
                        // other point type 0 named with its index; with 4 points the names run
                        // start, intermediate 1, intermediate 2, end.
                        if (i == 0) {
                            roadNewLinePointBean.setType(1);
                            roadNewLinePointBean.setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_point));
                        } else if (i == roadNetPostBeans.size() - 1) {
                            roadNewLinePointBean.setType(2);
                            roadNewLinePointBean.setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.at_the_end_of));
                        } else {
                            roadNewLinePointBean.setType(0);
                            roadNewLinePointBean.setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point) + (i));

                        }
                        roadNewLinePointBean.setIntersect(roadNetPostBeans.get(i).isIntersect());
                        roadNewLinePointBean.setIntersectStump(roadNetPostBeans.get(i).getIntersectStump());
                        // Per-point distance is taken as received from the segment data, unlike
                        // the chosen-lines branch which computes it.
                        roadNewLinePointBean.setDistance(roadNetPostBeans.get(i).getDistance());
                        roadNewLinePointBean.setAddress(roadNetPostBeans.get(i).getAddress());
                        roadNewLinePointBeans.add(roadNewLinePointBean);
                    }
                    submitLine(roadNewLinePointBeans);
                } else if (chosenLines != null && chosenLines.size() > 0) {
                    List<LinePoint> linePoints = new ArrayList<>();
                    for (int i = 0; i < chosenLines.size(); i++) {
                        Line line = chosenLines.get(i);
                        for (int j = 0; j < line.getWayPoints().size(); j++) {
                            linePoints.add(line.getWayPoints().get(j));
                        }
                    }
                    // Same flatten-and-deduplicate step as above, on LinePoint objects whose
                    // coordinates sit inside a LatLng.
                    linePoints = removeDuplicateLinePoints(linePoints);
                    for (int i = 0; i < linePoints.size(); i++) {
                        RoadNewLinePointBean roadNewLinepointBean = new RoadNewLinePointBean();
                        roadNewLinepointBean.setLat(linePoints.get(i).getPoint().latitude);
                        roadNewLinepointBean.setLng(linePoints.get(i).getPoint().longitude);
                        roadNewLinepointBean.setCategory(linePoints.get(i).getCategory());
                        if (i == 0) {
                            roadNewLinepointBean.setType(1);
                            roadNewLinepointBean.setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_point));
                        } else if (i == linePoints.size() - 1) {
                            roadNewLinepointBean.setType(2);
                            roadNewLinepointBean.setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.at_the_end_of));
                        } else {
                            roadNewLinepointBean.setType(0);
                            roadNewLinepointBean.setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point) + (i));

                        }
                        roadNewLinepointBean.setIntersect(linePoints.get(i).isIntersect());
                        roadNewLinepointBean.setIntersectStump(linePoints.get(i).getIntersectStump());
                        // Each point's distance is the geodesic distance from the previous point
                        // in the deduplicated list, so the first point has nothing before it and
                        // gets 0.
                        if (i == 0) {
                            //第一个点的距离给0
                            roadNewLinepointBean.setDistance(0.0);
                        } else {
                            double distance = ToolUtils.getGeoDistance(new LatLng(linePoints.get(i - 1).getPoint().latitude,
                                    linePoints.get(i - 1).getPoint().longitude), new LatLng(linePoints.get(i).getPoint().latitude,
                                    linePoints.get(i).getPoint().longitude));
                            roadNewLinepointBean.setDistance(distance);
                        }
                        roadNewLinepointBean.setAddress(linePoints.get(i).getAddress());
                        roadNewLinePointBeans.add(roadNewLinepointBean);
                    }
                    submitLine(roadNewLinePointBeans);
                } else {
                    //说明是编辑
                    for (int i = 0; i < lineDetail.getPointList().size(); i++) {
                        RoadNewLinePointBean roadNewLinepointBean = new RoadNewLinePointBean();
                        roadNewLinepointBean.setPointName(lineDetail.getPointList().get(i).getPointName());
                        roadNewLinepointBean.setLat(lineDetail.getPointList().get(i).getLat());
                        roadNewLinepointBean.setLng(lineDetail.getPointList().get(i).getLng());
                        roadNewLinepointBean.setType(lineDetail.getPointList().get(i).getType());
                        roadNewLinepointBean.setCategory(lineDetail.getPointList().get(i).getCategory());
                        roadNewLinepointBean.setIntersect(lineDetail.getPointList().get(i).isIntersect());
                        roadNewLinepointBean.setIntersectStump(lineDetail.getPointList().get(i).getIntersectStump());
                        roadNewLinepointBean.setDistance(lineDetail.getPointList().get(i).getDistance());
                        roadNewLinepointBean.setAddress(lineDetail.getPointList().get(i).getAddress());
                        roadNewLinePointBeans.add(roadNewLinepointBean);
                    }
                    submitLine(roadNewLinePointBeans);
                }
            }
        });

        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty speed field resets the speed and shows the literal text 0 rather than a
                // formatted duration.
                if (TextUtils.isEmpty(speedEdit.getText().toString())) {

                    averageSpeed = 0;
                    durationItem.setValue("0");
                    return;
                } else {
                    if (TextUtils.isEmpty(speedEdit.getText().toString())) {
                        averageSpeed = 0;
                    } else {
                        averageSpeed = ToolUtils.parseDoubleOrDefault(speedEdit.getText().toString(), 0.0);
                    }
                    // Zero speed, including text that fails to parse, shows a zero duration
                    // instead of dividing by zero.
                    if (averageSpeed == 0) {
                        durationItem.setValue(formatDuration(0));
                        return;
                    }
                    if (TextUtils.isEmpty(distanceItem.getValue())) {
                        distance = 0;
                    } else {
                        distance = Double.valueOf(distanceItem.getValue());
                    }
                    // Hours are distance over speed, times 3600 for seconds; a length of 12 and a
                    // speed of 40 give 0.3 hours, so 1080 seconds, shown as 18 minutes and 00
                    // seconds.
                    duration = distance / averageSpeed * 3600;
                    // The long value truncates any fractional second before formatting.
                    durationItem.setValue(
                            formatDuration(new Double(distance / averageSpeed * 3600).longValue()));

                }
            }
        });

        // Opens the coordinate list for the loaded line; the button is shown only in modes 1 and
        // 2, where lineDetail has been loaded.
        mapReviewItem.setOnClickListener(v -> openCoordinateDetail(v));
        addLineLayout.setOnClickListener(this);
        startPosItem.setOnClickListener(this);
        endPosItem.setOnClickListener(this);
    }

    /**
     * Passes the whole loaded line detail, with its map-converted coordinates, to the coordinate
     * detail screen.
     */
    private void openCoordinateDetail(View view) {
        Intent intent = new Intent(this, RoadNewLineCoordinateDetailActivity.class);
        intent.putExtra("roadNewLineManageDetaiBean", lineDetail);
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        // Map handle is taken here, before any mode loads data, because both showLineDetail and
        // onNewIntent draw on it.
        baiduMap = mapView.getMap();
        // Read-only mode disables the text inputs and position items, hides the add-line entry and
        // the side icons, and clears the title action so nothing can be submitted.
        if (lookMode == 1) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.details_on_line));
            lineNameEdit.setEnabled(false);
            speedEdit.setEnabled(false);
            startPosItem.setEnabled(false);
            lineNumItem.setIconShow(false);
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            endPosItem.setEnabled(false);
            titleBar.setValue("");
            addLineLayout.setVisibility(View.GONE);
            mapReviewItem.setVisibility(View.VISIBLE);
            loadLineDetail();
        } else if (lookMode == 2) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_line));
            editLineText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.edit_line));
            mapReviewItem.setVisibility(View.VISIBLE);
            loadLineDetail();
        } else {
            // New-line mode hides the creation date and the map until a route is chosen, and
            // clears the submit action until onNewIntent or setChosenLines sets it.
            dateItem.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
            titleBar.setValue("");
        }
    }

    /**
     * Starts the detail request; the reply is handled in onDataSuccess and the loading dialog is
     * closed in onRequestFinished.
     */
    private void loadLineDetail() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("lineId", lineManageId);
        sendRequest(URLManager.NewLineMangegetLookDetail, params);
    }

    private void submitLine(List<RoadNewLinePointBean> roadNewLinePointBeans) {

        // With no points nothing is sent and no loading dialog is shown.
        if (roadNewLinePointBeans == null || roadNewLinePointBeans.size() == 0) {

        } else {
            showDefaultLoading();
            //将文字的时间转化为秒
            String time = durationItem.getValue().trim();
            // The duration text is expected to be minutes, the separator from the points resource,
            // seconds, then one trailing character; with 62 and 05 around the separator, t becomes
            // 62 * 60 + 5 = 3725 seconds.
            time = time.substring(0, time.length() - 1);
            String[] splitTime = time.split(ToolUtils.getStringRes(getBaseContext(), R.string.points));
            int t = Integer.valueOf(splitTime[0]) * 60 + Integer.valueOf(splitTime[1]);
            params = new HashMap<>(10);
            List<Object> newPointList = new ArrayList<>();
            // Copies are sent so the caller's points keep their map coordinates; only the copies
            // are converted with LineUtils.bd2wgs, the reverse of the conversion applied when a
            // line is loaded.
            for (RoadNewLinePointBean oldRoadNewLinePoint : roadNewLinePointBeans) {
                RoadNewLinePointBean newRoadNewLinePoint = new RoadNewLinePointBean();
                newRoadNewLinePoint.setAddress(oldRoadNewLinePoint.getAddress());
                newRoadNewLinePoint.setCategory(oldRoadNewLinePoint.getCategory());
                newRoadNewLinePoint.setDistance(oldRoadNewLinePoint.getDistance());
                newRoadNewLinePoint.setIntersect(oldRoadNewLinePoint.isIntersect());
                newRoadNewLinePoint.setPointName(oldRoadNewLinePoint.getPointName());
                newRoadNewLinePoint.setType(oldRoadNewLinePoint.getType());
                newRoadNewLinePoint.setIntersectStump(oldRoadNewLinePoint.getIntersectStump());
                LatLng latLng = LineUtils.bd2wgs(oldRoadNewLinePoint.getLat(), oldRoadNewLinePoint.getLng());
                newRoadNewLinePoint.lat = latLng.latitude;
                newRoadNewLinePoint.lng = latLng.longitude;
                newPointList.add(newRoadNewLinePoint);
            }

            // Start and end coordinates and categories come from the first and last converted
            // points, so they match the point list's first and last entries.
            params.put("startLat", ((RoadNewLinePointBean) newPointList.get(0)).getLat());
            params.put("startLng", ((RoadNewLinePointBean) newPointList.get(0)).getLng());
            params.put("startCategory", ((RoadNewLinePointBean) newPointList.get(0)).getCategory());

            params.put("endLat", ((RoadNewLinePointBean) newPointList.get(newPointList.size() - 1)).getLat());
            params.put("endLng", ((RoadNewLinePointBean) newPointList.get(newPointList.size() - 1)).getLng());
            params.put("endCategory", ((RoadNewLinePointBean) newPointList.get(newPointList.size() - 1)).getCategory());
            params.put("pointList", newPointList);
            // The id is included only when the screen was opened with one, so an empty id sends a
            // new line and a present id updates that line.
            if (!TextUtils.isEmpty(lineManageId)) {
                params.put("id", lineManageId);
            }
            params.put("lineName", lineNameEdit.getText().toString().trim());
            // The form shows length in thousands of the sent unit, so a length of 3.8 is sent as
            // 3800.
            params.put("distance", NumberUtils.formatNumber(ToolUtils.parseDoubleOrDefault(distanceItem.getValue().trim(), 0.0) * 1000.0));
            params.put("duration", t);
            params.put("speed", ToolUtils.parseDoubleOrDefault(speedEdit.getText().toString().trim(), 0.0));
            params.put("startName", startPosItem.getValue().trim());
            params.put("endName", endPosItem.getValue().trim());
            sendRequest(URLManager.NewLineMangeAddEdit, params);
        }

    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void handleNetworkChange(int state, boolean available) {
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies are matched by request action: the detail load fills the form and map, and the
        // add or edit reply closes the screen.
        if (httpUtils.getAction() == URLManager.NewLineMangegetLookDetail.action) {
            RoadNewLineManageDetaiBean beanAAA = (RoadNewLineManageDetaiBean) JsonFormat.decodeData(result.getData(), RoadNewLineManageDetaiBean.class);
            if (beanAAA == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                // Start, end and every listed point are converted from WGS-84 to BD-09 in place
                // before storing, so everything drawn and kept in lineDetail uses the map's
                // coordinate system.
                double[] LatLng = CoordinateTransform2.wgs84ToBd09(beanAAA.startLat, beanAAA.startLng);
                beanAAA.startLat = LatLng[0];
                beanAAA.startLng = LatLng[1];

                LatLng = CoordinateTransform2.wgs84ToBd09(beanAAA.endLat, beanAAA.endLng);
                beanAAA.endLat = LatLng[0];
                beanAAA.endLng = LatLng[1];

                List<RoadNewLineManagePointListBean> newPointList = beanAAA.getPointList();
                for (RoadNewLineManagePointListBean pointListBean : newPointList) {
                    LatLng = CoordinateTransform2.wgs84ToBd09(pointListBean.lat, pointListBean.lng);
                    pointListBean.lat = LatLng[0];
                    pointListBean.lng = LatLng[1];
                }
                lineDetail = beanAAA;
                showLineDetail(lineDetail);
            }
        } else if (httpUtils.getAction() == URLManager.NewLineMangeAddEdit.action) {
            // After a successful add or edit the server message is shown and the screen closes.
            ToastHelper.showToast(result.getMsg());
            this.finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {

        // Runs after every request whether it succeeded or failed, so the loading dialog opened by
        // either request is always closed.
        dismissLoading();
    }

    /**
     * Fills the form from a loaded line and draws its route, then centres the map at zoom 17 on
     * the last point.
     */
    private void showLineDetail(RoadNewLineManageDetaiBean beanll) {
        lineNameEdit.setText(beanll.getLineName());

        // Stored length is divided by 1000 for display, the reverse of the multiply in submitLine.
        double distanceAA = beanll.getDistance() / 1000.0;
        distanceItem.setValue(NumberUtils.formatNumber(distanceAA));
        speedEdit.setText(beanll.getSpeed());
        // Stored duration is seconds, shown as minutes and seconds by formatDuration.
        durationItem.setValue(formatDuration(Long.valueOf(beanll.getDuration())));
        dateItem.setValue(beanll.getAddTime());
        startPosItem.setValue(beanll.getStartName());
        endPosItem.setValue(beanll.getEndName());
        latLngs.clear();
        for (int i = 0; i < beanll.getPointList().size(); i++) {
            LatLng latLng = new LatLng(beanll.getPointList().get(i).getLat(), beanll.getPointList().get(i).getLng());
            latLngs.add(latLng);

            // Only start (type 1) and end (type 2) points get an address marker; intermediate
            // points are drawn only as part of the line.
            if (beanll.getPointList().get(i).getType() == 1 ||
                    beanll.getPointList().get(i).getType() == 2) {
                addAddressMarker(latLng, beanll.getPointList().get(i).getAddress(), false);
            }
            // From the second point on, each step adds a new polyline holding every point so far,
            // so the route is built as a stack of growing overlays.
            if (latLngs.size() >= 2) {
                polylineOptions = new PolylineOptions().width(7)
                        .color(Color.parseColor("#2161FF")).points(latLngs);
                baiduMap.addOverlay(polylineOptions);

            }
        }

        if (latLngs != null && latLngs.size() > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLngs.get(latLngs.size() - 1), 17));
        }
    }

    @Override
    public void onClick(View v) {

        // Start, end and add-line taps all open the start and end picker; in edit mode the loaded
        // line is passed along with mode 2 so the picker can begin from it.
        if (v.getId() == R.id.item_end_pos || v.getId() == R.id.item_start_pos || v.getId() == R.id.ll_add_line) {
            if (lookMode == 2) {
                Intent intent = new Intent(RoadNewAddLineInfoActivity.this,
                        RoadNewlineAddStartEndActivity.class);
                intent.putExtra("RoadListLookDetail", 2);
                intent.putExtra("roadNewLineManageDetaiBean", lineDetail);
                startActivity(intent);
            } else {
                startActivity(new Intent(RoadNewAddLineInfoActivity.this,
                        RoadNewlineAddStartEndActivity.class));
            }

        }
    }

    /**
     * Receives route choices delivered to this existing activity; the map and drawn points are
     * cleared first so only the new route is shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isChooseLine = intent.getBooleanExtra("isChooseRoadLine", false);
        chosenRoadLines = (List<RoadNetLineDetailBean>) intent.getSerializableExtra("ChooseRoadDataA");
        // lineDetail is replaced by the extra on every new intent, including when the extra is
        // absent.
        lineDetail = (RoadNewLineManageDetaiBean) intent.getSerializableExtra("ChooseRoadDataB");
        latLngs.clear();
        baiduMap.clear();
        // Without the isChooseRoadLine flag only the clearing above happens and the form is left
        // unchanged.
        if (isChooseLine) {
            double distance = 0;
            mapView.setVisibility(View.VISIBLE);
            titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_commit));
            if (chosenRoadLines != null && chosenRoadLines.size() > 0) {
                for (int i = 0; i < chosenRoadLines.size(); i++) {
                    // Segment distances arrive as text and are divided by 1000 before summing;
                    // text that fails to parse counts as 0, so segments of 1500 and 2300 show a
                    // total of 3.8.
                    double ds = ToolUtils.parseDoubleOrDefault(chosenRoadLines.get(i).getDistance(), 0.0) / 1000.0;
                    distance += ds;
                }
                distanceItem.setValue(NumberUtils.formatNumber(distance));
                // Start name is the first segment's entrance and end name is the last segment's
                // exit.
                startPosItem.setValue(chosenRoadLines.get(0).getEntrance().getAddress());
                endPosItem.setValue(chosenRoadLines.get(chosenRoadLines.size() - 1).getExit().getAddress());
                drawRoutes(chosenRoadLines, lineDetail);
            } else {
                // With no segments the route comes from the edited line detail carried in the
                // intent.
                distanceItem.setValue(NumberUtils.formatNumber(lineDetail.getDistance() / 1000.0));
                startPosItem.setValue(lineDetail.getStartName());
                endPosItem.setValue(lineDetail.getEndName());
                drawRoutes(chosenRoadLines, lineDetail);
            }

        }
    }

    /**
     * Draws either the line detail's point list or, when segments are given, every segment's way
     * points joined in order, then centres the map on the last point.
     */
    private void drawRoutes(List<RoadNetLineDetailBean> roadLineDetailBeans, RoadNewLineManageDetaiBean lineDetail) {

        if (roadLineDetailBeans == null || roadLineDetailBeans.size() <= 0) {

            for (int i = 0; i < lineDetail.getPointList().size(); i++) {
                LatLng latLng = new LatLng(lineDetail.getPointList().get(i).getLat(), lineDetail.getPointList().get(i).getLng());
                latLngs.add(latLng);

                if (lineDetail.getPointList().get(i).getType() == 1 ||
                        lineDetail.getPointList().get(i).getType() == 2) {
                    addAddressMarker(latLng, lineDetail.getPointList().get(i).getAddress(), false);
                }
                if (latLngs.size() >= 2) {
                    polylineOptions = new PolylineOptions().width(7)
                            .color(Color.parseColor("#2161FF")).points(latLngs);
                    baiduMap.addOverlay(polylineOptions);

                }
            }

            if (latLngs != null && latLngs.size() > 0) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLngs.get(latLngs.size() - 1), 17));
            }
        } else {
            for (int i = 0; i < roadLineDetailBeans.size(); i++) {
                for (int j = 0; j < roadLineDetailBeans.get(i).getWayPoints().size(); j++) {
                    LatLng latLng = new LatLng(roadLineDetailBeans.get(i).getWayPoints().get(j).getLat(), roadLineDetailBeans.get(i).getWayPoints().get(j).getLng());
                    latLngs.add(latLng);
                }
                // Markers for segments go at the first segment's entrance and the last segment's
                // exit, not at way points; with a single segment only the entrance marker is
                // added, since the end branch is an else.
                if (i == 0) {
                    addAddressMarker(new LatLng(roadLineDetailBeans.get(0).getEntrance().getLat(),
                            roadLineDetailBeans.get(0).getEntrance().getLng()), roadLineDetailBeans.get(0).getEntrance().getAddress(), false);
                } else if (i == roadLineDetailBeans.size() - 1) {
                    addAddressMarker(new LatLng(roadLineDetailBeans.get(roadLineDetailBeans.size() - 1).getExit().getLat(),
                            roadLineDetailBeans.get(roadLineDetailBeans.size() - 1).getExit().getLng()), roadLineDetailBeans.get(roadLineDetailBeans.size() - 1).getExit().getAddress(), false);
                }
                if (latLngs.size() >= 2) {
                    polylineOptions = new PolylineOptions().width(7)
                            .color(Color.parseColor("#2161FF")).points(latLngs);
                    baiduMap.addOverlay(polylineOptions);

                }
            }

            if (latLngs != null && latLngs.size() > 0) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLngs.get(latLngs.size() - 1), 17));
            }
        }
    }

    /**
     * The marker bitmap is built, wrapped into a descriptor, added to the map and then recycled,
     * in that order.
     */
    private void addAddressMarker(LatLng latLng, String address, boolean showText) {
        createMarkerBitmap(address, showText);
        markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                .zIndex(2);
        baiduMap.addOverlay(markerOptions);
        recycleMarkerBitmap();
    }

    /**
     * Builds a marker image with a rounded white label above the circle icon; it writes the shared
     * markerBitmap field, which addAddressMarker reads and then recycles.
     */
    private Bitmap createMarkerBitmap(String content, boolean showText) {
        //得到一个和图钉一样大的bitmap
        int bitWidth = circleIcon.getBitmap().getWidth();
        int bitHeight = circleIcon.getBitmap().getHeight();
        // Starts as the icon size plus 30 pixels of height; scaleBitmap replaces it with a size
        // fitted to the text.
        markerBitmap = Bitmap.createBitmap(bitWidth, bitHeight + 30, Bitmap.Config.ARGB_4444);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setDither(true);
        p.setFilterBitmap(true);

        p.setColor(Color.parseColor("#747474"));
        p.setTextSize(30);
        // The starting values are overwritten by getTextBounds, which sets the rect to the
        // measured text bounds.
        Rect rect = new Rect(5, 20, 5, 20);
        // 测量要显示的文字（超过6个字只取末尾6个）
        if (content.length() > 6) {
            String showAddress = content.substring(content.length() - 6);
            p.getTextBounds(showAddress, 0, showAddress.length(), rect);
        } else {
            p.getTextBounds(content, 0, content.length(), rect);
        }
        // 根据str的大小调整bitmap
        markerBitmap = scaleBitmap(markerBitmap, rect);
        // 文字起始的横坐标，使文字居中
        int textStart = (markerBitmap.getWidth() - rect.width()) / 2;
        Canvas canvas = new Canvas(markerBitmap);

        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        rectPaint.setColor(Color.WHITE);

        int canvasH = canvas.getHeight();
        //图形圆角背景
        RectF rectF = new RectF();
        // Background runs from 22 pixels left of the text to 30 pixels past its right end; with
        // the numbers above, from 13 to 195.
        rectF.left = textStart - 22;
        rectF.top = 0;

        rectF.right = rect.width() + (textStart) + 30;
        rectF.bottom = rect.height() + 40;

        canvas.drawRoundRect(rectF, 20, 20, rectPaint);
        //文字
        if (content.length() > 6) {
            String showAddress = content.substring(content.length() - 6);
            canvas.drawText(showAddress, textStart, rect.height() + 15, p);
        } else {
            canvas.drawText(content, textStart, rect.height() + 15, p);
        }
        //图标
        canvas.drawBitmap(circleIcon.getBitmap(), (markerBitmap.getWidth() - bitWidth) / 2, rect.height() + 45, null);
        return markerBitmap;
    }

    // 释放图片资源
    private void recycleMarkerBitmap() {
        // Safe to call when nothing was built, since a null field is skipped.
        if (markerBitmap != null) {
            markerBitmap.recycle();
            markerBitmap = null;
        }
        System.gc();
    }

    /**
     * Returns the bitmap stretched so its width is a whole multiple of its current width with room
     * for the text, and its height is grown by the text height plus 15.
     */
    private Bitmap scaleBitmap(Bitmap btm, Rect rect) {
        if (rect == null || btm == null) {
            return btm;
        }
        int btmWidth = btm.getWidth();
        int btmHeight = btm.getHeight();
        int strWidth = rect.width();
        int resId = btmHeight + rect.height();

        int sp = 15;
        // Integer division rounds the text width down to whole icon widths before adding two; with
        // an icon 40 wide and text 130 wide, 130 / 40 = 3, so the width becomes 5 * 40 = 200.
        return Bitmap.createScaledBitmap(btm, (strWidth / btmWidth + 2) * btmWidth, resId + sp, true);
    }

    private String formatDuration(long duration) {

        // Minutes are not capped at 59, so whole hours are counted as minutes. For example, 3725 s
        // prints as 62 minutes and 05 seconds. The pattern prints minutes and seconds as at least
        // two digits each.
        long minutes = duration / 60;
        long seconds = duration % 60;

        // Locale.CHINA fixes digit formatting regardless of the device locale.
        return String.format(Locale.CHINA, "%02d\u5206%02d\u79d2", minutes, seconds);
    }

    //去重
    public static List<RoadNetPostBean> removeDuplicateWayPoints(List<RoadNetPostBean> list) {

        // Keeps the first occurrence of each coordinate pair and removes later ones with exactly
        // equal latitude and longitude, editing the given list in place and returning it; [A, B,
        // A, C] becomes [A, B, C].
        for (int i = 0; i < list.size() - 1; i++) {
            // The inner loop runs from the end down to i + 1, so a removal only shifts entries
            // already checked, and the outer bound rereads the shrinking size.
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getLat() - list.get(i).getLat() == 0 && list.get(j).getLng() - list.get(i).getLng() == 0) {
                    list.remove(j);
                }

            }
        }
        return list;
    }

    //去重
    public static List<LinePoint> removeDuplicateLinePoints(List<LinePoint> list) {

        // Same in-place first-occurrence rule as removeDuplicateWayPoints, comparing the
        // coordinates inside each LinePoint.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getPoint().latitude - list.get(i).getPoint().latitude == 0 &&
                        list.get(j).getPoint().longitude - list.get(i).getPoint().longitude == 0) {
                    list.remove(j);
                }

            }
        }
        return list;
    }

    /**
     * Takes chosen lines from outside this screen, stores them in the static field for submit,
     * enables the submit action, and fills length, start and end; a null or empty list changes
     * nothing.
     */
    public void setChosenLines(List<Line> chosenLines) {
        if (chosenLines == null || chosenLines.size() == 0) {

        } else {
            titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_commit));
            RoadNewAddLineInfoActivity.chosenLines = chosenLines;
            totalDistance = 0;
            for (int i = 0; i < chosenLines.size(); i++) {
                totalDistance += chosenLines.get(i).getDistance();
            }
            // Sum is divided by 1000 and shown with plain string conversion, not NumberUtils, so
            // 1500 + 2300 shows as 3.8.
            distanceItem.setValue(totalDistance / 1000 + "");

            // Start name is the first line's entrance and end name is the last line's exit, as
            // with road-net segments.
            startPosItem.setValue(chosenLines.get(0).getEntrance().getAddress());

            endPosItem.setValue(chosenLines.get(chosenLines.size() - 1).getExit().getAddress());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is given the activity's resume, pause and destroy calls so it follows the
        // screen's lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the superclass call, and only if the view was found.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
