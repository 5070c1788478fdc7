/*
 * ChuanDanListActivity shows the ChuanDan records in a list. The first request is sent from
 * initDefaultValues, and each swipe-to-refresh sends it again unless refreshes come too often. The
 * decoded records replace the adapter's rows, and onRequestFinished stops the refresh spinner
 * after every response.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.fillmanage.ChuanDanRecordList;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.order.ChuanDanRecordAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class ChuanDanListActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ChuanDanRecordAdapter listAdapter;

    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.rcv);
    }

    @Override
    public void initEvent() {

        topBar.setCommonTopBarListener(this);   //top监听
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        listAdapter = new ChuanDanRecordAdapter(this);
        recyclerView.setAdapter(listAdapter);
        requestRecordList();

    }

    /**
     * Sends an empty parameter map, so the records are requested with no filter.
     */
    private void requestRecordList() {
        params = new HashMap<>(10);
        sendRequest(URLManager.Get_Query_Chuandan_RecordList, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Query_Chuandan_RecordList.action) {

            List<ChuanDanRecordList> chuanDanRecordLists = JsonFormat.decodeArrayData(result.getData(), ChuanDanRecordList.class);

            // A null result means the data could not be decoded as an array of records.
            if (chuanDanRecordLists == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty list leaves the adapter's current records in place.
            if (chuanDanRecordLists.size() > 0) {
                listAdapter.setRecords(chuanDanRecordLists);
            }

        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Stops the swipe spinner whether the request succeeded or failed.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onRefresh() {
        // A refresh that is too frequent stops the spinner at once and shows a hint instead of
        // sending a request.
        if (AppConfig.isRefreshTooFrequent(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_refresh_the_page_frequently));
        }
        else {
            requestRecordList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chuan_dan_list;
    }
}
