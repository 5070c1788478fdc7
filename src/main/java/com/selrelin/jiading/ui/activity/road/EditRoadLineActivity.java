/*
 * Collects the ordered coordinate points of a road pipeline line on a Baidu map: a start point,
 * intermediate points and a terminus. Two parallel lists hold the line: linePoints keeps one bean
 * per point with its type (1 start, 0 intermediate, 2 terminus), sequence, segment distance and
 * attributes, and latLngs keeps the matching polyline vertices. The user pans the map, the confirm
 * button opens RoadLinePosPopup with the current map centre, and the popup answers through
 * onCommit, which feeds applyPosition and then addPoint to compute the segment and redraw every
 * overlay. Undo, reset, detail and submit handlers edit or forward linePoints, and routeLength is
 * kept as the running sum of its segment distances.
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadLineMangeMapBean;
import com.selrelin.jiading.model.road.RoadLinePointsBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.popup.RoadLinePosPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 道路管理 - 添加/编辑管线坐标点
 */

public class EditRoadLineActivity extends BaseActivity
        implements View.OnClickListener, RoadLinePosPopup.PosPopupListener {
    /**
     * Intent extra keys; the same keys are used when reading this activity's input and when
     * forwarding points to the detail screen.
     */
    private static final String ROADLINE_POINTS_LIST = "LineListCoordinate";
    private static final String ADD_POINTS_UI_FLAG = "addLineStartEnd";
    /**
     * 掉接口时坐标点的ID
     */
    public String pointId = "";
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * 获取当前位置的纬度
     */
    private double gpsLat;
    /**
     * 获取当前位置的经度
     */
    private double gpsLng;
    /**
     * Latitude and longitude at the map centre, first seeded from the GPS fix and then updated
     * each time a map move finishes; the confirm button offers them to the popup.
     */
    private double centerLat;
    private double centerLng;
    private String centerAddress = "";
    /**
     * Address returned by the popup, stored on every bean that addPoint creates or updates.
     */
    private String pointAddress = "";
    /**
     * setLat/setLng hold the position last committed from the popup; segmentDistance is the
     * rounded length from the previous vertex to that position.
     */
    private double setLat, setLng, segmentDistance = 0;
    /**
     * 接收终点
     */
    private boolean terminusAdded;
    private LatLng setLatLng, currentLatLng;
    private Marker locationMarker, startMarker, endMarker;
    /**
     * Scratch bitmap filled by createMarkerBitmap and recycled by onUncheckAll once its marker has
     * been added.
     */
    private Bitmap markerBitmap = null;
    private BitmapDescriptor pointIcon, startIcon, endIcon;
    private MarkerOptions markerOptions;
    private OverlayOptions locationOptions;
    /**
     * Polyline vertices, one per entry of linePoints and in the same order; the undo and reset
     * handlers rely on both lists having the same length.
     */
    public List<LatLng> latLngs = null;
    private OverlayOptions polylineOptions;
    private MapStatusUpdate mapStatusUpdate;
    private TitleBarView titleBar;
    /**
     * Read from the intent; the detail screen only receives the point list when this is 1 or 2.
     */
    private int addLineMode;
    /**
     * 判断是否是编辑模式
     */
    private boolean editLinePoint;
    /**
     * Running total of segment distances; applyPosition adds to it, and undo, terminus moves and
     * discardVertex subtract from it.
     */
    private double routeLength = 0;
    private LatLng prevLatLng, lastLatLng;
    private FrameLayout extLayout;
    private TextView cancelView, resetView, submitView, lookDetailView;
    /**
     * Set from the popup's innerSite value and copied onto the next bean that addPoint writes.
     */
    private boolean intersect = false;
    private String intersectStump = "";
    private IconButton searchButton, confirmPosButton, locationButton;
    private RoadLinePosPopup confirmPopup;
    private List<RoadLinePointsBean> linePoints = new ArrayList<>();
    private String lineManageId, totalDistance, lineName;

    private RoadLineMangeMapBean mapBean;
    private boolean autoFollow = true;
    /**
     * Read from the intent, sent to the popup as a string and added to the submit intent only when
     * it equals 1.
     */
    private int tunnelLine;

    /**
     * Code returned by the popup as cloudCode, stored on each new or updated bean.
     */
    private String category = "";
    /**
     * Bearing from the previous vertex to the newest one, taken from ToolUtils.getAngle; 0 for the
     * start point.
     */
    private double angle;
    List<LatLng> pathPoints = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_roadline;
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.map_view);
        titleBar = findViewById(R.id.title_view);
        extLayout = findViewById(R.id.layout_ext);
    }

    /**
     * Reads the intent extras; an absent or empty point list is replaced by an empty list so later
     * code can index it without null checks, and the line id is only read when points were passed
     * in.
     */
    @Override
    public void initData(Bundle bundle) {
        latLngs = new ArrayList<>();
        addLineMode = getIntent().getIntExtra(ADD_POINTS_UI_FLAG, 0);
        editLinePoint = getIntent().getBooleanExtra("EditLinePoint", false);

        /** 获取坐标列表选中点对象 */
        linePoints = (List<RoadLinePointsBean>) getIntent().getSerializableExtra(ROADLINE_POINTS_LIST);
        totalDistance = getIntent().getStringExtra("RoadLineToalDistance");
        lineName = getIntent().getStringExtra("RoadLineName");

        // Only an existing, non-empty point list means an edit of a stored line, so lineManageId
        // stays null for a new line.
        if (linePoints != null && linePoints.size() > 0) {
            lineManageId = getIntent().getStringExtra("LineManageId");
        } else {
            linePoints = new ArrayList<>();
        }

        pointIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);
        startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_start_pos);
        endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_ic_end_pos);

        tunnelLine = getIntent().getIntExtra("RoadTunnerLine", 0);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });
    }

    /**
     * Dispatches the bottom bar and map buttons; every branch works on linePoints and latLngs
     * together so that the two lists stay aligned.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_location:
            //返回当前位置
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 17);
            // Goes back to the position captured in onCheckAll when the screen opened; later GPS
            // changes do not move it.
            baiduMap.animateMapStatus(mapStatusUpdate);
            break;
        case R.id.btn_comfir_pos:
            //弹出确认坐标点窗口
            confirmPopup = null;
            // The popup receives the current centre, the last committed position, the running
            // length, the centre address and the live point list, and reports back through
            // onCommit.
            mapBean = new RoadLineMangeMapBean(centerLat, centerLng, setLat, setLng, routeLength, centerAddress,
                    linePoints, "" + tunnelLine);
            confirmPopup = new RoadLinePosPopup(this, mapBean);
            confirmPopup.setOnPopupWindowListener(this);
            confirmPopup.show();
            break;
        case R.id.tv_cancel:
            //撤销最后一个坐标点
            if (linePoints != null && linePoints.size() > 0) {
                // Clearing the map removes all overlays, so the polyline and markers are rebuilt
                // below from the shortened lists.
                baiduMap.clear();
                terminusAdded = false;
                // The length of the removed segment is subtracted.
                routeLength -= linePoints.get(linePoints.size() - 1).getDistance();
                // Removes the last point from both lists together so they keep the same length.
                linePoints.remove(linePoints.size() - 1);
                latLngs.remove(latLngs.size() - 1);
                // A polyline needs at least two vertices, so it is skipped when zero or one
                // remain.
                if (latLngs.size() != 1 && latLngs.size() != 0) {
                    polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#FF570B")).points(latLngs);
                    baiduMap.addOverlay(polylineOptions);
                }
                redrawOverlays(linePoints);
            }
            break;
        case R.id.tv_look_detail:
            //查看详情
            Intent intent = new Intent(EditRoadLineActivity.this, RoadLookCoordinateDetailActivity.class);
            // The line id is always sent; the points, total distance and name are attached only in
            // add modes 1 and 2.
            intent.putExtra("LineManageId", lineManageId);

            if (linePoints != null & linePoints.size() > 0) {
                if ((addLineMode == 1) | (addLineMode == 2)) {

                    //添加修改坐标点
                    intent.putExtra(ROADLINE_POINTS_LIST, (Serializable) linePoints);
                    intent.putExtra("RoadLineToalDistance", totalDistance);
                    intent.putExtra("RoadLineName", lineName);
                }
                startActivity(intent);
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_confirm_the_starting_point));
            }
            break;
        case R.id.tv_reset:
            //清除所有坐标点
            if (endMarker != null) {
                endMarker.remove();
            }
            if (startMarker != null) {
                startMarker.remove();
            }
            // Resets every running value and both lists, then centres on the last map centre
            // instead of the GPS position.
            routeLength = 0;
            segmentDistance = 0;
            terminusAdded = false;
            intersect = false;
            intersectStump = "";
            latLngs.clear();
            linePoints.clear();
            baiduMap.clear();
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(centerLat, centerLng), 17);
            baiduMap.animateMapStatus(mapStatusUpdate);
            break;
        case R.id.tv_submit:
            // 跳转添加路线名称界面

            if (linePoints == null || linePoints.size() == 0) {
                // Submitting requires a start point, and the next check requires the last point to
                // be a terminus (type 2).
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                        R.string.please_confirm_the_starting_point_location));
                return;
            }
            if (linePoints != null & linePoints.size() > 0) {
                if (linePoints.get(linePoints.size() - 1).getType() != 2) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                            R.string.please_confirm_the_destination_position));
                    return;
                }
            }

            //点击采集坐标, 跳转到详情界面填写
            Intent it1 = new Intent(this, AddRoadLineManageActivity.class);
            it1.putExtra("addCoordinate", true);

            // The segment lengths are summed as double and rounded to int once at the end.
            double Distance = 0;
            // Rounds the summed segments once at the end, e.g. 12.34 + 7.5 = 19.84 is sent as 20.
            for (RoadLinePointsBean bean : linePoints) {
                Distance += bean.getDistance();
            }
            it1.putExtra("distance", (int) Math.round(Distance));
            it1.putExtra("startLat", linePoints.get(0).getLat());
            it1.putExtra("startLng", linePoints.get(0).getLng());

            it1.putExtra("endLat", linePoints.get(linePoints.size() - 1).getLat());
            it1.putExtra("endLng", linePoints.get(linePoints.size() - 1).getLng());

            it1.putExtra("roadLinePointsBeanList", (Serializable) linePoints);
            // Edit mode also forwards the existing line id so the next screen can update that
            // line.
            if (editLinePoint) {
                it1.putExtra("EditLinePoint", editLinePoint);
                it1.putExtra("lineId", lineManageId);
            }
            if (tunnelLine == 1) {
                it1.putExtra("RoadTunnerLine", tunnelLine);
            }
            startActivity(it1);
            break;
        default:
            break;
        }
    }

    /**
     * Called after initData has filled linePoints: adds the button bar, places the GPS marker,
     * then, for an existing line, rebuilds latLngs and routeLength from the beans and draws them.
     */
    @Override
    protected void initDefaultValues() {
        baiduMap = mapView.getMap();

        View extBar = LayoutInflater.from(this).inflate(R.layout.fragment_road_pos_ext, null);
        bindExtViews(extBar);
        extLayout.addView(extBar);
        onCheckAll();

        if (linePoints != null && linePoints.size() > 0) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_the_coordinate));
            lookDetailView.setVisibility(View.VISIBLE);

            // Rebuilds the vertices and the running length from the stored beans, which were never
            // added in this session.
            for (int i = 0; i < linePoints.size(); i++) {
                LatLng LatLngItems = new LatLng(linePoints.get(i).getLat(), linePoints.get(i).getLng());

                latLngs.add(LatLngItems);
                routeLength += linePoints.get(i).getDistance();
            }
            // Centres on the first stored point, which is the start point.
            setLatLng = new LatLng(linePoints.get(0).getLat(), linePoints.get(0).getLng());
            mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(setLatLng, 17);
            baiduMap.animateMapStatus(mapStatusUpdate);

            // Draws the polyline only when there are at least two vertices.
            if (latLngs.size() >= 2) {
                polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#FF570B")).points(latLngs);
                baiduMap.addOverlay(polylineOptions);
            }
            redrawOverlays(linePoints);
        }
        // Any tapped polyline is recoloured through onPolylineClick.
        baiduMap.setOnPolylineClickListener(polyline -> {
            //线路点击监听
            return onPolylineClick(polyline);
        });

    }

    /**
     * Sets the tapped polyline to dark blue and returns false.
     */
    private static boolean onPolylineClick(Polyline polyline) {

        polyline.setColor(Color.rgb(0, 0, 170));//设置点击后的颜色

        return false;
    }

    /**
     * Binds the inflated bar's buttons and sends all their clicks to onClick.
     */
    private void bindExtViews(View parentView) {
        cancelView = parentView.findViewById(R.id.tv_cancel);
        resetView = parentView.findViewById(R.id.tv_reset);
        submitView = parentView.findViewById(R.id.tv_submit);
        lookDetailView = parentView.findViewById(R.id.tv_look_detail);

        searchButton = parentView.findViewById(R.id.btn_search);
        confirmPosButton = parentView.findViewById(R.id.btn_comfir_pos);
        locationButton = parentView.findViewById(R.id.btn_location);

        cancelView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        lookDetailView.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        confirmPosButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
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
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNetworkChanged(int state, boolean available) {
        super.onNetworkChanged(state, available);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int state, boolean enabled) {

    }

    @Override
    public void onError2() {

    }

    /**
     * Reads the stored GPS fix, converts it to BD09 coordinates for the Baidu map, marks it and
     * zooms to level 17, and takes it as the first map centre and address.
     */
    private void onCheckAll() {
        gpsLat = UserInfo.getInstance().getGpsData().lat;
        gpsLng = UserInfo.getInstance().getGpsData().lng;
        currentLatLng = CoordinateTransform2.toBd09(new LatLng(gpsLat, gpsLng));

        locationOptions = new MarkerOptions()
                .position(currentLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_point));
        locationMarker = (Marker) (baiduMap.addOverlay(locationOptions));

        mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 17.0f);
        baiduMap.animateMapStatus(mapStatusUpdate);

        centerLat = currentLatLng.latitude;
        centerLng = currentLatLng.longitude;
        centerAddress = NumberUtils.getAddress(this, centerLat, centerLng);

        // The map status listener is set 20 ms later on this thread's Handler; until then the
        // centre values stay at the GPS position.
        Handler handler = new Handler();
        handler.postDelayed(() -> listenMapStatus(), 20);
    }

    /**
     * Each finished pan or zoom stores the new map centre and looks up its address, which the
     * confirm button then sends to the popup.
     */
    private void listenMapStatus() {
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                centerLat = status.target.latitude;
                centerLng = status.target.longitude;
                centerAddress = NumberUtils.getAddress(EditRoadLineActivity.this, centerLat, centerLng);
            }
        });
    }

    /**
     * 接收地图界面上的数据
     */
    @Override
    public void onCommit(RoadLineMangeMapBean mapSetBean, boolean isAddTerminus, boolean intersect, String innerSite,
            String cloudCode, String address) {
        // Takes a position confirmed in the popup and updates latLngs before applyPosition and
        // addPoint turn it into a bean.
        if (mapSetBean.getRoadLinePointsBeanList() == null) {
            return;
        }

        // An intermediate point cannot follow a terminus; the user has to undo the terminus first.
        if (mapSetBean.getRoadLinePointsBeanList() != null && mapSetBean.getRoadLinePointsBeanList().size() > 0
                && !isAddTerminus) {
            if (mapSetBean.getRoadLinePointsBeanList().get(mapSetBean.getRoadLinePointsBeanList().size() - 1).getType()
                    == 2)
             {
                ToastHelper.showToast("请撤掉终点，在添加中间点");
                return;
            }
        }

        // A non-empty innerSite marks the next point as an intersection and keeps that value as
        // its stump.
        if (!TextUtils.isEmpty(innerSite)) {
            this.intersect = true;
            this.intersectStump = innerSite;
        } else {
            this.intersect = false;
            this.intersectStump = "";
        }

        // The popup's address becomes both the stored point address and the current centre
        // address.
        this.pointAddress = address;
        this.centerAddress = address;

        terminusAdded = isAddTerminus;
        mapBean = mapSetBean;
        setLatLng = new LatLng(mapBean.getSetLat(), mapBean.getSetLng());

        // This branch is reached only with isAddTerminus true, because the check above returned
        // otherwise, so the old terminus vertex is replaced by the new position instead of adding
        // one.
        if (mapSetBean.getRoadLinePointsBeanList() != null && mapSetBean.getRoadLinePointsBeanList().size() > 0
                && mapSetBean.getRoadLinePointsBeanList()
                .get(mapSetBean.getRoadLinePointsBeanList().size() - 1).getType() == 2)
         {

            //移除原有终点
            latLngs.remove(latLngs.size() - 1);
            //添加终点
            latLngs.add(setLatLng);

        } else {
            // By operator precedence this reads null OR (empty AND terminus): a terminus before
            // any start point is rejected before latLngs changes.
            if (linePoints == null || linePoints.size() == 0 && isAddTerminus) {
                //未确定起点，点击终点；toast提示
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                        R.string.please_confirm_the_starting_point_first));
                return;
            }

            // 起点，中间点
            latLngs.add(setLatLng);

        }

        // Stores the popup's code before applyPosition so addPoint writes it onto the bean.
        category = cloudCode;
        applyPosition(mapBean, terminusAdded);
    }

    /**
     * 转换经纬度点，绘制折线和点
     * @param mapsetBean
     * @param isIntermediate
     */
    private void applyPosition(RoadLineMangeMapBean mapsetBean, boolean isIntermediate) {
        // The second parameter carries the terminus flag from onCommit and is passed on unchanged
        // to addPoint.
        setLat = mapsetBean.getSetLat();
        setLng = mapsetBean.getSetLng();
        // A single vertex is the start point, so the running length, segment and angle start from
        // zero.
        if (latLngs.size() == 1) {

            //起点
            routeLength = 0;
            segmentDistance = 0;
            angle = 0;

        } else {
            //中间点和终点

            prevLatLng = new LatLng(latLngs.get(latLngs.size() - 2).latitude, latLngs.get(latLngs.size() - 2).longitude);
            // Uses the last two vertices, which onCommit has just appended or replaced.
            lastLatLng = new LatLng(latLngs.get(latLngs.size() - 1).latitude, latLngs.get(latLngs.size() - 1).longitude);
            // The segment is rounded by NumberUtils.roundDistance before it is stored and added.
            segmentDistance = ToolUtils.getBaiduDistance(prevLatLng, lastLatLng);
            segmentDistance = NumberUtils.roundDistance(segmentDistance);
            // When a terminus is moved, this adds the new segment; addPoint then subtracts the old
            // terminus distance.
            routeLength += NumberUtils.roundDistance(segmentDistance);


            // getAngle is passed longitude before latitude for both vertices.
            angle = ToolUtils.getAngle(latLngs.get(latLngs.size() - 2).longitude, latLngs.get(latLngs.size() - 2).latitude, latLngs.get(latLngs.size() - 1).longitude, latLngs.get(latLngs.size() - 1).latitude);

        }
        addPoint(isIntermediate, new LatLng(setLat, setLng));
    }

    /**
     * 添加Marker
     * @param latLng
     * @param address
     * @param isTerminus 是否为终点
     */
    private void addMarker(LatLng latLng, String address, boolean isTerminus) {
        // The bitmap is built into the markerBitmap field; the return value is not used here.
        createMarkerBitmap(address, isTerminus);

        // The terminus marker gets zIndex 3 and intermediate markers zIndex 2, so the terminus is
        // drawn above them.
        if (isTerminus) {
            //添加marker图标覆盖物
            markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                    .zIndex(3);

            baiduMap.addOverlay(markerOptions);
        } else {
            markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                    .zIndex(2);
            baiduMap.addOverlay(markerOptions);
        }
        // Recycles the label bitmap after the overlay has been added.
        onUncheckAll();
    }

    /**
     * Draws a marker image with the address text on a white rounded box and the point or terminus
     * icon centred below it.
     */
    private Bitmap createMarkerBitmap(String address, boolean isTerminus) {
        Bitmap point;
        int pointwidth = 0, pointHeight = 0;
        if (isTerminus) {
            point = endIcon.getBitmap();
            pointwidth = point.getWidth();
            pointHeight = point.getHeight() + 30;
        } else {
            point = pointIcon.getBitmap();
            pointwidth = point.getWidth();
            pointHeight = point.getHeight() + 30;
        }

        // Starts at the icon size plus 30 px of height; scaleBitmap then enlarges it to fit the
        // text.
        markerBitmap = Bitmap.createBitmap(pointwidth, pointHeight, Bitmap.Config.ARGB_4444);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true); // 获取更清晰的图像采样
        paint.setFilterBitmap(true);

        paint.setColor(Color.parseColor("#627EC9"));
        paint.setTextSize(35);
        // The starting values are replaced by getTextBounds with the measured size of the text at
        // 35 px.
        Rect addressRect = new Rect(5, 20, 5, 20);
        paint.getTextBounds(address, 0, address.length(), addressRect);

        // For example, a 40 px icon and 130 px of text give a 200 px wide bitmap, so padding is
        // (200 - 130) / 2 = 35 and the box runs from 13 to 195.
        markerBitmap = scaleBitmap(markerBitmap, addressRect);

        // Integer division is done before the cast to float, so odd differences lose half a pixel.
        float padding = (markerBitmap.getWidth() - addressRect.width()) / 2;
        Canvas canvas = new Canvas(markerBitmap);
        // 文字背景
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.WHITE);
        int hh = canvas.getHeight();
        // The box covers the text height plus 40 px; the text baseline is at text height + 15 and
        // the icon is drawn from text height + 45.
        RectF rectF = new RectF();
        rectF.left = padding - 22;
        rectF.top = 0;
        rectF.right = addressRect.width() + padding + 30;
        rectF.bottom = addressRect.height() + 40;
        canvas.drawRoundRect(rectF, 20, 20, textPaint);

        // 设置文字

        canvas.drawText(address, padding, addressRect.height() + 15, paint);
        // 在文字下方绘制图标
        if (isTerminus) {
            canvas.drawBitmap(endIcon.getBitmap(), (markerBitmap.getWidth() - pointwidth) / 2,
                    addressRect.height() + 45, null);
        } else {
            canvas.drawBitmap(pointIcon.getBitmap(), (markerBitmap.getWidth() - pointwidth) / 2,
                    addressRect.height() + 45, null);
        }

        return markerBitmap;
    }

    /**
     * Frees the scratch label bitmap and asks for a garbage collection.
     */
    private void onUncheckAll() {
        if (markerBitmap != null) {
            markerBitmap.recycle();
            markerBitmap = null;
        }
        System.gc();
    }

    /**
     * 修改显示图片的宽高,适合bitmap
     * @param bitmap
     * @param addressRect
     * @return
     */
    private Bitmap scaleBitmap(Bitmap bitmap, Rect addressRect) {
        // Returns the input unchanged when either argument is null.
        if (addressRect == null || bitmap == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = addressRect.width();
        int newHeight = addressRect.height();

        // Integer division: text 130 px on a 40 px icon gives 3, so the width becomes 40 * (3 + 2)
        // = 200.
        int changeDouble = newWidth / width;

        // The height becomes icon height + 30 + text height + 15, which matches the text height +
        // 45 offset at which the icon is drawn.
        return Bitmap.createScaledBitmap(bitmap, width * (changeDouble + 2), height + newHeight + 15, true);
    }

    /**
     * Adds one marker per bean: type 1 gets the plain start icon, type 0 a label with its sequence
     * and distance, and every other type a terminus label with its distance.
     */
    private void redrawOverlays(List<RoadLinePointsBean> linePoints) {

        if (linePoints == null || linePoints.size() == 0) {
            return;
        }
        Iterator<RoadLinePointsBean> iterator = linePoints.iterator();
        while (iterator.hasNext()) {
            RoadLinePointsBean linePoint = iterator.next();

            // The start marker is kept in startMarker so reset can remove it.
            if (linePoint.getType() == 1) {
                //添加起点
                LatLng markLatLng = new LatLng(linePoint.getLat(), linePoint.getLng());
                markerOptions = new MarkerOptions()
                        .position(markLatLng)
                        .icon(startIcon)
                        .zIndex(1);

                startMarker = (Marker) (baiduMap.addOverlay(markerOptions));
            } else if (linePoint.getType() == 0) {
                //中间点
                LatLng markLatLng = new LatLng(linePoint.getLat(), linePoint.getLng());
                // Label text is the intermediate-point string, the sequence number, a full-width
                // colon, the segment distance and the metre unit.
                addMarker(markLatLng,
                        ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point) + linePoint.getSeq()
                                + "：" + linePoint.getDistance()
                                + ToolUtils.getStringRes(getBaseContext(), R.string.meter), false);
            } else {

                //添加终点
                LatLng markLatLng = new LatLng(linePoint.getLat(), linePoint.getLng());
                // Any type other than 1 or 0 is drawn as the terminus.
                addMarker(markLatLng,
                        ToolUtils.getStringRes(getBaseContext(), R.string.activity_terminus)
                                + linePoint.getDistance() + ToolUtils.getStringRes(getBaseContext(), R.string.meter), true);

            }
        }
    }

    /**
     * 添加坐标点（起点、中间点或终点）
     * @param isTerminusAdded
     * @param latLng
     */
    private void addPoint(boolean isTerminusAdded, LatLng latLng) {
        // Rounds the position to 6 decimals with Locale.US so the decimal separator is a dot and
        // Double.valueOf can parse it, e.g. 31.2345678 becomes 31.234568.
        String latStr = String.format(Locale.US, "%.6f", setLat);
        String lngStr = String.format(Locale.US, "%.6f", setLng);

        double lat = Double.valueOf(latStr);
        double lng = Double.valueOf(lngStr);

        // The comparison uses the rounded values: repeating the last intermediate point, or
        // repeating the start point, is rejected and the vertex that onCommit added is undone.
        if (linePoints != null && linePoints.size() > 0) {
            if (lat == (linePoints.get(linePoints.size() - 1).getLat())
                    & lng == (linePoints.get(linePoints.size() - 1).getLng())
                    & linePoints.get(linePoints.size() - 1).getType() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                        R.string.you_cannot_add_an_intermediate_point_in_the_same_location));
                discardVertex();
                return;
            }

            // Compared against the first point, so a new point cannot sit on the start.
            if (lat == (linePoints.get(0).getLat()) & lng == (linePoints.get(0).getLng())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                        R.string.you_cannot_add_a_point_in_the_same_location));
                discardVertex();
                return;
            }
        }

        // All overlays are removed here and rebuilt at the end from the updated lists.
        baiduMap.clear();
        // There are three cases: a terminus on a non-empty line, the first point of an empty line,
        // and an intermediate point on a non-empty line.
        if (linePoints != null && linePoints.size() > 0 && isTerminusAdded) {

            // An existing terminus is moved in place, so the number of points does not change and
            // only its fields are rewritten.
            if (linePoints.get(linePoints.size() - 1).getType() == 2) {
                String latStr1 = String.format(Locale.US, "%.6f", setLat);
                String lngStr1 = String.format(Locale.US, "%.6f", setLng);
                double newlat = Double.valueOf(latStr1);
                double newlng = Double.valueOf(lngStr1);
                linePoints.get(linePoints.size() - 1).setIntersect(intersect);
                linePoints.get(linePoints.size() - 1).setIntersectStump(intersectStump);

                linePoints.get(linePoints.size() - 1).setLat(newlat);
                linePoints.get(linePoints.size() - 1).setLng(newlng);
                // The terminus always keeps the last sequence index, size - 1.
                linePoints.get(linePoints.size() - 1).setSeq(linePoints.size() - 1);

                // BigDecimal HALF_UP keeps two decimals, e.g. a segment of 12.3456 is stored as
                // 12.35.
                BigDecimal bg = new BigDecimal(segmentDistance);
                double segDistance1 = bg.setScale(2, RoundingMode.HALF_UP).doubleValue();
                // Takes the old terminus segment out of the running length; applyPosition has
                // already added the new one.
                routeLength -= linePoints.get(linePoints.size() - 1).getDistance();
                linePoints.get(linePoints.size() - 1).setDistance(segDistance1);
                linePoints.get(linePoints.size() - 1)
                        .setId(linePoints.get(linePoints.size() - 1).getId());
                linePoints.get(linePoints.size() - 1).setCategory(category);

                linePoints.get(linePoints.size() - 1).setAddress(pointAddress);
                linePoints.get(linePoints.size() - 1).setAngle(angle);

            } else {
                String latStr1 = String.format(Locale.US, "%.6f", setLat);
                String lngStr1 = String.format(Locale.US, "%.6f", setLng);
                double newlat = Double.valueOf(latStr1);
                double newlng = Double.valueOf(lngStr1);

                BigDecimal bg = new BigDecimal(segmentDistance);
                double segDistance = bg.setScale(2, RoundingMode.HALF_UP).doubleValue();
                // A new terminus bean has type 2 and sequence equal to the current size, so it
                // comes right after the previous point.
                RoadLinePointsBean bean = new RoadLinePointsBean(pointId, lineManageId,
                        ToolUtils.getStringRes(getBaseContext(), R.string.at_the_end_of), newlat, newlng,
                        linePoints.size(), 2, intersect, intersectStump, segDistance, pointAddress, category, angle);
                linePoints.add(bean);
            }
        } else if (linePoints != null & linePoints.size() == 0) {

            // With no start point a terminus is refused; the start itself is stored with type 1,
            // sequence 0 and distance 0.
            if (isTerminusAdded) {
                //未确定起点，点击终点；toast提示
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                        R.string.please_confirm_the_starting_point_first));
                return;
            }

            String latStr1 = String.format(Locale.US, "%.6f", setLat);
            String lngStr1 = String.format(Locale.US, "%.6f", setLng);
            double newlat = Double.valueOf(latStr1);
            double newlng = Double.valueOf(lngStr1);

            RoadLinePointsBean bean = new RoadLinePointsBean(pointId, lineManageId,
                    ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_point), newlat, newlng, 0, 1,

                    intersect, intersectStump, 0, pointAddress, category, angle);
            linePoints.add(bean);
        } else {

            // Intermediate points get type 0 and the next sequence index, and are refused while
            // the line already ends in a terminus.
            if (linePoints != null & linePoints.size() > 0) {

                if (linePoints.get(linePoints.size() - 1).getType() == 2) {
                    ToastHelper.showToast("请撤销终点，再添加中间点");
                    return;
                }

                String latStr1 = String.format(Locale.US, "%.6f", setLat);
                String lngStr1 = String.format(Locale.US, "%.6f", setLng);
                double newlat = Double.valueOf(latStr1);
                double newlng = Double.valueOf(lngStr1);

                BigDecimal bg = new BigDecimal(segmentDistance);
                double segDistance = bg.setScale(2, RoundingMode.HALF_UP).doubleValue();
                RoadLinePointsBean bean = new RoadLinePointsBean(pointId, lineManageId,
                        ToolUtils.getStringRes(getBaseContext(), R.string.intermediate_point), newlat, newlng,
                        linePoints.size(), 0,

                        intersect, intersectStump, segDistance, pointAddress, category, angle);
                linePoints.add(bean);

            }

        }

        // Redraws the polyline when there are at least two vertices, then redraws all markers.
        if (latLngs.size() > 1) {
            polylineOptions = new PolylineOptions().width(7).color(Color.parseColor("#FF570B")).points(latLngs);
            baiduMap.addOverlay(polylineOptions);
        }
        redrawOverlays(linePoints);
    }

    /**
     * Undoes what onCommit and applyPosition did for a rejected position, so latLngs and
     * routeLength match linePoints again.
     */
    private void discardVertex() {
        RoadLinePointsBean last = linePoints.get(linePoints.size() - 1);
        // Subtracts the segment that applyPosition added to the running length.
        routeLength -= NumberUtils.roundDistance(segmentDistance);
        // A terminus move replaced the last vertex instead of adding one, so the stored terminus
        // position is put back; otherwise the added vertex is removed.
        if (last.getType() == 2) {
            latLngs.set(latLngs.size() - 1, new LatLng(last.getLat(), last.getLng()));
        } else {
            latLngs.remove(latLngs.size() - 1);
        }
    }

}
