/*
 * Shows a paged list of workers from Get_Worker_List, filtered by a keyword box, and opens a
 * worker's detail screen when a row is tapped. initDefaultValues connects the RecyclerView to the
 * adapter and makes the first request. Pull-to-refresh and each keyword edit reload from page 1,
 * and scrolling to the last row of a list of at least ten items requests the next page. The
 * request builders and the result handlers share page, loadingMore and listBean. loadingMore
 * decides whether a response replaces listBean or is appended to its rows, and whether a failure
 * steps page back.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.StatisticsUserInfoListBean;
import com.selrelin.jiading.ui.adapter.personmanage.StatisticsUserAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 * 统计查询
 */
public class StatisticsAndQueryActivity extends BaseActivity implements
        View.OnClickListener, StatisticsUserAdapter.StatisticsItemListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private RecyclerView rcv;


    private ItemView itemView;

    private boolean panelShown;

    private LinearLayout noListLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private StatisticsUserAdapter adapter;
    /**
     * Rows handed to the adapter. A fresh load replaces the whole object, and a load-more response
     * appends its rows to it, so it collects every page fetched since the last page-1 load.
     */
    private StatisticsUserInfoListBean listBean;
    /**
     * True only from loadPage until that response or a failure. It tells onDataSuccess to append
     * rather than replace, and tells onDataFailure to step page back. reloadList clears it so a
     * page-1 response replaces the list.
     */
    private boolean loadingMore;
    /**
     * 1-based page number sent to the server. The scroll listener advances it, and
     * pull-to-refresh or a keyword change resets it to 1.
     */
    private int page = 1;

    private AppCompatEditText keyEdit;

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        // The right button only shows a placeholder toast and sets panelShown; onClick clears
        // panelShown again when item1 is tapped.
        ToastHelper.showToastInActivity(this,"开发中...");
        panelShown = true;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics_and_query;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        itemView = findViewById(R.id.item1);
        rcv = findViewById(R.id.rcv);

        noListLayout = findViewById(R.id.lin_no_list);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        keyEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Clicks on itemView go to onClick, which hides frameLayout_debit_collect.
        itemView.setOnClickListener(this);
/**
 * 加载更多滑动监听滚动到底部加载
 */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Fires only when scrolling stops with the last adapter item visible and the list
                // holds at least ten items, one full page of size 10. For example, 10 items with
                // position 9 visible request the next page, while a list of 7 never triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition) == lastItemCount - 1 && lastItemCount >= 10) {
                    if (!loadingMore && listBean.getRows() != null && listBean.getRows().size() > 0) {//判断是否正在加载中，以及是否数据全部加载完毕了
                        // page is advanced before the request so loadPage sends the new number;
                        // onDataFailure undoes the step if that request fails.
                        page++;
                        loadPage(page);
                    }
                }
            }
        });
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Every edit, each typed or deleted character included, restarts at page 1 with
                // the new keyword, so one request goes out per change.
                page = 1;
                reloadList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }
    /**
     * Requests one page of 10 workers with the current trimmed keyword and the project code.
     * Setting loadingMore makes onDataSuccess append the result to listBean instead of replacing
     * it.
     */
    private void loadPage(int page) {
        loadingMore = true;
        showDefaultLoading();
        params = new HashMap<>(10);
        params = new HashMap<>(10);
        params.put("page", page);
        params.put("size", 10);
        params.put("roleId", "");
        params.put("keyword", keyEdit.getText().toString().trim());
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Worker_List, params);
    }
    @Override
    protected void initDefaultValues() {
        adapter = new StatisticsUserAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds an 8dp gap, drawn in the app background colour, between list items.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, 0,
                        ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // First load: page still holds its initial value 1 here.
        reloadList();
    }

    @Override
    public void onClick(View v) {
        // Only item1 is handled: it hides frameLayout_debit_collect and clears panelShown. Any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.item1:
                findViewById(R.id.frameLayout_debit_collect).setVisibility(View.GONE);
                panelShown = false;
                break;
        }
    }
    /**
     * Fresh request for the current page field, which every caller shown has at 1: its initial
     * value, a keyword change, or a refresh. Clearing loadingMore makes the response replace
     * listBean rather than extend it.
     */
    private void reloadList() {
        showDefaultLoading();
        loadingMore = false;
        params = new HashMap<>(10);
        params = new HashMap<>(10);
        params.put("page", page);
        params.put("size", 10);
        params.put("roleId", 0);
        params.put("keyword", keyEdit.getText().toString().trim());
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Worker_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only Get_Worker_List responses are decoded; any other action falls through to the common
        // state reset at the end.
        if (httpUtils.getAction() == URLManager.Get_Worker_List.action) {
            StatisticsUserInfoListBean statisticsUserInfoListBean = JsonFormat.decodeData(simpleResult.getData(), StatisticsUserInfoListBean.class);
            // Data that cannot be decoded shows the format error toast and ends refresh and
            // load-more, leaving the current list untouched.
            if (statisticsUserInfoListBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                loadingMore = false;
                refreshLayout.setRefreshing(false);
                return;
            }
            // An empty page shows a "no more data" toast on load-more, or the empty-state layout
            // on a fresh load. Both clear the refresh and load-more state before returning, and
            // onRequestFinished dismisses the loading dialog.
            if (statisticsUserInfoListBean.getRows().size() == 0) {
                refreshLayout.setRefreshing(false);
                if (loadingMore) {
                    loadingMore = false;
                    ToastHelper.showToastInActivity(StatisticsAndQueryActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.no_more_data));
                    return;
                } else {
                    // A fresh empty result still becomes listBean and is handed to the adapter
                    // before the empty-state layout appears.
                    listBean = statisticsUserInfoListBean;
                    adapter.setStatistics(listBean);
                    noListLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                // Inside this branch the rows are known to be non-empty. For example, after two
                // pages of 10, a load-more page of 4 leaves listBean with 24 rows, while a fresh
                // load would leave just the 4.
                if (statisticsUserInfoListBean.getRows() != null && statisticsUserInfoListBean.getRows().size() > 0) {
                    if (loadingMore) {
                        listBean.getRows().addAll(statisticsUserInfoListBean.getRows());
                    } else {
                        listBean = statisticsUserInfoListBean;
                    }
                    noListLayout.setVisibility(View.GONE);
                    adapter.setStatistics(listBean);
                }
            }
        }
        // Common exit for a filled page and for other actions: it ends load-more mode, closes the
        // dialog and stops the refresh spinner.
        loadingMore = false;
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // On failure the list keeps its values; a failed next page is stepped back so it is
        // requested again, and the loading state is cleared.
        if (loadingMore) {
            // For example, a failed request for page 3 sets page back to 2, so the next scroll to
            // the bottom asks for page 3 again.
            page--;
        }
        loadingMore = false;
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onCancel(int position) {

    }

    @Override
    public void onEdit(int position) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onItemClick(int adapterPosition) {
        params = new HashMap<>(10);
        // The adapter position is used directly as an index into listBean's rows, and that row's
        // userId is passed to WorkerDetailActivity.
        params.put("userId",listBean.getRows().get(adapterPosition).getUserId());
        ToolUtils.openActivityClearTop(this, WorkerDetailActivity.class, params);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops load-more mode and restarts at page 1; the result or failure
        // handler stops the spinner.
        loadingMore = false;
        page = 1;
        reloadList();
    }
}
