/*
 * Lets the user pick a start and end for a road-network line on a Baidu map, either by tapping
 * loaded segments into a connected chain or by searching positions and choosing from planned
 * routes. After the map loads, the segment list is requested. On success each segment's
 * coordinates are converted in place and drawn, with checked segments in a second colour and text
 * markers at some waypoints. Segment taps update checkedLines and the start/end fields and labels.
 * Positions returned through onNewIntent trigger route planning and a choice popup. The title-bar
 * text action hands whichever selection exists to RoadNewAddLineInfoActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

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
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.LineUtils;
import com.selrelin.jiading.model.road.RoadLineManageStartEndPosBean;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.model.road.RoadNewLineManageDetaiBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.route.LineGroup;
import com.selrelin.jiading.utils.route.LineListManager;
import com.selrelin.jiading.utils.route.RoutePlanner;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.RoadLineChoosePopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RoadNewlineAddStartEndActivity extends BaseActivity implements View.OnClickListener, RoadLineChoosePopup.OnRoadLineChooseListener {

    private TitleBarView titleBar;

    private MapView mapView;

    private BaiduMap baiduMap;

    /**
     * Lines chosen in the route popup. Replaced in onLinesSelected only when all four coordinates
     * are non-zero, and handed on by the title-bar action when no segment is checked.
     */
    private List<Line> selectedLines;

    private FrameLayout extraContainer;

    private AppCompatTextView startAddressView;

    private AppCompatTextView endAddressView;

    private ImageView changeButton;

    private ImageView listButton;

    private RoadLineManageStartEndPosBean pointData;//起点/终点位置搜索结果信息

    /**
     * Route choice popup, created in onNewIntent. It is not reset to null anywhere in this class,
     * so once it exists every later segment tap is ignored by onPolylineClick.
     */
    private RoadLineChoosePopup popupWindow;

    /**
     * Scratch bitmap for one marker: built by findIndex, read by addAddressMarker, then recycled
     * and set to null.
     */
    private Bitmap markerBitmap = null;

    private MarkerOptions markerOptions;

    private BitmapDescriptor circleIcon;//起始点坐标点

    /**
     * The four start/end doubles use 0.0 to mean unset; the title-bar check and onNewIntent both
     * test each component against 0.
     */
    private double startLat = 0.0;

    private double startLng = 0.0;

    private double endLat = 0.0;

    private double endLng = 0.0;

    private OverlayOptions overlayOptions;

    /**
     * Rebuilt for each segment inside drawRoutes, so after a draw it holds only the last segment's
     * points, which the first-draw camera move uses.
     */
    private List<LatLng> routeLatLngs;//导航路线点坐标集合

    /**
     * Filled from the edited line's points when the list loads and drawn in the checked colour. It
     * is emptied when a new position or a popup line is chosen.
     */
    private List<LatLng> pointLatLngs;//中间线路节点点坐标集合

    private RoadNetLineDetailBean selectedLine;//点击选中的某一路段

    private List<RoadNetLineDetailBean> lineDetails;//路线集合

    /**
     * Ordered chain of tapped segments: index 0 supplies the start and the last element supplies
     * the end.
     */
    private List<RoadNetLineDetailBean> checkedLines;//选中的某一路段集合

    /**
     * Read from the intent extra and defaulting to 0. Only the value 2 is tested; it relabels the
     * title, preloads the edited line's endpoints and makes segment taps do nothing.
     */
    private int listLookMode;//列表查看模式

    /**
     * Line being edited, taken from the intent; it may be null, and each use checks for that.
     */
    private RoadNewLineManageDetaiBean editLineBean;

    /**
     * True until the first segment tap, popup choice, or position pick that clears edit points.
     * Only the first tap writes the start label, and drawRoutes moves the camera only while this
     * is still true, which in practice means the initial load.
     */
    private boolean firstSelection = true;

    /**
     * 初始化参数
     *
     * @param extras
     */
    @Override
    public void initData(Bundle extras) {
        // Every list is created here, before any map or network callback can touch it.
        selectedLines = new ArrayList<>();
        pointLatLngs = new ArrayList<>();
        checkedLines = new ArrayList<>();
        routeLatLngs = new ArrayList<>();
        lineDetails = new ArrayList<>();
        circleIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_pos_circle);

        listLookMode = getIntent().getIntExtra("RoadListLookDetail",0);

        editLineBean = (RoadNewLineManageDetaiBean) getIntent().getSerializableExtra("roadNewLineManageDetaiBean");
    }

    /**
     * Shows the loading indicator and posts the project code. The reply arrives in onDataSuccess
     * or onDataFailure, and onRequestFinished also hides the indicator.
     */
    private void loadLineList() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("proCode", "" + AppConfig.proCode);

        sendRequest(URLManager.getLoadNetLineList, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_newline_addstartend;
    }

    /**
     * 绑定视图
     */
    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        mapView = findViewById(R.id.map_view);
        extraContainer = findViewById(R.id.layout_ext);
    }

    /**
     * 初始化事件
     */
    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // Any open popup is dismissed before the checks, even if navigation is then
                // refused.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // The start is validated before the end. Either failure shows a message and keeps
                // the user on this screen.
                if (startLat == 0 || startLng == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_starting_point));
                    return;
                } else if (endLat == 0 || endLng == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_destination));
                    return;
                }else{
                    // The data source is chosen by priority: checked segments first, then popup
                    // lines, then the edited line. If none of these applies, no screen is opened.
                    Intent intent = new Intent(RoadNewlineAddStartEndActivity.this, RoadNewAddLineInfoActivity.class);

                    if (checkedLines!=null&&checkedLines.size()>0){
                        intent.putExtra("isChooseRoadLine", true);
                        intent.putExtra("ChooseRoadDataA",(Serializable) checkedLines);
                        startActivity(intent);
                    }else if (selectedLines!=null&&selectedLines.size()>0){
                        // Popup lines go to the object returned by
                        // RoadNewAddLineInfoActivity.getInstance() instead of intent extras, and
                        // are set before the activity is started.
                        RoadNewAddLineInfoActivity.getInstance().setChosenLines(selectedLines);
                        startActivity(intent);
                    }else if (editLineBean!=null){
                        intent.putExtra("isChooseRoadLine", true);
                        intent.putExtra("ChooseRoadDataB",editLineBean);
                        startActivity(intent);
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

        // The start/end row must be inflated and bound here, before the edit-mode prefill below
        // writes into startAddressView and endAddressView.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_new_road_line_manage_addlinesection, null);
        bindStartEndViews(itemView);
        extraContainer.addView(itemView);

        baiduMap = mapView.getMap();

        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        // The segment list is requested only once the map has loaded, so the first draw has a
        // ready map to add overlays to.
        baiduMap.setOnMapLoadedCallback(() -> onMapLoaded());
        // Edit mode copies the edited line's endpoints and names into the fields and labels, so
        // the title-bar check passes without any tap.
        if (listLookMode == 2){
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_line));
            if(editLineBean != null){

                startLat = editLineBean.getStartLat();
                startLng = editLineBean.getStartLng();
                endLat = editLineBean.getEndLat();
                endLng = editLineBean.getEndLng();

                startAddressView.setText(editLineBean.getStartName());
                endAddressView.setText(editLineBean.getEndName());
            }
        }
        baiduMap.setOnPolylineClickListener(polyline -> onPolylineClick(polyline));
    }

    /**
     * 地图加载后回调
     */
    private void onMapLoaded() {
        loadLineList();
    }

    /**
     * 坐标线段点击回调
     *
     * @param polyline 当前选中的线段
     * @return
     */

    private boolean onPolylineClick(Polyline polyline) {
        // Consumes the click and returns true with no change whenever a popup exists or the screen
        // is in edit mode.
        if (popupWindow!=null){
            return true;
        }
        if (listLookMode==2){
            return true;
        }
        // The segment object is read back from the bundle that drawRoutes attached to each
        // polyline under "key".
        Bundle bundl = polyline.getExtraInfo();
        if (bundl != null) {
            RoadNetLineDetailBean line = (RoadNetLineDetailBean) bundl.getSerializable("key");
            // Example of the chain check below: if the last checked segment exits at (31.2, 121.3)
            // and the tapped one enters at (31.2, 121.4), the longitude difference is non-zero and
            // the tap is refused with a message.
            if (checkedLines != null && checkedLines.size() > 0) {
                // A tapped segment is refused unless it continues the chain: the last checked
                // segment's exit must match the new one's entrance. The refusal applies when
                // either latitude or longitude differs. The check is skipped when the tap would
                // uncheck the last checked segment.
                if (line != checkedLines.get(checkedLines.size() - 1) && (checkedLines.get(checkedLines.size() - 1).getExit().getLat() - line.getEntrance().getLat() != 0
                        || checkedLines.get(checkedLines.size() - 1).getExit().getLng() - line.getEntrance().getLng() != 0)) {
                    ToastHelper.showToast("选择的起始点未不是一条完整线路, 请确认正确路线的完整性");
                    return true;
                }
            }

            // A segment whose state flag is true is refused with a message; in that case nothing
            // is cleared or redrawn.
            if (!line.isState()) {//启用的路段可以选中

                selectedLine = line;

                // The whole map is cleared because drawRoutes redraws every segment and marker, so
                // the colours reflect the new checked states.
                baiduMap.clear();

                // Toggling: a tap on an unchecked segment appends it to the end of the chain, and
                // a tap on a checked one removes that object from the list.
                if (!line.isChecked()) {//当前点击未被选中
                    line.setChecked(true);
                    checkedLines.add(selectedLine);

                } else {
                    line.setChecked(false);
                    checkedLines.remove(selectedLine);
                }

                // Start and end are set from the first checked segment's entrance and the last
                // checked segment's exit, or reset when nothing is checked.
                if (checkedLines.size() > 0) {
                    startLat = checkedLines.get(0).getEntrance().getPoint().latitude;
                    startLng = checkedLines.get(0).getEntrance().getPoint().longitude;
                    endLat = checkedLines.get(checkedLines.size() - 1).getExit().getPoint().latitude;
                    endLng = checkedLines.get(checkedLines.size() - 1).getExit().getPoint().longitude;
                } else {
                    startLat = 0.0;
                    startLng = 0.0;
                    endLat = 0.0;
                    endLng = 0.0;
                }

                // Only the first accepted tap writes the start label. Later taps still move
                // startLat and startLng but leave the label text as it was.
                if (firstSelection){
                    firstSelection = false;
                    if (checkedLines!=null&&checkedLines.size()>0){
                        startAddressView.setText(checkedLines.get(0).getEntrance().getAddress());
                    }else{
                        startAddressView.setText("");
                    }

                }
                // The end label always follows the exit address of the last checked segment, or is
                // emptied when the chain is empty.
                if (checkedLines == null || checkedLines.size() <= 0) {
                    endAddressView.setText("");
                } else {
                    endAddressView.setText(checkedLines.get(checkedLines.size() - 1).getExit().getAddress());
                }

                drawRoutes();

            } else {
                ToastHelper.showToast("此段路段已停用，请选择其他路段");
            }


        }
        // A null bundle, an accepted tap and a disabled segment all end here with false. Only the
        // popup, edit-mode and chain-break paths return true.
        return false;
    }


    /**
     * All four views report to onClick, whose switch handles only the two address views. Clicks on
     * the other two views match no case and have no effect.
     */
    private void bindStartEndViews(View itemView) {
        startAddressView = itemView.findViewById(R.id.tv_address_pos);
        endAddressView = itemView.findViewById(R.id.tv_endaddress_pos);
        changeButton = itemView.findViewById(R.id.iv_change);
        listButton = itemView.findViewById(R.id.btn_list);

        startAddressView.setOnClickListener(this);
        endAddressView.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
    }


    /**
     * 请求结果数据成功
     *
     * @param httpUtils
     * @param httpResult
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult httpResult) {
        super.onDataSuccess(httpUtils, httpResult);
        dismissLoading();

        // Only the segment-list action is handled. Any other action just hides the indicator
        // through the lines above.
        if (httpUtils.getAction() == URLManager.getLoadNetLineList.action) {
            /**
             * 线路列表
             */
            lineDetails.clear();

            // A null decode result shows the format error and returns, leaving lineDetails empty
            // after the clear above.
            List<RoadNetLineDetailBean> lineInfos = JsonFormat.decodeArrayData(httpResult.getData(), RoadNetLineDetailBean.class);
            if (lineInfos == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Entrance, exit and every waypoint are converted in place, with pos[0] written back
            // as latitude and pos[1] as longitude. A segment without a waypoint list aborts the
            // whole load, and because addAll runs only after the loop, nothing is drawn.
            if (lineInfos.size() > 0) {
                for (RoadNetLineDetailBean line : lineInfos) {
                    LineUtils.wgs2bd(line.entrance);
                    LineUtils.wgs2bd(line.exit);
                    if (line.getWayPoints() == null) {
                        ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                        return;
                    }
                    for (RoadNetPostBean getPointBean : line.wayPoints) {
                        double[] pos = CoordinateTransform2.wgs84ToBd09(getPointBean.getLat(), getPointBean.getLng());
                        getPointBean.setLat(pos[0]);
                        getPointBean.setLng(pos[1]);
                    }
                }
                lineDetails.addAll(lineInfos);

                // When an edited line exists, its points are collected so that drawRoutes overlays
                // them in the checked colour.
                if (editLineBean!=null){//A-B路段编辑
                    for (int i = 0; i < editLineBean.getPointList().size(); i++) {
                        LatLng pointLatLng=new LatLng(editLineBean.getPointList().get(i).getLat(),editLineBean.getPointList().get(i).getLng());
                        pointLatLngs.add(pointLatLng);
                    }
                }
                drawRoutes();
            } else {
                // An empty list draws nothing and centres the map on the user's GPS position at
                // zoom 17 instead.
                LatLng ll = new LatLng(UserInfo.getInstance().getGpsData().lat, UserInfo.getInstance().getGpsData().lng);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17));
            }
        }

    }

    /**
     * 绘制导航路线
     */
    private void drawRoutes() {
        // For each segment, routeLatLngs is rebuilt point by point. From the second waypoint on,
        // each step adds a polyline over the points gathered so far, coloured by the segment's
        // checked flag and tagged with the segment under "key". This method never removes
        // overlays, so callers clear the map first when a redraw is wanted.
        for (int j = 0; j < lineDetails.size(); j++) {
            RoadNetLineDetailBean linebean = lineDetails.get(j);
            routeLatLngs.clear();
            for (int i = 0; i < lineDetails.get(j).getWayPoints().size(); i++) {
                Bundle bundle = new Bundle();
                LatLng routePointLatLng = new LatLng(lineDetails.get(j).getWayPoints().get(i).getLat(), lineDetails.get(j).getWayPoints().get(i).getLng());
                routeLatLngs.add(routePointLatLng);

                // Waypoints of type 1 or 2 also get a text marker built from their address.
                if (lineDetails.get(j).getWayPoints().get(i).getType() == 1 || lineDetails.get(j).getWayPoints().get(i).getType() == 2) {
                    addAddressMarker(routePointLatLng, lineDetails.get(j).getWayPoints().get(i).getAddress());
                }
                if (routeLatLngs != null && routeLatLngs.size() >= 2) {

                    if (linebean.isChecked()) {
                        overlayOptions = new PolylineOptions()
                                .width(7)
                                .color(Color.parseColor("#9288CE"))
                                .points(routeLatLngs);

                        Polyline polyline = (Polyline) baiduMap.addOverlay(overlayOptions);
                        bundle.putSerializable("key", linebean);
                        polyline.setExtraInfo(bundle);

                    } else {

                        overlayOptions = new PolylineOptions()
                                .width(7)
                                .color(Color.parseColor("#2161FF"))
                                .points(routeLatLngs);

                        Polyline polyline = (Polyline) baiduMap.addOverlay(overlayOptions);
                        bundle.putSerializable("key", linebean);
                        polyline.setExtraInfo(bundle);
                    }
                }

                // The edited line's points are drawn in the checked colour and tagged with the
                // segment currently being walked.
                if (pointLatLngs != null && pointLatLngs.size() >= 2) {
                    overlayOptions = new PolylineOptions()
                            .width(7)
                            .color(Color.parseColor("#9288CE"))
                            .points(pointLatLngs);

                    Polyline polyline = (Polyline) baiduMap.addOverlay(overlayOptions);
                    bundle.putSerializable("key", linebean);
                    polyline.setExtraInfo(bundle);
                }
            }

        }

        // Only while firstSelection is true, the camera moves to the last point of the last
        // segment at zoom 17. With no points, the camera does not move.
        if (routeLatLngs != null && routeLatLngs.size() > 0 && firstSelection) {

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(routeLatLngs.get(routeLatLngs.size() - 1), 17));
        }
    }


    /**
     * 请求结果数据失败
     *
     * @param httpUtils
     * @param httpResult
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult httpResult) {
        super.onDataFailure(httpUtils, httpResult);
        dismissLoading();
        // The server message is shown as-is; the list and the map keep their previous contents.
        ToastHelper.showToast(httpResult.getMsg());
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    @Override
    public void onCustomSelected() {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, so the indicator is hidden whichever result callback fired.
        dismissLoading();
    }

    /**
     * 返回键事件
     */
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
        // The MapView is released before the superclass teardown runs.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 点击事件监听回调
     *
     * @param v 当前点击的布局
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both address views open the position search screen with startEnd 1 for the start or
            // 2 for the end. onNewIntent later reads that key together with isAddPoint and
            // PointData.
            case R.id.tv_address_pos:

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                params = new HashMap<>(10);
                params.put("startEnd", 1);
                ToolUtils.openActivityClearTop(this, RoadNetLineAddStartPosActivity.class, params);

                break;
            case R.id.tv_endaddress_pos:

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                params = new HashMap<>(10);
                params.put("startEnd", 2);
                ToolUtils.openActivityClearTop(this, RoadNetLineAddStartPosActivity.class, params);
                break;
        }

    }

    @Override
    public void onLinesSelected(List<Line> lines) {
        // Choosing lines from the popup discards the edited line's points and any tapped
        // segments, then redraws the map.
        if (pointLatLngs!=null&&pointLatLngs.size()>0){
            pointLatLngs=new ArrayList<>();
        }
        for (RoadNetLineDetailBean checkedLine : checkedLines) {
            checkedLine.setChecked(false);
        }
        checkedLines.clear();
        firstSelection = false;
        baiduMap.clear();
        drawRoutes();
        // Expects a non-empty list: index 0 and size() - 1 are read without a check.
        startAddressView.setText(lines.get(0).getEntrance().getAddress());
        endAddressView.setText(lines.get(lines.size() - 1).getExit().getAddress());

        startLat = lines.get(0).getEntrance().getPoint().latitude;

        startLng = lines.get(0).getEntrance().getPoint().longitude;

        endLat = lines.get(lines.size() - 1).getExit().getPoint().latitude;

        endLng = lines.get(lines.size() - 1).getExit().getPoint().longitude;

        // If any coordinate is zero, selectedLines keeps its previous value even though the four
        // fields were already overwritten.
        if (startLat != 0 && startLng != 0 && endLat != 0 && endLng != 0) {
            selectedLines = lines;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without isAddPoint stores pointData and returns before any other field
        // changes.
        boolean isAddPoint = intent.getBooleanExtra("isAddPoint", false);
        int startEnd = intent.getIntExtra("startEnd", 0);
        pointData = (RoadLineManageStartEndPosBean) intent.getSerializableExtra("PointData");
        if (isAddPoint) {
            // Existing edit points are discarded and the map is redrawn without them before the
            // new position is applied.
            if (pointLatLngs!=null&&pointLatLngs.size()>0){
                firstSelection = false;
                pointLatLngs.clear();
                baiduMap.clear();
                drawRoutes();
            }
            // startEnd 1 sets the start and 2 sets the end. Any other value changes neither, but
            // planning below can still run if both ends are already set.
            if (startEnd == 1) {
                startLat = pointData.getLat();
                startLng = pointData.getLng();
                startAddressView.setText(pointData.getAddress());
            } else if (startEnd == 2) {
                endLat = pointData.getLat();
                endLng = pointData.getLng();
                endAddressView.setText(pointData.getAddress());
            }
        } else {
            return;
        }
        // Once both ends are set, each coordinate is rounded to six decimals by formatting and
        // parsing back. For example, 31.2345678 becomes 31.234568, and Locale.US keeps a dot as
        // the decimal separator whatever the device locale.
        if (startLat!=0&&startLng!=0&&endLat!=0&&endLng!=0){
            LineGroup line = new LineGroup();

            LatLng startLatLng = new LatLng(startLat,startLng);

            LatLng endLatLng = new LatLng(endLat,endLng);

            double StartLat = ToolUtils.parseDoubleOrDefault(String.format(Locale.US, "%.6f",startLatLng.latitude),0.000000);

            double StartLng = ToolUtils.parseDoubleOrDefault(String.format(Locale.US, "%.6f",startLatLng.longitude),0.000000);

            LatLng startLatLng3 = new LatLng(StartLat, StartLng);

            line.setBegin(startLatLng3);

            // These locals shadow the endLat and endLng fields, which keep their unrounded values.
            double endLat = ToolUtils.parseDoubleOrDefault(String.format(Locale.US, "%.6f",endLatLng.latitude),0.000000);

            double endLng = ToolUtils.parseDoubleOrDefault(String.format(Locale.US, "%.6f",endLatLng.longitude),0.000000);

            LatLng endLatLng3 = new LatLng(endLat, endLng);

            line.setEnd(endLatLng3);

            // Routes are planned over the lines held by LineListManager's instance, not over the
            // segments in lineDetails.
            line.setList(LineListManager.getInstance().getLines());


            List<LineGroup> routeLines = RoutePlanner.create(line).getRoutes();

            // The popup opens only when at least one route is found, with the third argument set
            // to true in edit mode. The user's choice comes back through onLinesSelected.
            if ((routeLines != null )&& (routeLines.size() > 0)) {
                if (listLookMode == 2) {
                    popupWindow = new RoadLineChoosePopup(RoadNewlineAddStartEndActivity.this, routeLines, true);

                } else {
                    popupWindow = new RoadLineChoosePopup(RoadNewlineAddStartEndActivity.this, routeLines, false);

                }
                popupWindow.setOnPopupWindowListener(this);
                popupWindow.show();

            }
        }
    }

    /**
     * findIndex fills markerBitmap as a side effect. The marker icon is created from that bitmap,
     * and only then does recycleMarkerBitmap recycle it and set it to null.
     */
    private void addAddressMarker(LatLng latLng, String name) {

        findIndex(name);

        markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                .zIndex(2);

        baiduMap.addOverlay(markerOptions);

        recycleMarkerBitmap();
    }

    /**
     * 生成带地址文字（最多末尾6个字符）的标记图片
     */
    private Bitmap findIndex(String name) {
        // The canvas starts at the circle icon's size plus 30 px of height for the label;
        // scaleBitmap then enlarges it to fit the text.
        int imgWidth = circleIcon.getBitmap().getWidth();
        int imgHeight = circleIcon.getBitmap().getHeight() + 30;
        markerBitmap = Bitmap.createBitmap(imgWidth, imgHeight,
                Bitmap.Config.ARGB_4444);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.parseColor("#747474"));
        paint.setTextSize(30);
        // getTextBounds overwrites these starting values with the measured text box.
        Rect bounds = new Rect(5, 20, 5, 20);

        // The name must be non-null. A name longer than six characters keeps only its last six; a
        // ten-character name, for example, keeps indices 4 to 9.
        if (name.length() > 6) {
            String str = name.substring(name.length() - 6);
            paint.getTextBounds(str, 0, str.length(), bounds);
        } else {
            paint.getTextBounds(name, 0, name.length(), bounds);
        }

        markerBitmap = scaleBitmap(markerBitmap, bounds);

        // The text is centred horizontally. Its white rounded background reaches 22 px left of the
        // text, 30 px past its right edge and 40 px below the top beyond the text height.
        float textStartX = (markerBitmap.getWidth() - bounds.width()) / 2;
        Canvas canvas = new Canvas(markerBitmap);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setColor(Color.WHITE);

        canvas.getHeight();

        RectF rectF = new RectF();
        rectF.left = textStartX - 22;
        rectF.top = 0;
        rectF.right = bounds.width() + textStartX + 30;
        rectF.bottom = bounds.height() + 40;

        canvas.drawRoundRect(rectF, 20, 20, paint2);

        if (name.length() > 6) {
            String str = name.substring(name.length() - 6);
            // The baseline sits at 15 px plus the text height, so the glyphs fall inside the white
            // box.
            canvas.drawText(str, textStartX, 20 + bounds.height() - 5, paint);
        } else {
            canvas.drawText(name, textStartX, 20 + bounds.height() - 5, paint);
        }
        // The circle icon is centred horizontally and drawn 45 px plus the text height from the
        // top, below the label.
        canvas.drawBitmap(circleIcon.getBitmap(), (markerBitmap.getWidth() - imgWidth) / 2, 30 + bounds.height() + 15, null);

        return markerBitmap;
    }

    private void recycleMarkerBitmap() {
        if (markerBitmap != null) {

            markerBitmap.recycle();

            markerBitmap = null;
        }
        System.gc();
    }

    private Bitmap scaleBitmap(Bitmap bmp, Rect bounds) {
        Bitmap inputbmp;
        // A null rectangle or bitmap is returned unchanged with no scaling.
        if (bounds == null || bmp == null) {
            return bmp;
        }
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        int oldTextWidth = bounds.width();
        int oldTextHeight = bounds.height();

        // The width becomes a whole multiple of the original width. With a 40 px icon and 100 px
        // of text, 100 / 40 is 2 in integer division, so the new width is 40 × 4 = 160; the height
        // grows by the text height plus 15.
        int newWidth = bmpWidth * (oldTextWidth / bmpWidth + 2);
        int newHeight = bmpHeight + oldTextHeight + 15;

        inputbmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        return inputbmp;
    }
}
