/*
 * Shows every road line on a Baidu map as coloured polylines, with labelled markers at way points
 * of type 1 or 2 and a text with the line count and total length. Each onResume reloads the list
 * through onError2, so the map reflects changes made on other screens. onDataSuccess converts
 * entrance, exit and way-point coordinates from WGS-84 to BD-09, stores the beans in lineList and
 * calls drawLines. Each polyline carries its line bean in an extra bundle, and a tap opens
 * RoadNetLinePopup; deleting a line or changing its state clears the map and reloads. An empty
 * result hides the map and shows the root layout, whose tap opens the add-line screen.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.LineUtils;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.RoadNetLinePopup;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoadNetManageListActivity extends BaseActivity {
    //根布局
    private ConstraintLayout rootLayout;
    //标题栏
    private TitleBarView titleBar;
    //扩展布局
    private FrameLayout extLayout;
    //百度地图
    private BaiduMap baiduMap;
    //地图视图
    private MapView mapView;
    //确认位置按钮
    private IconButton confirmButton;
    //定位按钮
    private IconButton locationButton;
    //线路数量和长度
    private TextView lineInfoText;
    //定位点图标
    private BitmapDescriptor circleIcon;

    //标识图标
    private MarkerOptions markerOptions;
    //标识位图
    private Bitmap labelBitmap = null;
    //描画方案
    private OverlayOptions overlayOptions;
    //存放获得位置点集合
    private List<LatLng> pathPoints;

    //存储的线路数据
    private List<RoadNetLineDetailBean> lineList;
    @Override
    public void initData(Bundle savedInstanceState) {
        pathPoints = new ArrayList<>();
        lineList = new ArrayList<>();
        //设置标识点图标
        circleIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pos_circle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's lifecycle forwarded to it, and mapView must already be
        // set by initView here.
        mapView.onResume();

        // Reloading on every resume picks up lines added on the add-line screen when the user
        // returns.
        onError2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Checked for null because mapView is only set once initView has run.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    private void onError2() {
        showDefaultLoading();
        // params is replaced so no earlier key remains; proCode is sent as a string.
        params = new HashMap<>(10);
        params.put("tag","1");
        params.put("proCode",AppConfig.proCode+"");
        sendRequest(URLManager.getLoadNetLineList,params);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        rootLayout = findViewById(R.id.cons);
        mapView = findViewById(R.id.map_view);
        extLayout = findViewById(R.id.layout_ext);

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
                // The icon and the text both open the add-line screen, since onTextClick calls
                // onIconClick.
                Intent intent = new Intent(RoadNetManageListActivity.this, RoadNetAddLineInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTextClick() {
                onIconClick();
            }
        });

        // The root layout is the empty-state view made visible when no lines are returned, so
        // tapping it leads straight to adding one.
        rootLayout.setOnClickListener(view -> openAddLineInfo(view));


    }

    private void openAddLineInfo(View view) {
        ToolUtils.openActivity(RoadNetManageListActivity.this, RoadNetAddLineInfoActivity.class);
    }

    @Override
    protected void initDefaultValues() {
        // baiduMap stays null until this runs, and clear, addOverlay and setMapStatus in the
        // response handlers all use it.
        baiduMap = mapView.getMap();
        //设置logo位置
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);

        //比例尺显示,隐藏缩放按钮
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);

        //加载地图信息界面
        View layout = LayoutInflater.from(RoadNetManageListActivity.this).inflate(R.layout.fragment_road_net_pos_ext, null);

        // The views must be bound before any drawLines call, because lineInfoText comes from this
        // inflated layout.
        bindExtViews(layout);
        extLayout.addView(layout);
        //设置线路点击事件
        baiduMap.setOnPolylineClickListener(polyline -> onPolylineClick(polyline));

    }

    //线路点击事件
    private boolean onPolylineClick(Polyline polyline) {
        // drawLines stores the line's bean under "key" in every polyline it adds, so any segment
        // of a line yields the same bean.
        Bundle bundle = polyline.getExtraInfo();
        RoadNetLineDetailBean serializable = (RoadNetLineDetailBean) bundle.getSerializable("key");
        RoadNetLinePopup roadNetLinePopup = new RoadNetLinePopup(RoadNetManageListActivity.this,
                serializable,lineList);
        roadNetLinePopup.setOnPopupWindowListener(new RoadNetLinePopup.OnRoadNetLineListener() {
            @Override
            public void onLineDeleted() {
                // Every overlay is removed before reloading; after a successful response,
                // drawLines redraws the lines from the new list.
                baiduMap.clear();
                onError2();
            }

            @Override
            public void onStateChanged() {
                baiduMap.clear();
                onError2();
            }

            @Override
            public void onPopupDismissed() {

            }
        });
        roadNetLinePopup.show();
        return false;
    }

    //绑定扩展数据
    private void bindExtViews(View view){
        //确认位置按钮
        confirmButton = view.findViewById(R.id.btn_comfir_pos);
        //定位按钮
        locationButton = view.findViewById(R.id.btn_location);
        //线路数量和长度
        lineInfoText = view.findViewById(R.id.tv_line_info);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        dismissLoading();
        if(http.getAction() == URLManager.getLoadNetLineList.action){
            // lineList is emptied before parsing, but the map overlays are only cleared once a
            // non-empty list has been converted.
            lineList.clear();
            List<RoadNetLineDetailBean> detaiBeans = JsonFormat.decodeArrayData(result.getData(), RoadNetLineDetailBean.class);
            if(detaiBeans == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            //获取线路列表
            //为0直接隐藏地图
            if(detaiBeans.size() > 0){
                for(RoadNetLineDetailBean
                        roadNetLineDetailBean:detaiBeans){
                    //wgs84-bd 进出口坐标转换
                    LineUtils.wgs2bd(roadNetLineDetailBean.entrance);
                    LineUtils.wgs2bd(roadNetLineDetailBean.exit);
                    //巡航点
                    if(roadNetLineDetailBean.getWayPoints() == null){
                        ToastHelper.showToast(http.getFormatErrorMessage());
                        return;
                    }
                    for(RoadNetPostBean posBean:roadNetLineDetailBean.wayPoints) {
                        LatLng bdLatLng = LineUtils.wgs2bd(posBean.lat, posBean.lng);
                        posBean.lat = bdLatLng.latitude;
                        posBean.lng = bdLatLng.longitude;

                    }
                }
                //显示地图
                mapView.setVisibility(View.VISIBLE);
                extLayout.setVisibility(View.VISIBLE);
                //清空位置点集合
                pathPoints.clear();
                //在描画之前先清空屏幕上所有的缓存绘制和maker
                baiduMap.clear();
                // lineList is filled only after every bean is converted, and the popup receives
                // this list.
                lineList.addAll(detaiBeans);
                drawLines(lineList);
            }else {
                // With no lines, the map and panel are hidden and the root layout takes their
                // place.
                mapView.setVisibility(View.GONE);
                extLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }

    //描画线
    private void drawLines(List<RoadNetLineDetailBean> detailBeanList){
        // Distances are summed as whole numbers from strings; a distance that is not an integer
        // string makes Integer.valueOf throw.
        int lineLengthTotal = 0;
        for(int i = 0;i < detailBeanList.size(); i++){
            lineLengthTotal = lineLengthTotal + Integer.valueOf(detailBeanList.get(i).getDistance());
            //线路数据
            RoadNetLineDetailBean itemDetailBean = detailBeanList.get(i);
            //清空集合
            pathPoints.clear();
            // Once two points are collected, a polyline is added for every further way point, so a
            // line with 4 way points adds 3 overlays, all carrying the same bean.
            for(int j = 0;j < detailBeanList.get(i).getWayPoints().size();j++){
                Bundle bundle = new Bundle();
                LatLng lat = new LatLng(detailBeanList.get(i).getWayPoints().get(j).getLat(),
                        detailBeanList.get(i).getWayPoints().get(j).getLng());
                pathPoints.add(lat);
                //添加标识(起点和终点)
                if(detailBeanList.get(i).getWayPoints().get(j).getType() == 1
                        || detailBeanList.get(i).getWayPoints().get(j).getType() == 2){
                    //添加标识
                    addMarker(lat,detailBeanList.get(i).getWayPoints().get(j).getAddress());
                }
                //批量描画策略
                if(pathPoints.size() >= 2) {
                    //绘制点线
                    if (!detailBeanList.get(i).isState()) {
                        //设置描画路线
                        overlayOptions = new PolylineOptions()
                                .width(7)//线的宽度
                                .color(Color.parseColor("#2161FF"))//颜色
                                .points(pathPoints);//经纬度
                        //在地图显示线路
                        //添加点击移动
                        Polyline polyline = (Polyline) baiduMap.addOverlay(overlayOptions);
                        bundle.putSerializable("key", itemDetailBean);
                        polyline.setExtraInfo(bundle);
                    } else {
                        overlayOptions = new PolylineOptions()
                                .width(7)//线的宽度
                                .color(Color.parseColor("#9288CE"))//颜色
                                .points(pathPoints);//经纬度
                        //在地图显示线路
                        //添加点击移动
                        Polyline polyline = (Polyline) baiduMap.addOverlay(overlayOptions);
                        bundle.putSerializable("key", itemDetailBean);
                        polyline.setExtraInfo(bundle);
                    }
                }
            }
        }
        //替换地图中心点
        if(pathPoints != null && pathPoints.size() > 0){
        baiduMap.setMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(pathPoints.get(pathPoints.size() - 1),
                        17));
        }

        //数据显示
        SpannableStringBuilder info1 = new SpannableStringBuilder(ToolUtils.getStringRes(getBaseContext(), R.string.existing_road));
        SpannableStringBuilder info2 = new SpannableStringBuilder(detailBeanList.size() + "");
        SpannableStringBuilder info3 = new SpannableStringBuilder("条,全长");
        // The metre total becomes kilometres as a double, for example 12500 shown as "12.5".
        SpannableStringBuilder info4 = new SpannableStringBuilder(Double.valueOf(lineLengthTotal)/ 1000 + "");
        SpannableStringBuilder info5 = new SpannableStringBuilder(" km");
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.loginActivityRegLink));
        ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.loginActivityRegLink));
        // The count and the length get the link colour; each span is set on its own piece before
        // the pieces are appended into one text.
        info2.setSpan(colorSpan2,0,info2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        info4.setSpan(colorSpan4,0,info4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        lineInfoText.setText(info1.append(info2).append(info3).append(info4).append(info5));
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        // A failed load leaves the current map and lineList unchanged and shows the server
        // message.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    //添加marker
    private void addMarker(LatLng latLng,String title){
        //生成带文字的标识位图
        findIndex(title);
        //添加标识图标(起点和终点)
        markerOptions = new MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromBitmap(labelBitmap))
                .zIndex(2);
        //在地图显示
        baiduMap.addOverlay(markerOptions);
        //资源回收
        onCheckAll();
    }

    /**
     *
     * 生成带文字标签的标识位图
     *
     *
     */
    private Bitmap findIndex(String title) {
        //找到坐标图标
        int width = circleIcon.getBitmap().getWidth();
        // This first bitmap is icon width by icon height plus 30; scaleBitmap then replaces it
        // with a bitmap sized to the text.
        labelBitmap = Bitmap.createBitmap(width, circleIcon.getBitmap().getHeight() + 30,
                Bitmap.Config.ARGB_4444);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.parseColor("#747474"));
        paint.setTextSize(30);
        // The start values are overwritten by getTextBounds, which stores the measured size of the
        // text in rect.
        Rect rect = new Rect(5,20,5,20);
        if(title.length() > 6){
            String substring = title.substring(title.length() - 6);
            paint.getTextBounds(substring, 0, substring.length(), rect);
        }else {
            paint.getTextBounds(title, 0, title.length(), rect);
        }
        labelBitmap = scaleBitmap(labelBitmap,rect); //根据文字长度/固定bitmap宽度 的长度 拉伸标签框
        // Centres the text horizontally; the division is done on ints before the value becomes a
        // float, so (96 - 65) / 2 gives 15.0.
        float start = (labelBitmap.getWidth() - rect.width()) / 2;
        Canvas canvas = new Canvas(labelBitmap);


        Paint paintRound = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRound.setStyle(Paint.Style.FILL_AND_STROKE);
        paintRound.setColor(Color.WHITE);
        int startH = canvas.getHeight();

        // A white rounded box with radius 20 runs from 22 px left of the text to 30 px right of
        // it, and is 40 px taller than the text.
        RectF rectF = new RectF();
        rectF.left = start - 22;
        rectF.top = 0;
        rectF.right = rect.width() + start + 30;
        rectF.bottom = rect.height() + 40;
        canvas.drawRoundRect(rectF,20,20,paintRound);
        if (title.length() > 6){
            // The same six-character cut as above is drawn, with its baseline 15 px below the text
            // height.
            canvas.drawText(title.substring(title.length() - 6), start,  rect.height() + 15, paint);
        }else {
            canvas.drawText(title, start,  rect.height() + 15, paint);
        }

        // The circle icon is centred under the label, starting 45 px past the text height.
        canvas.drawBitmap(circleIcon.getBitmap(),(labelBitmap.getWidth() - width) / 2,rect.height() + 45,null);

        return labelBitmap;
    }

    //回收位图
    private void onCheckAll(){
        // Recycling also sets the field to null, so the next label starts from a new bitmap.
        if (null != labelBitmap){
            labelBitmap.recycle();
            labelBitmap = null;
        }
        // System.gc only asks the runtime to collect and does not force it.
        System.gc();
    }

    //位图拉伸
    private Bitmap scaleBitmap(Bitmap bitmap, Rect rect){
        // A null rect or bitmap returns the input unchanged.
        if (null == rect || null == bitmap){
            return bitmap;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int iteyHeight = rect.height();
        int itemWidth = rect.width();
        // bitmapWidth / bitmapWidth is 1, so the width becomes a whole multiple of the icon width:
        // an icon 40 wide and text 100 wide give 2 + 2 = 4, so 160 px.
        int toWidth = bitmapWidth/bitmapWidth  +1 + itemWidth/bitmapWidth;
        int toHeight = iteyHeight + bitmapHeight;
        // Height is text height plus input height plus 15; for a 40x40 icon, text 30 high gives 30
        // + 70 + 15 = 115, which is where the icon drawn at 75 ends.
        return Bitmap.createScaledBitmap(bitmap, toWidth * bitmapWidth, toHeight + 15, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_net_manage_list;
    }

}
