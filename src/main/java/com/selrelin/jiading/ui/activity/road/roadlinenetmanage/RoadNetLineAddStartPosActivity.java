/*
 * Lists candidate start or end points from the server, filtered by a keyword, and passes the
 * tapped point on to the line editing screen. initData reads the start/end type from the intent,
 * builds the adapter over startEndPosList and sends a first query with an empty keyword. Every
 * query goes through findIndex, and onDataSuccess empties and refills that same list in place
 * after converting each point from WGS-84 to BD-09. initDefaultValues attaches the adapter to the
 * RecyclerView, so it needs the adapter from initData and the views from initView.
 */
package com.selrelin.jiading.ui.activity.road.roadlinenetmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadLineManageStartEndPosBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoadNetLineAddStartPosActivity extends BaseActivity {
    private TextView searchTextView;
    private DrawableEditText keywordEdit;
    private CommonTopBar topBar;
    private RecyclerView recyclerView;

    //适配器
    private DecoratedRecyclerAdapter<RoadLineManageStartEndPosBean> posAdapter = null;
    //显示数据
    private List<RoadLineManageStartEndPosBean> startEndPosList;
    //定义关键词
    private String keyword = "";

    //传递过来的type,1是开始点，0是结束点
    private int startEndType;
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With a default of 0, a missing extra is treated as the end point, because only the value
        // 1 gets the start title in initDefaultValues.
        startEndType = intent.getIntExtra("startEnd",0);

        startEndPosList = new ArrayList<>();

        // startEndPosList is only ever cleared and refilled, never reassigned, so this adapter and
        // onDataSuccess keep working on the same list.
        posAdapter = new DecoratedRecyclerAdapter<RoadLineManageStartEndPosBean>(RoadNetLineAddStartPosActivity.this, R.layout.item_road_newline_addstartend_adapter,
                startEndPosList) {
            @Override
            public void bindItem(CommonViewHolder holder, RoadLineManageStartEndPosBean data) {
                ImageView choose = holder.getImageView(R.id.ic_choose);
                holder.setText2(R.id.tv_name,data.getAddress());
                LatLng latLng = new LatLng(data.getLat(),data.getLng());
                // Six decimal places with rounding, so a latitude of 31.3745126 shows as
                // 31.374513.
                String lat = String.format("%.6f", latLng.latitude);
                String lng = String.format("%.6f", latLng.longitude);
                String pos = "(" + lat + "," + lng + ")";
                // The point name is followed directly by "(lat,lng)" with no space, for example
                // "Gate A(31.374513,121.250000)".
                holder.setText2(R.id.tv_location_info,data.getPointName() + pos );
                holder.itemView.setOnClickListener(v -> onItemClick(choose,data,v));
            }

            private void onItemClick(ImageView imageView,RoadLineManageStartEndPosBean data,View view) {
                // Only the tapped row's check icon is made visible, just before the next screen
                // opens.
                imageView.setVisibility(View.VISIBLE);
                Intent intent = new Intent(RoadNetLineAddStartPosActivity.this, RoadNewlineAddStartEndActivity.class);
                intent.putExtra("isAddPoint",true);
                intent.putExtra("PointData",data);
                // The start/end type is passed on unchanged, so the next screen knows which end of
                // the line the chosen point fills.
                intent.putExtra("startEnd",startEndType);
                startActivity(intent);
            }
        };
        // The first load uses the empty keyword, so the first request carries an empty keyWord.
        findIndex(keyword);
    }

    @Override
    public void initView() {
        searchTextView = findViewById(R.id.tv_search);
        keywordEdit = findViewById(R.id.et_key);
        topBar = findViewById(R.id.common_top_bar);
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });

        // Tapping the field's right-hand drawable clears both the text and the stored keyword,
        // then reloads with an empty keyword.
        keywordEdit.setOnDrawableRightListener(() -> onError2());

        keywordEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v,actionId,event));
         searchTextView.setOnClickListener(view -> onSearchClick(view));
    }

    private void onError2() {
        keywordEdit.setText("");
        keyword = "";
        findIndex(keyword);
    }

    /**
     * Returns true only for the search action, so the keyboard's search key is consumed here and
     * every other action keeps its default handling.
     */
    private boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = keywordEdit.getText().toString().trim();
            findIndex(keyword);
            flag = true;
        }
        return flag;
    }

    //查询关键字
    private void onSearchClick(View view) {
        // The typed text is queried directly and is not stored in keyword, unlike the keyboard
        // search path.
        String key = keywordEdit.getText().toString().trim();
        findIndex(key);
    }

    @Override
    protected void initDefaultValues() {
        // Needs posAdapter from initData and recyclerView from initView to be set already.
        posAdapter.setupRecyclerView(recyclerView,2, ToolUtils.getColorSafe(R.color.bgColor));

        if(startEndType == 1){
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.select_a_starting_point));
        }else {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.choose_the_end));
        }


    }

    @Override
    public void handleBackPress() {
        finish();
    }

    //查询关键字
    private void findIndex(String kewyWord){
        // The loading dialog is dismissed again in onDataSuccess, onDataFailure and
        // onRequestFinished.
        showDefaultLoading();
        // The inherited params map is replaced on every call, so no key from an earlier request is
        // carried over.
        params = new HashMap<>(10);
        params.put("keyWord",kewyWord);
        sendRequest(URLManager.GetStartAndEndPointList,params);
    }


    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        dismissLoading();
        //获取起终点列表
        if(http.getAction() == URLManager.GetStartAndEndPointList.action){
            // The list is emptied and refreshed before parsing, so a bad or empty response leaves
            // an empty list rather than the previous results.
            startEndPosList.clear();
            posAdapter.notifyDataSetChanged();
            List<RoadLineManageStartEndPosBean> detaiBeans = JsonFormat.decodeArrayData(result.getData(), RoadLineManageStartEndPosBean.class);
            // A null decode result is reported as a format error, and the list stays empty.
            if(detaiBeans == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            //为0直接返回
            if(detaiBeans.size() == 0){
                return;
            }else {
                //wgs84-bd 坐标转换
                for(RoadLineManageStartEndPosBean posBean: detaiBeans){
                    // The converter returns latitude at index 0 and longitude at index 1, and both
                    // are written back into the bean.
                    double[] bdPos = CoordinateTransform2.wgs84ToBd09(posBean.getLat(),posBean.getLng());
                    posBean.setLat(bdPos[0]);
                    posBean.setLng(bdPos[1]);
                }
                // Points are added only after conversion, so the adapter only ever shows BD-09
                // coordinates.
                startEndPosList.addAll(detaiBeans);
                posAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        dismissLoading();
        // A failed query leaves the current list as it was and only shows the server message.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_newline_startpos;
    }

}
