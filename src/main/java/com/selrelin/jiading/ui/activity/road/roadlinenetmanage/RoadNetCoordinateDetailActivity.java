/*
 * Shows the details of one road line: a header with its name, start, end and total length, then
 * one inflated row per waypoint in itemContainer. If the caller passes a non-empty waypoint list
 * in the intent, initDefaultValues renders it at once. Otherwise the line is requested by id,
 * onDataSuccess rewrites each waypoint's coordinates, and showLineDetail renders the result. Both
 * paths clear the container before adding rows, so rendering again does not duplicate them. Each
 * row shows its coordinates to six decimals, an intersection stake or a dash, and a type label
 * looked up from a category code.
 */
package com.selrelin.jiading.ui.activity.road.roadlinenetmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.LineUtils;
import com.selrelin.jiading.model.road.RoadNetLineDetailBean;
import com.selrelin.jiading.model.road.RoadNetPostBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

public class RoadNetCoordinateDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private TextView currentLineText;
    private TextView startPosText;
    private TextView endPosText;
    private TextView totalDistanceText;
    private LinearLayout itemContainer;
    /**
     * Line id from the intent, used only when no waypoint list was passed.
     */
    private String lineManageId;
    /**
     * Last decoded response, stored after the coordinates in its waypoints have been rewritten.
     */
    private RoadNetLineDetailBean lineDetail;
    /**
     * Waypoints handed over by the caller; when non-empty they are rendered without any request.
     */
    private List<RoadNetPostBean> roadNetList;
    private String lineName;
    @Override
    public void initData(Bundle bundle) {
        // All three extras are read here, before initDefaultValues chooses between local rendering
        // and a request; a missing extra leaves its field null.
        lineManageId = getIntent().getStringExtra("LineManageId");
        roadNetList = (List<RoadNetPostBean>) getIntent().getSerializableExtra("roadNetList");
        lineName = getIntent().getStringExtra("RoadLineName");
    }


    // 请求数据
    private void findIndex(String lineID) {
        // The loading indicator shown here is hidden again by onDataSuccess, onDataFailure or
        // onRequestFinished, and the response is matched in onDataSuccess by the
        // getRoadNetLineDetail action.
        showDefaultLoading();
        // A fresh map is assigned on each call so no key from an earlier request carries over.
        params = new HashMap<>(10);
        params.put("lineId", lineID);
        sendRequest(URLManager.getRoadNetLineDetail, params);
    }

    @Override
    public void initView() {
        itemContainer = findViewById(R.id.linearlayout);
        titleBar = findViewById(R.id.title_view);
        currentLineText = findViewById(R.id.tv_current_line);
        startPosText = findViewById(R.id.tv_start_pos);
        endPosText = findViewById(R.id.tv_end_pos);
        totalDistanceText = findViewById(R.id.tv_total_distance);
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

    }

    @Override
    protected void initDefaultValues() {
        // A non-empty list from the intent is drawn directly; otherwise the else branch loads the
        // line by lineManageId.
        if (roadNetList!=null&&roadNetList.size()>0){
            currentLineText.setText("路段名称:"+lineName);
            startPosText.setText("起点名称:"+roadNetList.get(0).getAddress());
            if (roadNetList.size()>0){
                endPosText.setText("终点名称:"+roadNetList.get(roadNetList.size() - 1).getAddress());
            }else {
                endPosText.setText("终点名称:");
            }
            // Total length is the sum of every waypoint's distance in metres, shown in km:
            // distances 1200 and 800 give 2000, and 2000/1000 = 2.0 is passed to
            // NumberUtils.formatDouble.
            int distanceSum=0;
            for (RoadNetPostBean p:roadNetList){
                distanceSum+=p.getDistance();
            }
            totalDistanceText.setText("路段长度:"+ NumberUtils.formatDouble(Double.valueOf(distanceSum)/1000)+"km");
            // Clearing first keeps a repeated call from stacking duplicate rows.
            itemContainer.removeAllViews();
            for (int i = 0;i<roadNetList.size();i++){
                RoadNetPostBean wayPoint=roadNetList.get(i);
                // Each row is inflated without a parent and attached by addView at the end of the
                // loop.
                View view = LayoutInflater.from(this).inflate(R.layout.item_road_coordinate_detail, null);
                View iv_line_top=view.findViewById(R.id.iv_line_top);
                AppCompatTextView addressText=view.findViewById(R.id.tv_address_pos);
                AppCompatTextView tv_distance=view.findViewById(R.id.tv_distance);
                AutoLinefeedTextView tv_location_name=view.findViewById(R.id.tv_location_name);
                AppCompatTextView tv_lat_lng=view.findViewById(R.id.tv_lat_lng);
                AppCompatTextView tv_main_pos=view.findViewById(R.id.tv_main_pos);
                AppCompatTextView tv_line_type=view.findViewById(R.id.tv_line_type);
                // In this path the row title is the point's own name, not the start, middle and
                // end labels used by showLineDetail.
                addressText.setText(wayPoint.getPointName());
                // The first row hides its top connector and keeps the layout's default distance
                // text; every later row shows its own distance in metres.
                if (i == 0) {
                    iv_line_top.setVisibility(View.GONE);
                } else if (i == roadNetList.size() - 1) {
                    tv_distance.setText(wayPoint.getDistance() + "m");
                } else {
                    tv_distance.setText(wayPoint.getDistance() + "m");
                }
                // Coordinates come straight from the passed list with no conversion in this path,
                // printed to six decimals.
                LatLng latLng = new LatLng(wayPoint.getLat(), wayPoint.getLng());
                tv_location_name.setText("经纬度:"+String.format("%.6f",latLng.latitude) +","+ String.format("%.6f",latLng.longitude));
                tv_line_type.setText(wayPoint.getAddress());
                // An empty or null stake is shown as a dash.
                if (!TextUtils.isEmpty(wayPoint.getIntersectStump())) {
                    tv_lat_lng.setText("主线交点桩号:"+wayPoint.getIntersectStump());
                } else {
                    tv_lat_lng.setText("主线交点桩号:-");
                }
                // Codes "1" to "8" each map to a fixed type label, e.g. "3" gives 线路类型:弃土场; an
                // empty or unknown code leaves the label as inflated.
                String category=wayPoint.getCategory();
                if (!TextUtils.isEmpty(category)){
                    if ("1".equals(category)){
                        tv_main_pos.setText("线路类型:挖方区");
                    }else if ("2".equals(category)){
                        tv_main_pos.setText("线路类型:填方区");
                    }else if ("3".equals(category)){
                        tv_main_pos.setText("线路类型:弃土场");
                    }else if ("4".equals(category)){
                        tv_main_pos.setText("线路类型:水稳厂");
                    }else if ("5".equals(category)){
                        tv_main_pos.setText("线路类型:砼拌和厂");
                    }else if ("6".equals(category)){
                        tv_main_pos.setText("线路类型:沥青厂");
                    }else if ("7".equals(category)){
                        tv_main_pos.setText("线路类型:路标点");
                    }else if ("8".equals(category)){
                        tv_main_pos.setText("线路类型:其他");
                    }
                }
                itemContainer.addView(view);

            }
        }else {
            // Nothing usable was passed, so the line is fetched from the server and later drawn by
            // showLineDetail.
            findIndex(lineManageId);
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils util, SimpleResult result) {
        // The base handler runs first, then the loading indicator is hidden.
        super.onDataSuccess(util, result);
        dismissLoading();
        // 路网管理
        if (util.getAction() == URLManager.getRoadNetLineDetail.action) {
            RoadNetLineDetailBean lineDetailBean = JsonFormat.decodeData(result.getData(),
                    RoadNetLineDetailBean.class);
            // A null decode shows the HTTP helper's error message and leaves the current rows
            // untouched.
            if (lineDetailBean == null) {
                ToastHelper.showToast(util.getErrorMessage());
                return;
            }
            LineUtils.wgs2bd(lineDetailBean.entrance);
            LineUtils.wgs2bd(lineDetailBean.exit);
            // Each waypoint's lat and lng are overwritten with the pair returned by wgs2bd, so
            // lineDetail and showLineDetail only see the returned values.
            for (RoadNetPostBean cd : lineDetailBean.wayPoints) {
                // 84 --> 09
                LatLng latLng = LineUtils.wgs2bd(cd.lat, cd.lng);
                cd.lat = latLng.latitude;
                cd.lng = latLng.longitude;
            }

            lineDetail = lineDetailBean;
            showLineDetail(lineDetail);

        }
    }

    @Override
    public void onDataFailure(HttpUtils util, SimpleResult result) {
        super.onDataFailure(util, result);
        dismissLoading();
        // The server's message is shown and existing rows stay as they were.
        ToastHelper.showToast(result.getMsg());
    }
    @Override
    public void onRequestFinished(HttpUtils util) {
        // dismissLoading is also called from both result callbacks, so it can run more than once
        // for a single request.
        dismissLoading();
    }
    /**
     * Renders a fetched line: the header uses the line's own name, entrance, exit and distance
     * rather than deriving them from the waypoints, and each waypoint becomes one row in list
     * order.
     */
    public void showLineDetail(RoadNetLineDetailBean lineDetail) {
        // 路段名称
        this.currentLineText.setText("路段名称:"+lineDetail.getLineName());
        // 起点名称
        this.startPosText.setText("起点名称:"+lineDetail.getEntrance().getAddress());
        // 终点名称
        this.endPosText.setText("终点名称:"+lineDetail.getExit().getAddress());
        // 路段长度
        this.totalDistanceText.setText("路段长度:"+NumberUtils.formatDouble(Double.valueOf(lineDetail.getDistance()) / 1000) + "km");
        // The length shown above is the line's own distance field, e.g. 3500 becomes 3.5 before
        // formatting; clearing the container here prevents duplicate rows.
        itemContainer.removeAllViews();
        // Row position picks the title: index 0 is the start, the last index is the end, and
        // everything between is a middle point; with a single waypoint the start branch wins, so
        // no end row appears.
        for (int i = 0; i < lineDetail.getWayPoints().size(); i++) {
            RoadNetPostBean wayPoint = lineDetail.getWayPoints().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_road_coordinate_detail, null);
            View iv_line_top=view.findViewById(R.id.iv_line_top);
            AppCompatTextView addressText=view.findViewById(R.id.tv_address_pos);
            AppCompatTextView tv_distance=view.findViewById(R.id.tv_distance);
            AutoLinefeedTextView tv_location_name=view.findViewById(R.id.tv_location_name);
            AppCompatTextView tv_lat_lng=view.findViewById(R.id.tv_lat_lng);
            AppCompatTextView tv_main_pos=view.findViewById(R.id.tv_main_pos);
            AppCompatTextView tv_line_type=view.findViewById(R.id.tv_line_type);
            //起点
            if (i == 0) {
                // The start row has no top connector and no distance, and its title comes from a
                // string resource.
                iv_line_top.setVisibility(View.GONE);
                addressText.setText(ToolUtils.getStringRes(
                        getBaseContext(),R.string.the_starting_point));
            }
            //终点
            else if (i == lineDetail.getWayPoints().size() - 1) {
                addressText.setText("终点 ");
                tv_distance.setText(wayPoint.getDistance() + "m");
            }
            //中间点
            else {
                addressText.setText("中间点 ");
                tv_distance.setText(wayPoint.getDistance() + "m");
            }
            tv_line_type.setText(wayPoint.getAddress());
            // These are the coordinates already rewritten in onDataSuccess, printed to six
            // decimals.
            LatLng latLng = new LatLng(wayPoint.getLat(), wayPoint.getLng());
            tv_location_name.setText("经纬度:"+String.format("%.6f",latLng.latitude) +","+ String.format("%.6f",latLng.longitude));

           if (!TextUtils.isEmpty(wayPoint.getIntersectStump())) {
                tv_lat_lng.setText("主线交点桩号:"+wayPoint.getIntersectStump());
            } else {
                tv_lat_lng.setText("主线交点桩号:-");
            }

            // Uses the same code-to-label mapping as initDefaultValues; an empty or unknown code
            // leaves the label unset.
            String category=wayPoint.getCategory();
            if (!TextUtils.isEmpty(category)){
                if ("1".equals(category)){
                    tv_main_pos.setText("线路类型:挖方区");
                }else if ("2".equals(category)){
                    tv_main_pos.setText("线路类型:填方区");
                }else if ("3".equals(category)){
                    tv_main_pos.setText("线路类型:弃土场");
                }else if ("4".equals(category)){
                    tv_main_pos.setText("线路类型:水稳厂");
                }else if ("5".equals(category)){
                    tv_main_pos.setText("线路类型:砼拌和厂");
                }else if ("6".equals(category)){
                    tv_main_pos.setText("线路类型:沥青厂");
                }else if ("7".equals(category)){
                    tv_main_pos.setText("线路类型:路标点");
                }else if ("8".equals(category)){
                    tv_main_pos.setText("线路类型:其他");
                }
            }
            itemContainer.addView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_net_lookcoordinate_detail;
    }
}
