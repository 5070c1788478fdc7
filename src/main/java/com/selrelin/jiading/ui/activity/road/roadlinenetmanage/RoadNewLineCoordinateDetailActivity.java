/*
 * Shows the details of one road line passed in through the intent: line name, start, end, total
 * length, then one inflated row per point. Each row shows the point's position in the line,
 * distance, address, coordinates to six decimals, main-line intersection stake and category.
 * lineDetail is read in initData and drawn once by showLineDetail from initDefaultValues; no
 * request is sent from this screen.
 */
package com.selrelin.jiading.ui.activity.road.roadlinenetmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadNewLineManageDetaiBean;
import com.selrelin.jiading.model.road.RoadNewLineManagePointListBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * 路网坐标详情
 */


public class RoadNewLineCoordinateDetailActivity extends BaseActivity{
    //线路实体类
    private RoadNewLineManageDetaiBean lineDetail;
    //当前线路
    private TextView currentLineText;
    //起点名称
    private TextView startPosText;
    //终点名称
    private TextView endPosText;
    //总距离
    private TextView totalDistanceText;
    //坐标详情
    private LinearLayout pointContainer;
    //标题类
    private TitleBarView titleBar;
    //数据初始化
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extra must be present, since showLineDetail reads the bean's fields without a null
        // check.
        lineDetail = (RoadNewLineManageDetaiBean) intent.getSerializableExtra("roadNewLineManageDetaiBean");
    }

    @Override
    public void initView() {
        pointContainer = findViewById(R.id.linearlayout);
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
        //显示数据
        showLineDetail(lineDetail);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Only closes the loading dialog, because this screen starts no request of its own.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }

    //显示数据
    public void showLineDetail(RoadNewLineManageDetaiBean roadNewLineManageDetaiBean){
        currentLineText.setText("路段名称:" + roadNewLineManageDetaiBean.getLineName());
        startPosText.setText("起点名称:" + roadNewLineManageDetaiBean.getStartName());
        endPosText.setText("终点名称:" + roadNewLineManageDetaiBean.getEndName());
        //换算距离 m转km
        String distance = NumberUtils.formatDecimal(Double.valueOf(roadNewLineManageDetaiBean.getDistance()) / 1000) + "";
        totalDistanceText.setText("路段长度:" + distance + "km");
        //坐标点显示
        //1.清除容器
        pointContainer.removeAllViews();
        //2.提取坐标点集合
        for(int i = 0; i < roadNewLineManageDetaiBean.getPointList().size(); i++){
            //单位定义
            String unit;
            RoadNewLineManagePointListBean roadNewLineManagePointListBean = roadNewLineManageDetaiBean.getPointList().get(i);
            //3.加载布局
            View posView = LayoutInflater.from(RoadNewLineCoordinateDetailActivity.this).inflate(R.layout.item_road_coordinate_detail,null);
            //控件获取
            View line_top = posView.findViewById(R.id.iv_line_top);
            AppCompatTextView text_add_pos = posView.findViewById(R.id.tv_address_pos);
            AppCompatTextView tv_distance = posView.findViewById(R.id.tv_distance);
            AutoLinefeedTextView tv_location_name = posView.findViewById(R.id.tv_location_name);
            AppCompatTextView text_lat_lng = posView.findViewById(R.id.tv_lat_lng);
            AppCompatTextView tv_main_pos = posView.findViewById(R.id.tv_main_pos);
            AppCompatTextView tv_line_type = posView.findViewById(R.id.tv_line_type);

            // The first row hides its top connector and shows no distance; with a single point,
            // that point is labelled as the start, not the end.
            if(i == 0){
                line_top.setVisibility(View.GONE);
                text_add_pos.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_starting_point));
            }else  if(i == roadNewLineManageDetaiBean.getPointList().size() - 1){
                text_add_pos.setText(ToolUtils.getStringRes(getBaseContext(), R.string.at_the_end_of));
                unit = "m";
                tv_distance.setText(roadNewLineManagePointListBean.getDistance() + unit);
            } else {
                text_add_pos.setText("中间点 ");
                unit = "m";
                tv_distance.setText(roadNewLineManagePointListBean.getDistance() + unit);
            }

            //添加名称
            tv_line_type.setText(roadNewLineManagePointListBean.getAddress());
            LatLng baiDuLatLng = new LatLng(roadNewLineManagePointListBean.getLat(),roadNewLineManagePointListBean.getLng());

            // Six decimal places with rounding, as in the start/end picker list.
            String lat = String.format("%.6f", baiDuLatLng.latitude);
            String lng = String.format("%.6f", baiDuLatLng.longitude);
            String pos = "经纬度:" + lat + "," + lng;
            //添加经纬度
            tv_location_name.setText(pos);

            //判断主线交点桩号
            if (!TextUtils.isEmpty(roadNewLineManagePointListBean.getIntersectStump())){
                text_lat_lng.setText("主线交点桩号:" + roadNewLineManagePointListBean.getIntersectStump());
            } else {
                //无数据
                text_lat_lng.setText("主线交点桩号:-");
            }

            //判断类型
            String type_line = roadNewLineManagePointListBean.getCategory();
            // Codes "1" to "8" each get a fixed category label; an empty or unknown code leaves
            // the text as inflated from the layout.
            if(!TextUtils.isEmpty(type_line)){
                if("1".equals(type_line)){
                    tv_main_pos.setText("线路类型:挖方区");
                }else if ("2".equals(type_line)){
                    tv_main_pos.setText("线路类型:填方区");
                }else if("3".equals(type_line)){
                    tv_main_pos.setText("线路类型:弃土场");
                }else if("4".equals(type_line)){
                    tv_main_pos.setText("线路类型:水稳厂");
                }else if("5".equals(type_line)){
                    tv_main_pos.setText("线路类型:砼拌和厂");
                }else if("6".equals(type_line)){
                    tv_main_pos.setText("线路类型:沥青厂");
                }else if("7".equals(type_line)){
                    tv_main_pos.setText("线路类型:路标点");
                }else if("8".equals(type_line)){
                    tv_main_pos.setText("线路类型:其他");
                }
            }

            // Rows are added in point-list order, so the first row is always the start.
            pointContainer.addView(posView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_net_lookcoordinate_detail;
    }
}
