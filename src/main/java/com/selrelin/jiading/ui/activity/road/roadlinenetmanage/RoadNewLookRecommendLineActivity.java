/*
 * Shows a recommended patrol route: a summary line and a list of segments read from the intent,
 * above a Baidu map on which the server's patrol lines are drawn. initDefaultValues fills the
 * summary and the list from the "lines" extra, then waits for the map to load before onError2
 * requests the line list. onDataSuccess converts each line's entrance, exit and waypoints from
 * WGS84 to BD09 and hands them to drawLines. If no lines come back, it centers on the user's GPS
 * position instead. drawLines rebuilds pathPoints for each line, draws a polyline colored by the
 * line's state, and adds text markers, built by findIndex and scaleBitmap, for waypoints of type 1
 * or 2.
 */
package com.selrelin.jiading.ui.activity.road.roadlinenetmanage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.road.LookRecommendLineAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.ScrollLayout;
import com.selrelin.jiading.widget.ScrollRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 路网巡查-新建巡查路线-查看推荐路线-推荐路线展示界面
 */
public class RoadNewLookRecommendLineActivity extends BaseActivity {

    public static RoadNewLookRecommendLineActivity instance;

    //top
    private LinearLayout topDataLayout;
    private BaiduMap baiduMap;   //百度地图

    private TextView summaryText;
    /**
     * Route number read from the intent and shown in the summary text.
     */
    private String lineNum;


    //title
    private TitleBarView titleBar;

    //scroll
    private ScrollLayout scrollLayout;
    private ScrollRecyclerView scrollRecycler;
    public LookRecommendLineAdapter lineAdapter;

    //map
    private MapView mapView;


    /**
     * Reused for each line in drawLines; after drawing, it holds only the last line's points, and
     * the camera is moved to the last of them.
     */
    private List<LatLng> pathPoints;     //巡检路线规划集合
    /**
     * Shared by findIndex, which builds the label, and onCheckAll, which recycles it once the
     * marker options have been added.
     */
    private Bitmap labelBitmap = null;
    private MarkerOptions markerOptions;
    private BitmapDescriptor markerIcon;

