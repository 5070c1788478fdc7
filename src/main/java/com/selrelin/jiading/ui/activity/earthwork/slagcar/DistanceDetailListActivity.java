/*
 * Lists day-by-day slag-truck order statistics for the month and line given by the "monthTime" and
 * "lineId" extras. loadMonthOrderDetail sends the request, both when the screen opens and on
 * pull-to-refresh. onDataSuccess parses the reply with Gson and, when it holds at least one order,
 * builds a new DayStatisticsAdapter over it. onRequestFinished clears the loading state and stops
 * the refresh spinner.
 */
package com.selrelin.jiading.ui.activity.earthwork.slagcar;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthMyWorkDayListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.workday.DayStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

import java.util.HashMap;

public class DistanceDetailListActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DayStatisticsAdapter adapter;
    /**
     * Replaced on every successful reply, even when that reply holds no orders.
     */
    private EarthMyWorkDayListBean workDayData;
    /**
     * The empty default is overwritten in initData; getStringExtra returns null when the extra is
     * missing.
     */
    private String monthTime = "";
    private int lineId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_distance_detail_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        monthTime = getIntent().getStringExtra("monthTime");
        lineId = getIntent().getIntExtra("lineId", 0);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        swipeRefreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Refresh repeats the same month and line query; there is no paging.
        swipeRefreshLayout.setOnRefreshListener(() -> loadMonthOrderDetail());
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The month detail is requested when the screen opens and again on pull-to-refresh.
        loadMonthOrderDetail();
    }

    public void loadMonthOrderDetail() {
        // A fresh map per request keeps earlier parameters out of the refresh call.
        params = new HashMap<>(10);
        params.put("monthTime", monthTime);
        params.put("lineId", lineId);
        sendRequest(URLManager.Get_Slag_Car_Month_Order_Detail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        workDayData = new Gson().fromJson(simpleResult.getData(), EarthMyWorkDayListBean.class);
        // With no orders the adapter is not replaced, so the list keeps the rows from the previous
        // load.
        if (workDayData != null && workDayData.getEarthworkOrderList() != null
                && workDayData.getEarthworkOrderList().size() > 0) {
            // A new adapter is created on each load instead of updating the old one.
            adapter = new DayStatisticsAdapter(this, workDayData);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // The spinner is started by the pull gesture, so it has to be stopped here or it keeps
        // turning.
        dismissLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void handleNetworkChange(int connectionType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }
}
