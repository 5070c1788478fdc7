/*
 * Shows a paged list of inspection notices for the project in AppConfig.proCode, ten per page,
 * with pull-to-refresh and scroll-triggered loading of further pages through LoadMoreAdapter.
 * refreshData requests page 1 after resetting the pager, and requestPage requests whatever page
 * the pager reports. Both use one endpoint, so onDataSuccess hands the row counts to
 * LoadMoreAdapter.onLoadFinished, whose callback either replaces or extends inspectionNotices. The
 * list reloads from initDefaultValues, onResume, onNewIntent and pull-to-refresh. The title icon
 * opens the notice-creation screen, and tapping a row opens the notice detail for its processOdd.
 */
package com.selrelin.jiading.ui.activity.personnel.polling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.InspectionNoticeListBean;
import com.selrelin.jiading.ui.adapter.polling.PollingManageAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 巡查管理活动
 */
public class PollingManagerActivity extends BaseActivity implements View.OnClickListener,
        XswipeRefreshLayout.OnRefreshListener {
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private AppCompatButton confirmButton;
    private AppCompatTextView tipText;
    private AppCompatImageView ivIcon;
    private AppCompatTextView tipTextSecond;
    private XswipeRefreshLayout refreshLayout;
    private PollingManageAdapter adapter;
    private boolean loadingMore;
    // pagination adapter for recycler view
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Backing list handed to PollingManageAdapter; it is cleared and refilled, never reassigned,
     * so the adapter keeps the same reference.
     */
    private List<InspectionNoticeListBean.InspectionNotice> inspectionNotices;
    private int currentPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the activity resumes, in addition to the other refresh
        // triggers.
        refreshData();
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
                // Opens the notice-creation screen without extras, so its getStringExtra reads for
                // taskOdd and processOdd return null.
                ToolUtils.openActivity(PollingManagerActivity.this, PillingStartNoticeActivity.class);
            }

            @Override
            public void onTextClick() {

            }
        });
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new PollingManageAdapter.PollingManageClickListener() {
            @Override
            public void onItemSelected(int position) {
                // A fresh map holding only the tapped row's processOdd is passed to the detail
                // screen.
                params = new HashMap<>(10);
                params.put("processOdd", inspectionNotices.get(position).getProcessOdd());
                ToolUtils.openActivityClearTop(PollingManagerActivity.this, PollingStartNoticeDetailActivity.class, params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
        confirmButton = findViewById(R.id.btn_confirm);
        tipText = findViewById(R.id.tv_tip);
        ivIcon = findViewById(R.id.iv_icon);
        tipTextSecond = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        inspectionNotices = new ArrayList<>();
        adapter = new PollingManageAdapter(this, inspectionNotices);
        // Wraps the list adapter; it tracks the page number and is installed on the recycler view
        // in initDefaultValues.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    /**
     * 初始化默认值
     */
    @Override
    protected void initDefaultValues() {
        // Starts with the tip shown and the list hidden; onRefreshResult switches these once a
        // refresh succeeds.
        tipText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
        // refreshData runs before setupDefaultRecyclerView and only needs loadMoreAdapter to
        // exist, which initData ensures.
        refreshData();

        loadMoreAdapter.setupDefaultRecyclerView(recyclerView);
        // The pager supplies the page to fetch, and it is sent unchanged as the page parameter.
        loadMoreAdapter.setOnLoadMorePageListener((page) -> {
            loadMore(page);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_polling_manage;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshData();
    }

    private void loadMore(int page) {
        requestPage(page);
    }

    /**
     * Sends the same query as refreshData except for the page number; with page 1 as the first
     * page, page 3 at size 10 covers rows 21 to 30.
     */
    private void requestPage(int page) {
        showDefaultLoading();
        loadingMore = true;
        // 创建参数
        params = new HashMap<>(10);
        params.put("page", page);
        params.put("size", 10);
        //巡检日期
        params.put("inspectionDate", "");
        //建设代码
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Inspection_NoticeList, params);
    }

    private void refreshData() {
        // The pager is reset before page 1 is requested, so paging restarts after every refresh.
        showDefaultLoading();
        //重置加载更多
        loadMoreAdapter.resetPage();
        // 创建参数
        params = new HashMap<>(10);
        params.put("page", 1);
        params.put("size", 10);
        //巡检日期
        params.put("inspectionDate", "");
        //建设代码
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Inspection_NoticeList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils sender, SimpleResult simpleResult) {
        if (sender.getAction() == URLManager.Get_Inspection_NoticeList.action) {
            // Decodes a single object and reads its rows, unlike the array decoding in the chooser
            // screens.
            InspectionNoticeListBean listBean = JsonFormat.decodeData(simpleResult.getData(), InspectionNoticeListBean.class);
            // The current row count is passed before anything changes, along with the new row
            // count, and LoadMoreAdapter chooses which callback runs. A successful refresh
            // replaces the rows. A failed refresh keeps the old rows but hides them behind the
            // tip. Load-more appends the new rows.
            loadMoreAdapter.onLoadFinished(inspectionNotices.size(), listBean.getRows().size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isRefreshFailure) {
                    if (isRefreshFailure) {
                        recyclerView.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                    } else {
                        // Cleared inside the callback, not before onLoadFinished, so the count
                        // passed to it above is the size before the refresh.
                        inspectionNotices.clear();
                        recyclerView.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        inspectionNotices.addAll(listBean.getRows());
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    inspectionNotices.addAll(listBean.getRows());
                }
            });
        }
        // 关闭下拉刷新提示
        refreshLayout.setRefreshing(false);
        // 取消加载更多
        loadingMore = false;
        // 关闭加载提示
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils sender, SimpleResult simpleResult) {
        refreshLayout.setRefreshing(false);
        // Only a failed notice-list request rolls back the pager's page.
        if (sender.getAction() == URLManager.Get_Inspection_NoticeList.action) {
            loadMoreAdapter.rollbackPage();
        }
        //取消加载更多
        loadingMore = false;
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils sender) {
        dismissLoading();
    }

    @Override
    public void onNetworkChanged(int netWorkType, boolean isNetWorkUseful) {
        super.onNetworkChanged(netWorkType, isNetWorkUseful);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        refreshData();
    }
}
