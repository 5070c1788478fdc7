/*
 * Shows one month of detail records for the account, risk-table code and display name passed as
 * intent extras. The month starts as the current month and changes through the date selector.
 * Start, pull-to-refresh and each month pick call queryDetails, which posts Query_Tab_To_TabCode.
 * A successful reply is decoded and handed to the adapter together with the month it was queried
 * for.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.safemanage.QueryTabToTabCodeDetailListBean;
import com.selrelin.jiading.ui.adapter.cc.QueryDetailAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryTabToTabCodeDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private ItemSelectView dateSelector;

    private RecyclerView recyclerView;
    private QueryDetailAdapter adapter;
    private List<QueryTabToTabCodeDetailListBean> records;
    /**
     * Month sent as checkTime and passed to the adapter; it starts as DateUtils.getCurrentMonth()
     * and is replaced on each pick.
     */
    private String checkTime = "";

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created here but attached to the RecyclerView only in initDefaultValues,
        // once views are bound.
        adapter = new QueryDetailAdapter(this);
        records = new ArrayList<>();
        checkTime = DateUtils.getCurrentMonth();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        emptyView = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.recycler_view);
        dateSelector = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        dateSelector.setOnSelectFinishListener(new ItemSelectView.OnSelectFinishListener() {
            @Override
            public void onSelectFinish(long timestamp) {
                // The picked timestamp is reduced to a month string before querying, matching the
                // format set in initData.
                checkTime = DateUtils.formatMonth(timestamp);
                queryDetails();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        // Shows the starting month in the selector; setSelectType(3) sets the selector's mode.
        dateSelector.setValue(checkTime);
        dateSelector.setSelectType(3);
        // A missing "realName" extra yields a null title.
        topBar.setTitle(getIntent().getStringExtra("realName"));

        queryDetails();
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

    @Override
    public void onRefresh() {
        queryDetails();
    }

    /**
     * Each query reads the account and risk-table code from the intent, so they stay fixed for the
     * screen's lifetime; only checkTime varies.
     */
    private void queryDetails() {
        showDefaultLoading();
        params = new HashMap<>(10);

        // A missing "checkAccount" extra sends 0.
        params.put("checkAccount", getIntent().getIntExtra("checkAccount", 0));
        params.put("riskTabCode", getIntent().getStringExtra("riskTabCode"));
        params.put("checkTime", checkTime);

        sendRequest(URLManager.Query_Tab_To_TabCode, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // The spinner is stopped before parsing, so it also stops on the early return below.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Query_Tab_To_TabCode.action) {
            List<QueryTabToTabCodeDetailListBean> tabCodeDetailBeans = JsonFormat.decodeArrayData(result.getData(), QueryTabToTabCodeDetailListBean.class);
            // A reply that fails to decode shows the empty view and leaves the adapter unchanged.
            if (tabCodeDetailBeans == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            if (tabCodeDetailBeans.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // The month goes along with the rows, so the adapter receives the month these records
            // were queried for.
            adapter.updateDetails(tabCodeDetailBeans, checkTime);
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // A toast is shown only when the failure carries a non-empty message.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_tabel_to_table_code_detail;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        // Stops the pull-to-refresh spinner as well as the loading dialog.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleNetworkChange(int type, boolean connected) {

    }
}