    /**
     * Only picks the title text: edit line when true, add line otherwise.
     */
    private boolean isEdit;
    private OverlayOptions polyline;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newroad_lookrecommend_line;
    }

    @Override
    public void initData(Bundle bundle) {
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        //巡查路线规划
        pathPoints = new ArrayList<>();
        // Its bitmap is drawn under every label and its width sets the base width of the label
        // bitmap.
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);
    }

    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(10);
        // The list request sends tag 1 and the project code as a string.
        params.put("tag", 1);
        params.put("proCode", AppConfig.proCode + "");
        sendRequest(URLManager.getLoadNetLineList, params);
    }

    @Override
    public void initView() {
        topDataLayout = findViewById(R.id.ll_top_data);
        summaryText = findViewById(R.id.tv_road_info);
        scrollLayout = findViewById(R.id.scroll_layout);
        scrollRecycler = findViewById(R.id.recyclerView);
        titleBar =  findViewById(R.id.title_view);
        mapView =  findViewById(R.id.map_view);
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

            @Override
            public void onTextClick() {
            }
        });

        scrollLayout.setOnScrollChangedListener(new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onStateChanged(int state) {

            }

            @Override
            public void onScrollProgress(int progress) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        if (isEdit) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_line));
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.add_the_line));
        }
        // The lines of the group tapped in the route popup.
        showLines((List<Line>) getIntent().getSerializableExtra("lines"));
        // The map is set up after showLines, so the summary and the list appear before any map
        // work.
        baiduMap = mapView.getMap();
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);

        // The line request is sent only after the map has loaded, so drawLines and setMapStatus
        // work on a ready map.
        baiduMap.setOnMapLoadedCallback(this::onUncheckAll);

    }


    private void onUncheckAll() {
        onError2();
    }

    /**
     * Expects a non-null list, since size() is called on it. Distances are summed and divided by
     * 1000 before "km" is added; durations are summed and passed as seconds to formatDuration. For
     * example, segments of 1500 m / 300 s and 2500 m / 420 s give 4 km and "12分00秒".
     */
    public void showLines(List<Line> list) {
        double mDistance = 0;
        double mTime = 0;
        for (int i = 0; i < list.size(); i++) {
            mDistance += list.get(i).getDistance();
            mTime += list.get(i).getDuration();
        }
        lineNum = getIntent().getStringExtra("lineNum");
        // longValue drops any fraction of a second before formatting.
        summaryText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.recommended_circuit) + lineNum + "(" + NumberUtils.formatDecimal(mDistance / 1000) + "km)" + ToolUtils.getStringRes(getBaseContext(), R.string.it_took_about) + formatDuration(Double.valueOf(mTime).longValue()));
        lineAdapter = new LookRecommendLineAdapter(this, list);
        scrollRecycler.setLayoutManager(new LinearLayoutManager(this));
        scrollRecycler.setItemAnimator(new DefaultItemAnimator());
        scrollRecycler.setAdapter(lineAdapter);
        lineAdapter.setData(list);
    }


    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult sr) {
        super.onDataSuccess(http, sr);
        dismissLoading();
        if (http.getAction() == URLManager.getLoadNetLineList.action) {
            List<RoadNetLineDetailBean> mListDetail = JsonFormat.decodeArrayData(sr.getData(), RoadNetLineDetailBean.class);
            // A null result means the data could not be parsed; nothing is drawn.
            if (mListDetail == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (mListDetail.size() > 0) {
                for (RoadNetLineDetailBean wgsDetailLine : mListDetail) {
                    LineUtils.wgs2bd(wgsDetailLine.entrance);
                    LineUtils.wgs2bd(wgsDetailLine.exit);
                    // A line without waypoints stops the whole reply, so no line is drawn,
                    // including those already converted.
                    if (wgsDetailLine.getWayPoints() == null) {
                        ToastHelper.showToast(http.getFormatErrorMessage());
                        return;
                    }
                    for (RoadNetPostBean post : wgsDetailLine.wayPoints) {
                        // Waypoint coordinates are overwritten with BD09 so drawLines can use them
                        // directly.
                        LatLng bd09 = LineUtils.wgs2bd(post.lat, post.lng);
                        post.lat = bd09.latitude;
                        post.lng = bd09.longitude;
                    }
                }
                drawLines(mListDetail);
            } else {
                // With no lines, the map centers on the user's GPS fix, converted with toBd09, at
                // zoom 17.
                LatLng ll = new LatLng(UserInfo.getInstance().getGpsData().lat, UserInfo.getInstance().getGpsData().lng);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(CoordinateTransform2.toBd09(ll), 17F));
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult sr) {
        super.onDataFailure(http, sr);
        dismissLoading();
        ToastHelper.showToast(sr.getMsg());
    }

    @Override
    public void handleNetworkChange(final int availableNetworkType, final boolean available) {
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    private void drawLines(List<RoadNetLineDetailBean> pList) {
        for (int j = 0;j < pList.size();j ++) {
            RoadNetLineDetailBean roadNetLineDetailBean = pList.get(j);
            // Cleared for each line, so a polyline never joins points from two lines.
            pathPoints.clear();
            //绘制巡查路线规划
            for (int i = 0; i < pList.get(j).getWayPoints().size(); i++) {
                //关键点查询构建
                Bundle bundle = new Bundle();
                LatLng latLng = new LatLng(pList.get(j).getWayPoints().get(i).getLat(), pList.get(j).getWayPoints().get(i).getLng());
                pathPoints.add(latLng);
                //对关键点增加Marker
                if (pList.get(j).getWayPoints().get(i).getType() == 1 || pList.get(j).getWayPoints().get(i).getType() == 2) {
                    //添加标签绘制
                    addLabelMarker(latLng, pList.get(j).getWayPoints().get(i).getAddress());
                }
                // From the second point on, each point adds a polyline over all the points so far.
                // State false draws it in blue and true in purple, and the line bean is attached
                // under "key" as extra info.
                if (pathPoints.size() >= 2) {
                    if (!pList.get(j).isState()) {
                        polyline = new PolylineOptions().width(7).color(Color.parseColor("#2161FF")).points(pathPoints);
                        baiduMap.addOverlay(polyline);
                        final Polyline trackLine = (Polyline) baiduMap.addOverlay(polyline);
                        bundle.putSerializable("key", roadNetLineDetailBean);
                        trackLine.setExtraInfo(bundle);
                    } else {
                        polyline = new PolylineOptions().width(7).color(Color.parseColor("#9288CE")).points(pathPoints);
                        baiduMap.addOverlay(polyline);
                        final Polyline trackLine = (Polyline) baiduMap.addOverlay(polyline);
                        bundle.putSerializable("key", roadNetLineDetailBean);
                        trackLine.setExtraInfo(bundle);
                    }
                }
            }
        }
        // The camera moves to the last point of the last line drawn, at zoom 17.
        if (pathPoints != null && pathPoints.size() > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(pathPoints.get(pathPoints.size() - 1), 17F));
        }
    }

    //添加悬浮的文字Marker
    private void addLabelMarker(LatLng latLng, String address) {
        // The bitmap is passed to the marker, and onCheckAll then recycles it and clears the
        // field.
        labelBitmap = findIndex(address);

        markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(labelBitmap)).zIndex(2);
        baiduMap.addOverlay(markerOptions);
        onCheckAll();
    }

    /**
     * Builds a marker image with the address on a white rounded box above the icon. Addresses
     * longer than 6 characters are cut to their last 6 characters, so "ABCDEFGHIJ" shows "EFGHIJ".
     * The bitmap starts at icon width by icon height plus 30, then scaleBitmap widens it for the
     * measured text.
     */
    private Bitmap findIndex(String address) {
        int iconWidth = markerIcon.getBitmap().getWidth();
        labelBitmap = Bitmap.createBitmap(iconWidth, markerIcon.getBitmap().getHeight() + 30, Bitmap.Config.ARGB_4444);
        Rect bounds;
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.parseColor("#747474"));
        mPaint.setTextSize(30);
        // These starting values are replaced when getTextBounds measures the text below.
        bounds = new Rect(5, 20, 5, 20);
        if (address.length() > 6) {
            String substring = address.substring(address.length() - 6);
            mPaint.getTextBounds(substring, 0, substring.length(), bounds);
        } else {
            mPaint.getTextBounds(address, 0, address.length(), bounds);
        }
        labelBitmap = scaleBitmap(labelBitmap, bounds);
        // Centers the text horizontally in the widened bitmap.
        int startX = (labelBitmap.getWidth() - bounds.width()) / 2;
        Canvas canvas = new Canvas(labelBitmap);
        Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRectPaint.setColor(Color.WHITE);
        int height = canvas.getHeight();
        RectF rect2 = new RectF();
        // The white box reaches 22 px left of the text and 30 px past its end, and 40 px below the
        // text height.
        rect2.left = startX - 22;
        rect2.top = 0;
        rect2.right = bounds.width() + startX + 30;
        rect2.bottom = bounds.height() + 40;
        canvas.drawRoundRect(rect2, 20, 20, mRectPaint);
        if (address.length() > 6) {
            String substring = address.substring(address.length() - 6);
            canvas.drawText(substring, startX, bounds.height() + 15, mPaint);
        } else {
            canvas.drawText(address, startX, bounds.height() + 15, mPaint);
        }
        // The icon is centered horizontally and placed 45 px below the top of the text, under the
        // box.
        canvas.drawBitmap(markerIcon.getBitmap(), (labelBitmap.getWidth() - iconWidth) / 2, bounds.height() + 45, null);
        return labelBitmap;
    }

    /**
     * Frees the label bitmap once the marker has been added, so each label does not keep its own
     * pixel buffer in this field.
     */
    private void onCheckAll() {
        if (labelBitmap != null) {
            labelBitmap.recycle();
            labelBitmap = null;
        }
        System.gc();
    }


    /**
     * 按文字边界缩放bitmap
     */
    private Bitmap scaleBitmap(Bitmap bitmap, Rect bounds) {
        if (null == bounds || null == bitmap) {
            return bitmap;
        }
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        int boundsW = bounds.width();
        int boundsH = bounds.height() + bitmapH;
        int scaleWidth = bitmapW;
        int scaleHeight = boundsH + 15;
        int temp = boundsW / bitmapW;
        scaleWidth = (temp + 2) * bitmapW;
        bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        return bitmap;
    }

    private String formatDuration(long second) {
        // Hours are counted as minutes. 3725 s gives "62分05秒".
        long h = second / 3600;
        second = second % 3600;
        long m = h * 60 + second / 60;
        long s = second % 60;
        // Minutes are zero-padded to two digits but grow past two when the total reaches 100
        // minutes.
        return String.format(Locale.CHINA, "%02d分%02d秒", m, s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets resume, pause and destroy calls from the activity's matching lifecycle
        // methods.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before mapView was found
        // in initView.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
