/*
 * Lets the user build or edit an ordered route of points on a Baidu map: the map is panned until
 * the fixed center crosshair sits on a spot, and the spot is confirmed through a popup. Once the
 * map loads, it centers on the stored GPS position, fetches every existing line for the project
 * code, converts their coordinates and draws them. Each confirmed point is appended to pointList
 * as a bean and to pathPoints as a polyline vertex, and its segment distance is added to
 * totalDistance. Every change clears the map and redraws through drawPoints, which redraws the
 * fetched lines before the user's own points. Submitting needs a start point and a final end
 * point, and passes the points and the truncated total distance to the line-info screen.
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
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.LineUtils;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.RoadNetPointPopup;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.MapLayerView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RoadNetAddEditLineSectionActivity extends BaseActivity implements View.OnClickListener, RoadNetPointPopup.PopupListener {

    private MapLayerView mapLayer;
    private ImageView locateIcon;

    /**
     * Filled from the GPS data held by UserInfo in initLocation; the locate button animates back
     * to currentLatLng.
     */
    private double currentLat;//当前的经纬度
    private double currentLng;
    private LatLng currentLatLng;//当前位置

    private TitleBarView titleBar;
    private FrameLayout extContainer;

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Toggled by the go-edit panel. True shows the point-picking controls, and drawLines reads it
     * to decide which labels other lines get.
     */
    private boolean editing;//是否切换为编辑线路点状态
    /**
     * Taken from the launching intent. When true, drawLines copies the server points whose lineId
     * matches into pointList and pathPoints on the first draw.
     */
    private boolean editLinePoint;//是否是编辑线路点

    private String centerAddress = "";//中心点地址
    private String lineId;//线路Id
    private String roadLineName = "";

    /**
     * Vertices of the user's own polyline, one per pointList entry. Undo and end-point replacement
     * remove the last entry of both lists together, so the indexes line up.
     */
    public List<LatLng> pathPoints = null;//路点集合

    /**
     * Scratch list that drawLines resets for every fetched line. Afterwards it holds the last
     * line's points, and those are used once to center the map.
     */
    public List<LatLng> wayPoints = null;//所有的路点集合

    /**
     * Kept in route order: the first entry is the start (type 1), intermediates are type 0, and a
     * trailing type 2 marks the route as closed.
     */
    private List<RoadNetPostBean> pointList;//点集列表信息
    private List<RoadNetLineDetailBean> lineDetailList;//线路详情

    private RoadNetPointPopup popupWindow;//新增点信息弹框
    private RoadNetPostBean clickedPost;//点击标注点信息类
    private BitmapDescriptor circleIcon;//点位标注
    private BitmapDescriptor startPosIcon;//起点位图标注
    private BitmapDescriptor endPosIcon;//终点位图标注

    /**
     * Updated whenever a map movement ends; the confirm button uses these values as the candidate
     * point under the crosshair.
     */
    private double centerLat;//地图中心点经纬度
    private double centerLng;

    /**
     * While false, drawLines centers the map on the last drawn line and then sets it. Reset clears
     * it so the next redraw recenters.
     */
    private boolean pointAdded = false;//添加点信息标识  true：添加

    private OverlayOptions locationMarkerOptions;//定位marker
    private MarkerOptions pointMarkerOptions;
    private Marker locationMarker;
    private Marker tempMarker;//临时标注点
    private LatLng prevPoint;//上一个点
    private LatLng lastPoint;//当前点
    private OverlayOptions polylineOptions;
    /**
     * Sum of the rounded segment distances of the committed points. Undo subtracts the removed
     * point's stored distance from it.
     */
    private double totalDistance = 0;//累计距离
    /**
     * Distance between the last two pathPoints, computed in onCommit and stored, at two decimals,
     * in the new bean.
     */
    private double segmentDistance = 0;//段距离

    private LinearLayout goEditLayout;
    private LinearLayout submitLayout;
    private LinearLayout editSubmitLayout;
    private FrameLayout bottomLayout;
    private TextView cancelText;
    private TextView resetText;
    private TextView submitText;
    private IconButton detailButton;
    private IconButton confirmButton;
    private IconButton locateButton;
    private MapStatusUpdate mapStatusUpdate;
    private RelativeLayout markerLayer;//坐标中心点

    /**
     * Starts false, so the first drawLines after the network load copies the edited line's own
     * points. Every user action sets it true and nothing here resets it, so later redraws do not
     * add those points to pointList a second time.
     */
    private boolean skipRedraw;//不画图
    private int lineIndex;//线路集合中index位置
    /**
     * Set by reset and by undo on an empty route; drawLines clears it at the first other-line
     * point it visits while the route is empty or closed.
     */
    private boolean needsLabelRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_roadnet_add_linesection;
    }

    /**
     * The lists are created here so that later code can index them without null checks. The three
     * marker icons are decoded once and reused for every redraw.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        pointList = new ArrayList<>();
        pathPoints = new ArrayList<>();
        wayPoints = new ArrayList<>();
        lineDetailList = new ArrayList<>();
        editLinePoint = getIntent().getBooleanExtra("EditLinePoint", false);
        lineId = getIntent().getStringExtra("LineManageId");
        circleIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);
        startPosIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_start_pos);//起点位图标注
        endPosIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_end_pos);//终点位图标注
        roadLineName = getIntent().getStringExtra("RoadLineName");
    }

    @Override
    public void initView() {
        mapLayer = findViewById(R.id.pv);
        locateIcon = findViewById(R.id.iv_locat);
        markerLayer = findViewById(R.id.rl_biao);
        mapView = findViewById(R.id.map_view);
        titleBar = findViewById(R.id.title_view);
        extContainer = findViewById(R.id.layout_ext);
    }

    @Override
    public void initEvent() {
        // Only the back arrow does anything: it closes the screen.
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

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The extension panel is inflated into its container before any click listener can fire.
        // Location setup and the network load wait for the map-loaded callback, so they run only
        // once the map is ready; the title reflects add or edit mode.
        baiduMap = mapView.getMap();
        View extView = LayoutInflater.from(this).inflate(R.layout.fragment_road_net_editline_ext, null);
        initExtView(extView);
        extContainer.addView(extView);
        baiduMap.setOnMapLoadedCallback(() -> onMapLoaded());

        if (editLinePoint) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_sections));
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.add_sections));
        }
    }

    /**
     * Centers the map and places the location marker first, then starts the asynchronous line
     * request, whose reply arrives in onDataSuccess.
     */
    private void onMapLoaded() {
        initLocation();
        loadLineList();
    }

    /**
     * params comes from the base activity; the reply is matched back by the action of
     * getLoadNetLineList.
     */
    private void loadLineList() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("proCode", "" + AppConfig.proCode);
        sendRequest(URLManager.getLoadNetLineList, params);
    }

    /**
     * Reads the last GPS fix from the UserInfo singleton, drops a location marker, zooms to level
     * 17 and resolves the address of that center.
     */
    private void initLocation() {
        currentLat = UserInfo.getInstance().getGpsData().lat;
        currentLng = UserInfo.getInstance().getGpsData().lng;
        currentLatLng = new LatLng(currentLat, currentLng);
        //定位marker
        locationMarkerOptions = new MarkerOptions().position(currentLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_point));
        locationMarker = (Marker) (baiduMap.addOverlay(locationMarkerOptions));
        //定位marker
        mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 17); //设置地图缩放级别
        baiduMap.animateMapStatus(mapStatusUpdate); //动画
        centerLat = currentLatLng.latitude; //中心点的纬度
        centerLng = currentLatLng.longitude;
        centerAddress = NumberUtils.getAddressByLatLng(RoadNetAddEditLineSectionActivity.this, centerLat, centerLng);
        // The status listener is attached only after a 20 ms delay, so centerLat and centerLng
        // keep the GPS position until the first map move that ends after that.
        new Handler().postDelayed(() -> initMapStatusListener(), 20);
    }

    private void initMapStatusListener() {
        // Of the callbacks, only onMapStatusChangeFinish does any work.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            /**
             * 地图状态发生变化中
             * @param mapStatus 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            /**
             * 地图状态改变结束
             * @param mapStatus 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Keeps the candidate point and its address in step with the crosshair once each
                // pan or zoom settles.
                centerLat = mapStatus.target.latitude; //中心点的纬度
                centerLng = mapStatus.target.longitude;
                centerAddress = NumberUtils.getAddressByLatLng(RoadNetAddEditLineSectionActivity.this, centerLat, centerLng);
            }
        });
    }

    /**
     * Every control in the panel routes to onClick on this activity; the branch is chosen by view
     * id.
     */
    private void initExtView(View view) {
        goEditLayout = view.findViewById(R.id.ll_go_edit);
        submitLayout = view.findViewById(R.id.ll_submit);
        editSubmitLayout = view.findViewById(R.id.ll_edit_submit);
        bottomLayout = view.findViewById(R.id.rl_bottom);
        cancelText = view.findViewById(R.id.tv_cancel);
        resetText = view.findViewById(R.id.tv_reset);
        submitText = view.findViewById(R.id.tv_submit);
        detailButton = view.findViewById(R.id.tv_look_detail);
        confirmButton = view.findViewById(R.id.btn_comfir_pos);
        locateButton = view.findViewById(R.id.btn_location);

        cancelText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        goEditLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
    }

    @Override

    public void handleNetworkChange(int code, boolean hasPermission) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfir_pos:
                // The candidate bean carries the map center and the running total. The popup
                // reports the user's choice back through onCommit.
                clickedPost = new RoadNetPostBean();
                clickedPost.setLat(centerLat);
                clickedPost.setLng(centerLng);
                clickedPost.setDistance(totalDistance);

                popupWindow = RoadNetPointPopup.getInstance();
                popupWindow.setData(this, clickedPost, pointList);
                popupWindow.setOnPopupWindowListener(this);
                popupWindow.show();
                break;
            case R.id.btn_location:
            // Re-centers on the position captured in initLocation, not on a fresh fix.
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 17); //设置地图缩放级别
            baiduMap.animateMapStatus(mapStatusUpdate); //动画
            break;
            case R.id.ll_go_edit:
                // Leaving edit mode: shows the submit panel and hides the crosshair, confirm and
                // locate controls.
                if (editing) {
                    editing = false;
                    editSubmitLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    locateButton.setVisibility(View.GONE);
                    markerLayer.setVisibility(View.GONE);
                } else {
                    editing = true;
                    editSubmitLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    locateButton.setVisibility(View.VISIBLE);
                    markerLayer.setVisibility(View.VISIBLE);
                    // Entering edit mode wipes the map and redraws the user's polyline and points
                    // from the lists.
                    baiduMap.clear();
                    skipRedraw = true;
                    // Demotes the current last point, normally the end, to an intermediate (type
                    // 0) so onCommit accepts further points after it. This needs at least one
                    // point in pointList.
                    pointList.get(pointList.size() - 1).setType(0);
                    if (pathPoints.size() > 1) {
                        polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#2161FF")).points(pathPoints);
                        baiduMap.addOverlay(polylineOptions);
                    }
                    drawPoints(pointList);
                }
                break;
            case R.id.ll_submit://下一步提交
            case R.id.tv_submit:
                // A route can be submitted only if it has points and its last point is an end
                // point (type 2).
                if (pointList == null || pointList.size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_confirm_the_starting_point_location));
                    return;
                }
                if (pointList != null && pointList.size() > 0 && pointList.get(pointList.size() - 1).getType() != 2) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_confirm_the_destination_position));
                    return;
                }
                goToLineInfo(editLinePoint);
                break;
            case R.id.tv_cancel://撤销
                // With nothing to undo, the lists and the temporary marker are reset and labels
                // are flagged for refresh; the map overlays are not cleared in this branch.
                if (pointList == null || pointList.size() == 0) {
                    detailButton.setVisibility(View.GONE);
                    wayPoints.clear();
                    pathPoints.clear();
                    pointList.clear();
                    if (tempMarker != null) {
                        tempMarker.remove();
                    }
                    pointAdded = false;
                    needsLabelRefresh = true;
                    return;
                }
                // Set before drawPoints so drawLines does not copy the edited line's server points
                // into pointList again.
                skipRedraw = true;
                baiduMap.clear();
                wayPoints.clear();

                // The removed point's full segment distance is subtracted from the running total.
                totalDistance = totalDistance - pointList.get(pointList.size() - 1).getDistance();//撤销扣去该距离
                pointList.remove(pointList.size() - 1);
                // The matching vertex is removed as well, so pointList and pathPoints keep the
                // same length.
                pathPoints.remove(pathPoints.size() - 1);

                // A polyline needs at least two vertices, so with zero or one left only the
                // markers are redrawn.
                if (pathPoints.size() == 1 || pathPoints.size() == 0) {//少于两个点不画线
                } else {
                    PolylineOptions options = new PolylineOptions().width(7).color(Color.parseColor("#2161FF")).points(pathPoints);
                    baiduMap.addOverlay(options);
                }
                drawPoints(pointList);
                break;
            case R.id.tv_reset://重置
                // Clears the user's route and both distances, then redraws only the fetched lines.
                // pointAdded is false again, so that redraw recenters the map on the last line.
                needsLabelRefresh = true;
                detailButton.setVisibility(View.GONE);
                if (tempMarker != null) {
                    tempMarker.remove();
                }
                totalDistance = 0;
                segmentDistance = 0;
                pathPoints.clear();
                pointList.clear();
                baiduMap.clear();
                skipRedraw = true;
                pointAdded = false;
                if (lineDetailList != null) {
                    drawLines(lineDetailList);
                }
                break;
            case R.id.tv_look_detail:
                Intent intent = new Intent(this, RoadNetCoordinateDetailActivity.class);
                // pointList is an ArrayList, so it can travel as a Serializable extra.
                intent.putExtra("roadNetList", (Serializable) pointList);
                intent.putExtra("RoadLineName", roadLineName);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called only after the submit checks, so pointList holds at least a start and an end point;
     * its first and last entries supply the start and end coordinates.
     */
    private void goToLineInfo(boolean editLinePoint) {
        Intent intent = new Intent(this, RoadNetAddLineInfoActivity.class);
        intent.putExtra("addCoordinate", true);
        // The distances are summed in full and the total is truncated once. With two points of
        // 10.6 m: 21.2 gives 21.
        double distanceSum = 0;
        for (RoadNetPostBean item : pointList) {
            distanceSum = distanceSum + item.getDistance();
        }
        int totalDistance = (int) distanceSum;
        intent.putExtra("distance", totalDistance);
        intent.putExtra("startLat", pointList.get(0).getLat());
        intent.putExtra("startLng", pointList.get(0).getLng());
        intent.putExtra("endLat", pointList.get(pointList.size() - 1).getLat());
        intent.putExtra("endLng", pointList.get(pointList.size() - 1).getLng());

        if (editLinePoint) {//编辑点位进入信息完善页
            // In edit mode every point is stamped with the edited lineId before the list is handed
            // on with the line id and the edit flag.
            for (int i = 0; i < pointList.size(); i++) {
                pointList.get(i).setLineId(lineId);
            }
            intent.putExtra("EditLinePoint", true);
            intent.putExtra("lineId", lineId);
            intent.putExtra("roadLinePointsBeanList", (Serializable) pointList);
        } else {//新增点位进入信息完善页
            intent.putExtra("roadLinePointsBeanList", (Serializable) pointList);
        }
        startActivity(intent);
    }

    @Override
    public void onCommit(RoadNetPostBean postBean, List<RoadNetPostBean> roadNetPostBeanList) {
        // Setting pointAdded first stops the redraw at the end of this method from recentering the
        // map away from the user's point.
        pointAdded = true;
        skipRedraw = true;

        // A closed route accepts only a new end point, which replaces the old one; an intermediate
        // point is refused until the end is undone.
        if (pointList != null && pointList.size() > 0 && pointList.get(pointList.size() - 1).getType() == 2) {
            if (!postBean.isEndPoint()) {
                ToastHelper.showToast("请撤销终点，再添加中间点");
                return;
            }
        }
        // The bottom panel appears after any non-end point in add mode, and after every commit in
        // edit mode.
        if (!editLinePoint) {
            if (!postBean.isEndPoint()) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        if (editLinePoint) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Replacing the end point: its distance leaves the total and its vertex is swapped for the
        // new position, so the next segment is measured from the point before it.
        if (pointList != null && pointList.size() > 0 && pointList.get(pointList.size() - 1).getType() == 2) {//选择了终点 再添加点位
            totalDistance = totalDistance - pointList.get(pointList.size() - 1).getDistance();
            pathPoints.remove(pathPoints.size() - 1);
            pathPoints.add(new LatLng(postBean.getLat(), postBean.getLng()));
        } else if (pointList == null || (pointList.size() == 0 && postBean.isEndPoint())) {//没有起点时不能先选终点
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_confirm_the_starting_point_first));
            return;
        } else {
            pathPoints.add(new LatLng(postBean.getLat(), postBean.getLng()));
        }

        // The first vertex starts both distances at zero; every later vertex adds the distance
        // between the last two vertices.
        if (pathPoints.size() == 1) {//计算距离和
            totalDistance = 0;
            segmentDistance = 0;
        } else {
            prevPoint = new LatLng(pathPoints.get(pathPoints.size() - 2).latitude, pathPoints.get(pathPoints.size() - 2).longitude);
            lastPoint = new LatLng(pathPoints.get(pathPoints.size() - 1).latitude, pathPoints.get(pathPoints.size() - 1).longitude);
            // The distance goes through NumberUtils.roundDistance when it is stored in
            // segmentDistance and again before it is added to the total.
            segmentDistance = NumberUtils.roundDistance(ToolUtils.getBaiduDistance(prevPoint, lastPoint));
            totalDistance = totalDistance + NumberUtils.roundDistance(segmentDistance);
        }

        // The map is cleared so the redraw below rebuilds every overlay from the lists.
        baiduMap.clear();

        // Committing an end point to a non-empty route closes it: the submit panel replaces the
        // picking controls.
        if (pointList != null && pointList.size() > 0 && postBean.isEndPoint()) {
            editSubmitLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            locateButton.setVisibility(View.GONE);
            markerLayer.setVisibility(View.GONE);
        }

        if (pointList != null && pointList.size() >0 && postBean.isEndPoint()) {
            // The old end bean is dropped and a new type 2 bean is added, so a closed route keeps
            // exactly one end point at its tail.
            if (pointList.get(pointList.size() - 1).getType() == 2) {
                pointList.remove(pointList.size() - 1);
                // Coordinates are cut to six decimals, so 31.3756789 is stored as 31.375679.
                // drawLines formats line points the same way before comparing them with the start
                // point.
                String latFormat = String.format(Locale.US, "%.6f", postBean.getLat());
                String lngFormat = String.format(Locale.US, "%.6f", postBean.getLng());
                double postLat = Double.valueOf(latFormat);
                double postLng = Double.valueOf(lngFormat);

                BigDecimal b = new BigDecimal(segmentDistance);
                // The segment is stored at two decimals with HALF_UP, so 12.3456 becomes 12.35.
                double distance = b.setScale(2, RoundingMode.HALF_UP).doubleValue();// 保留2位小数并四舍五入

                RoadNetPostBean bean = new RoadNetPostBean();
                bean.setLat(postLat);
                bean.setLng(postLng);
                bean.setIntersect(postBean.isIntersect());
                bean.setIntersectStump(postBean.getIntersectStump());
                bean.setCategory(postBean.getCategory());
                bean.setAddress(postBean.getAddress());
                bean.setDistance(distance);
                bean.setLineId(lineId);
                bean.setPointName(postBean.getPointName());
                // Both sub-branches build the same type 2 bean; this one appends a first end after
                // intermediates.
                bean.setType(2);
                bean.setSource(postBean.getSource());
                bean.setRefCode(postBean.getRefCode());
                pointList.add(bean);
            } else {
                String latFormat = String.format(Locale.US, "%.6f", postBean.getLat());
                String lngFormat = String.format(Locale.US, "%.6f", postBean.getLng());
                double postLat = Double.valueOf(latFormat);
                double postLng = Double.valueOf(lngFormat);

                BigDecimal b = new BigDecimal(segmentDistance);
                double distance = b.setScale(2, RoundingMode.HALF_UP).doubleValue();// 保留2位小数并四舍五入

                RoadNetPostBean bean = new RoadNetPostBean();
                bean.setLat(postLat);
                bean.setLng(postLng);
                bean.setIntersect(postBean.isIntersect());
                bean.setIntersectStump(postBean.getIntersectStump());
                bean.setCategory(postBean.getCategory());
                bean.setAddress(postBean.getAddress());
                bean.setDistance(distance);
                bean.setLineId(lineId);
                bean.setPointName(postBean.getPointName());
                bean.setType(2);
                bean.setSource(postBean.getSource());
                bean.setRefCode(postBean.getRefCode());
                pointList.add(bean);
            }
        } else if (pointList == null || pointList.size() == 0) {
            if (postBean.isEndPoint()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_confirm_the_starting_point_first));
                return;
            }
            String latFormat = String.format(Locale.US, "%.6f", postBean.getLat());
            String lngFormat = String.format(Locale.US, "%.6f", postBean.getLng());
            double postLat = Double.valueOf(latFormat);
            double postLng = Double.valueOf(lngFormat);

            RoadNetPostBean bean = new RoadNetPostBean();
            bean.setLat(postLat);
            bean.setLng(postLng);
            bean.setIntersect(postBean.isIntersect());
            bean.setIntersectStump(postBean.getIntersectStump());
            bean.setCategory(postBean.getCategory());
            bean.setAddress(postBean.getAddress());
            bean.setDistance(0);
            bean.setLineId(lineId);
            bean.setPointName(postBean.getPointName());
            bean.setType(1);
            bean.setSource(postBean.getSource());
            bean.setRefCode(postBean.getRefCode());
            pointList.add(bean);
        } else if (pointList != null && pointList.size() > 0) {
            if (pointList.get(pointList.size() - 1).getType() == 2) {
                ToastHelper.showToast("请撤销终点，再添加中间点");
                return;
            }
            String latFormat = String.format(Locale.US, "%.6f", postBean.getLat());
            String lngFormat = String.format(Locale.US, "%.6f", postBean.getLng());
            double postLat = Double.valueOf(latFormat);
            double postLng = Double.valueOf(lngFormat);

            BigDecimal b = new BigDecimal(segmentDistance);
            double distance = b.setScale(2, RoundingMode.HALF_UP).doubleValue();// 保留2位小数并四舍五入

            RoadNetPostBean bean = new RoadNetPostBean();
            bean.setLat(postLat);
            bean.setLng(postLng);
            bean.setIntersect(postBean.isIntersect());
            bean.setIntersectStump(postBean.getIntersectStump());
            bean.setCategory(postBean.getCategory());
            bean.setAddress(postBean.getAddress());
            bean.setDistance(distance);
            bean.setLineId(lineId);
            bean.setPointName(postBean.getPointName());
            bean.setType(0);
            bean.setSource(postBean.getSource());
            bean.setRefCode(postBean.getRefCode());
            pointList.add(bean);
        }

        // The polyline is drawn only once there are two vertices; drawPoints then redraws the
        // fetched lines and every marker.
        if (pathPoints.size() > 1) {
            polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#2161FF")).points(pathPoints);
            baiduMap.addOverlay(polylineOptions);
        }
        drawPoints(pointList);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        dismissLoading();
        // Only the line-list reply is handled here; other actions fall through to the base class.
        if (utils.getAction() == URLManager.getLoadNetLineList.action) {
            lineDetailList.clear();
            List<RoadNetLineDetailBean> list = JsonFormat.decodeArrayData(result.getData(), RoadNetLineDetailBean.class);
            // A payload that does not decode aborts with a format error, and lineDetailList stays
            // empty.
            if (list == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (list.size() > 0) {
                for (RoadNetLineDetailBean item : list) {
                    // Entrance, exit and every waypoint pass through LineUtils.wgs2bd and the
                    // results are written back into the beans, so all later drawing uses the
                    // converted values.
                    LineUtils.wgs2bd(item.entrance);
                    LineUtils.wgs2bd(item.exit);
                    // A line without a waypoint list aborts the whole load before anything is
                    // added to lineDetailList.
                    if (item.getWayPoints() == null){
                        ToastHelper.showToast(utils.getFormatErrorMessage());
                        return;
                    }
                    for (RoadNetPostBean bean : item.wayPoints) {
                        LatLng bd09latlng = LineUtils.wgs2bd(bean.lat, bean.lng);
                        bean.lat = bd09latlng.latitude;
                        bean.lng = bd09latlng.longitude;
                    }
                }
                lineDetailList.addAll(list);
                drawLines(lineDetailList);
            }
        }
    }

    /**
     * The server message is shown and the loading indicator is dismissed; no lines are drawn.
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
     * Draws each fetched line in turn and, in edit mode on the first pass, fills pointList and
     * pathPoints from the edited line's server points. The user's own points are drawn afterwards
     * by drawPoints.
     */
    private void drawLines(List<RoadNetLineDetailBean> lineDetailEntityList) {
        for (int i = 0; i < lineDetailEntityList.size(); i++) {
            // wayPoints is reset per line so each line gets its own polyline.
            wayPoints.clear();
            for (int j = 0; j < lineDetailEntityList.get(i).getWayPoints().size(); j++) {
                LatLng routePoint = new LatLng(lineDetailEntityList.get(i).getWayPoints().get(j).getLat(),
                        lineDetailEntityList.get(i).getWayPoints().get(j).getLng());
                if (editLinePoint) {
                    //当前已存在的路线点位
                    if (lineDetailEntityList.get(i).getWayPoints().get(j).getLineId().equals(lineId)) {
                        lineIndex = i;
                        // After the first draw these points come from pointList through
                        // drawPoints, so they are skipped. The skip also bypasses the polyline
                        // step, so they never enter wayPoints.
                        if (skipRedraw) continue;
                        pathPoints.add(routePoint);
                        wayPoints.add(routePoint);
                        RoadNetPostBean bean = new RoadNetPostBean();
                        bean.setLat(routePoint.latitude);
                        bean.setLng(routePoint.longitude);
                        bean.setIntersect(lineDetailEntityList.get(i).getWayPoints().get(j).isIntersect());
                        bean.setIntersectStump(lineDetailEntityList.get(i).getWayPoints().get(j).getIntersectStump());
                        bean.setCategory(lineDetailEntityList.get(i).getWayPoints().get(j).getCategory());
                        bean.setAddress(lineDetailEntityList.get(i).getWayPoints().get(j).getAddress());
                        bean.setDistance(lineDetailEntityList.get(i).getWayPoints().get(j).getDistance());
                        bean.setLineId(lineId);
                        bean.setPointName(lineDetailEntityList.get(i).getWayPoints().get(j).getPointName());
                        bean.setType(lineDetailEntityList.get(i).getWayPoints().get(j).getType());
                        bean.setSource(lineDetailEntityList.get(i).getWayPoints().get(j).getSource());
                        bean.setRefCode(lineDetailEntityList.get(i).getWayPoints().get(j).getRefCode());
                        pointList.add(bean);//线路中已存在的集合

                        // Start and end points get the plain start and end icons; an intermediate
                        // gets a label with its name and stored distance.
                        if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 1) {//type:0中间点 1起点 2终点
                            pointMarkerOptions = new MarkerOptions().position(routePoint).icon(startPosIcon)
                                    .zIndex(1);
                            baiduMap.addOverlay(pointMarkerOptions);
                        } else if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 0) {
                            addLabelMarker(routePoint,
                                    lineDetailEntityList.get(i).getWayPoints().get(j).getPointName() + "：" + lineDetailEntityList.get(i).getWayPoints().get(j).getDistance() + ToolUtils.getStringRes(getBaseContext(), R.string.meter), false, false);
                        } else if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 2) {
                            pointMarkerOptions = new MarkerOptions().position(routePoint).icon(endPosIcon).zIndex(2);
                            baiduMap.addOverlay(pointMarkerOptions);
                        }
                    } else {//其他已存在的路线点位
                        wayPoints.add(routePoint);
                        // While the route is empty or closed, other lines' start and end points
                        // are labelled with their address.
                        if (pointList == null || pointList.size() <= 0 || pointList.get(pointList.size() - 1).getType() == 2) {//还没有点或已选终点时，起点和终点显示标注信息
                            if (needsLabelRefresh){
                                needsLabelRefresh = false;
                                if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 1 || lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 2) {
                                    addLabelMarker(routePoint, lineDetailEntityList.get(i).getWayPoints().get(j).getAddress(), false, true);
                                }
                            }else{
                                if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 1 || lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 2) {
                                    addLabelMarker(routePoint, lineDetailEntityList.get(i).getWayPoints().get(j).getAddress(), false, true);
                                }
                            }
                        } else {
                            //type:0中间点 1起点 2终点
                            if (editing) {//编辑状态
                                //只给终点显示标注信息
                                if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 2) {
                                    addLabelMarker(routePoint, lineDetailEntityList.get(i).getWayPoints().get(j).getAddress(), false, true);
                                }
                            } else {//不是编辑状态
                                //判断是否是起点或终点  type:0中间点 1起点 2终点
                                if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 1 || lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 2) {//起点和终点显示标注信息
                                    addLabelMarker(routePoint, lineDetailEntityList.get(i).getWayPoints().get(j).getAddress(), false, true);
                                }
                            }
                        }
                    }
                } else {//新增路线点位
                    // In add mode every waypoint is background, and only start and end points are
                    // labelled.
                    wayPoints.add(routePoint);
                    if (lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 1 || lineDetailEntityList.get(i).getWayPoints().get(j).getType() == 2) {//type:0中间点 1起点 2终点
                        if (pointList != null && pointList.size()>0) {
                            double lat = ToolUtils.parseDoubleOrDefault(String.format(Locale.US, "%.6f", routePoint.latitude), 0);
                            double lng = ToolUtils.parseDoubleOrDefault(String.format(Locale.US, "%.6f", routePoint.longitude), 0);
                            // Both sides carry six decimals, since onCommit rounds the same way,
                            // so a user start placed exactly at this line end shows the start icon
                            // instead of an address label.
                            if (lat - pointList.get(0).getLat() == 0 && lng - pointList.get(0).getLng() == 0){
                                pointMarkerOptions = new MarkerOptions().position(routePoint).icon(startPosIcon)
                                        .zIndex(1);
                                baiduMap.addOverlay(pointMarkerOptions);
                            }else{
                                addLabelMarker(routePoint, lineDetailEntityList.get(i).getWayPoints().get(j).getAddress(), false, true);
                            }
                        } else {
                            addLabelMarker(routePoint, lineDetailEntityList.get(i).getWayPoints().get(j).getAddress(), false, true);
                        }
                    }
                }
                // From the second waypoint on, a polyline of all points so far is added after each
                // point, so a line of n points adds n−1 overlapping polylines, the last spanning
                // the whole line. Lines whose state is true are drawn purple instead of blue.
                if (wayPoints.size() >= 2) {
                    if (!lineDetailEntityList.get(i).isState()) {
                        polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#2161FF")).points(wayPoints);
                        baiduMap.addOverlay(polylineOptions);
                    } else {
                        polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#9288CE")).points(wayPoints);
                        baiduMap.addOverlay(polylineOptions);
                    }
                }
            }
        }
        // Runs once per pointAdded cycle: the map jumps to the last waypoint of the last line at
        // zoom 17.
        if (!pointAdded) {
            pointAdded = true;
            if (!(wayPoints == null || wayPoints.size() <= 0)) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(wayPoints.get(wayPoints.size() - 1), 17.0F));
            }
        }
        // The detail button is visible exactly when the user's route has points.
        if (pointList == null || pointList.size() == 0) {
            detailButton.setVisibility(View.GONE);
        } else {
            detailButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * drawLines runs first, so the background lines sit under the user's markers. Point names are
     * rewritten on each pass from their index: the intermediate at index 2 with distance 35.5 is
     * named "<intermediate>2" and labelled "<intermediate>2：35.5<meter>".
     */
    private void drawPoints(List<RoadNetPostBean> pointList) {
        drawLines(lineDetailList);
        if (pointList == null || pointList.size() == 0) {
            return;
        }
        for (int i = 0; i < pointList.size(); i++) {
            RoadNetPostBean bean = pointList.get(i);
            if (bean.getType() == 1) {//起点 (不需要显示信息)
                LatLng point = new LatLng(bean.getLat(), bean.getLng());
                pointMarkerOptions = new MarkerOptions().position(point).icon(startPosIcon)
                        .zIndex(1);
                baiduMap.addOverlay(pointMarkerOptions);
                pointList.get(0).setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_point));
            } else if (bean.getType() == 0) {//中间点
                LatLng point = new LatLng(bean.getLat(), bean.getLng());
                pointList.get(i).setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point) + i);
                addLabelMarker(point, ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point) + i + "：" + bean.getDistance() + ToolUtils.getStringRes(getBaseContext(), R.string.meter), false, false);
            } else {//终点
                pointList.get(i).setPointName(ToolUtils.getStringRes(getBaseContext(), R.string.at_the_end_of));
                addLabelMarker(new LatLng(bean.getLat(), bean.getLng()), ToolUtils.getStringRes(getBaseContext(), R.string.activity_terminus) + bean.getDistance() + ToolUtils.getStringRes(getBaseContext(), R.string.meter), true, false);
            }
        }
    }

    /**
     * Scratch bitmap shared by createLabelBitmap and releaseLabelBitmap; it is only non-null
     * during one addLabelMarker call.
     */
    private Bitmap labelBitmap = null;

    /**
     * 地图打点：在指定位置添加带文字的标注
     */
    private void addLabelMarker(LatLng routePoint, String pointName, boolean isEnd, boolean isRemoveMeter) {
        createLabelBitmap(pointName, isEnd, isRemoveMeter);
        pointMarkerOptions = new MarkerOptions().position(routePoint).icon(BitmapDescriptorFactory.
                fromBitmap(labelBitmap))
                .zIndex(2);
        baiduMap.addOverlay(pointMarkerOptions);
        releaseLabelBitmap();
    }

    /**
     * 生成文字气泡加图标的标注图片
     */
    private Bitmap createLabelBitmap(String text, boolean isEnd, boolean isRemoveMeter) {
        // The starting canvas is the icon size plus 30 px of height; scaleBitmap then widens it to
        // fit the text.
        int circleIconWidth = 0;
        int circleIconHeight = 0;
        if (isEnd) {
            circleIconWidth = endPosIcon.getBitmap().getWidth();
            circleIconHeight = endPosIcon.getBitmap().getHeight() + 30;
        } else {
            circleIconWidth = circleIcon.getBitmap().getWidth();
            circleIconHeight = circleIcon.getBitmap().getHeight() + 30;
        }
        labelBitmap = Bitmap.createBitmap(circleIconWidth, circleIconHeight, Bitmap.Config.ARGB_4444);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.parseColor("#747474"));
        textPaint.setTextSize(30);
        // Its initial values are overwritten by getTextBounds in every branch.
        Rect bounds = new Rect(5, 20, 5, 20);
        if (isRemoveMeter) {
            // Measurement and drawing both use the same six-character tail, so the bubble fits the
            // text that is actually drawn.
            if (text.length() > 6) {
                String text1 = text.substring(text.length() - 6);
                textPaint.getTextBounds(text1, 0, text1.length(), bounds);
            } else {
                textPaint.getTextBounds(text, 0, text.length(), bounds);
            }
        } else {
            textPaint.getTextBounds(text, 0, text.length(), bounds);
        }
        // Worked sizes: for an icon 40×40 (so 40×70) and text 100×28, the result is (100/40+2)×40
        // = 160 wide and 28+70+15 = 113 high.
        labelBitmap = scaleBitmap(labelBitmap, bounds);
        // The division is done on ints before the float conversion; in the example above
        // (160−100)/2 gives 30.
        float indexDrawStartX = (labelBitmap.getWidth() - bounds.width()) / 2;
        Canvas canvas = new Canvas(labelBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        float bottom = canvas.getHeight();
        RectF rectf = new RectF();
        // The white rounded bubble runs from 22 px before the text to 30 px after it and is the
        // text height plus 40 tall.
        rectf.left = indexDrawStartX - 22;
        rectf.top = 0;
        rectf.right = indexDrawStartX + bounds.width() + 30;
        rectf.bottom = bounds.height() + 40;
        canvas.drawRoundRect(rectf, 20, 20, paint);
        if (isRemoveMeter) {
            if (text.length() > 6) {//只显示末尾6个字符
                String text1 = text.substring(text.length() - 6);
                canvas.drawText(text1, indexDrawStartX, bounds.height() + 15, textPaint);
            } else {
                canvas.drawText(text, indexDrawStartX, bounds.height() + 15, textPaint);
            }
        } else {
            canvas.drawText(text, indexDrawStartX, bounds.height() + 15, textPaint);
        }
        if (isEnd) {
            Bitmap temp = endPosIcon.getBitmap();
            // The icon is centered below the bubble, starting 45 px below the text height; in the
            // example it sits at (60, 73) and ends at 113, the bottom of the canvas.
            canvas.drawBitmap(temp, (labelBitmap.getWidth() - circleIconWidth) / 2, bounds.height() + 45, null);
        } else {
            Bitmap temp = circleIcon.getBitmap();
            canvas.drawBitmap(temp, (labelBitmap.getWidth() - circleIconWidth) / 2, bounds.height() + 45, null);
        }
        return labelBitmap;
    }

    /**
     * 释放标注bitmap资源
     */
    private void releaseLabelBitmap() {
        // The bitmap is recycled right after addLabelMarker has added the overlay built from it,
        // and a collection is then requested.
        if (labelBitmap != null) {
            labelBitmap.recycle();
            labelBitmap = null;
        }
        System.gc();
    }


    /**
     * Returns its input when either argument is null. The width becomes a whole multiple of the
     * source width, plus two extra widths; the height becomes the text height plus the source
     * height plus 15. The source is blank, so only the new size matters.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, Rect rect) {
        if (rect == null || bitmap == null) {
            return bitmap;
        }
        int bitmapw = bitmap.getWidth();
        int bitmaph = bitmap.getHeight();
        int spacewidth = rect.width();
        int spaceheight = rect.height() + bitmaph;

        Bitmap bit =
                Bitmap.createScaledBitmap(bitmap, (spacewidth / bitmapw + 2) * bitmapw, spaceheight + 15,
                        true);
        return bit;
    }
}
