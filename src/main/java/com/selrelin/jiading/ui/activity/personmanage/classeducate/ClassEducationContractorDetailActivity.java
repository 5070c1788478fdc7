/*
 * Shows a paged, searchable list of contractors for one month, filtered by the id passed in the
 * launching intent. Picking a month, the keyboard search action, clearing the search box and
 * pull-to-refresh each call loadContractors(true), which restarts at page 1. Scrolling to the end
 * of a list of at least ten rows calls it with false to fetch the next page. The request goes out
 * through sendRequest, and onDataSuccess either replaces the list (page 1) or appends to it, then
 * hands the whole list to the adapter. pageNum, selectedDate and contractorList are the state
 * shared between the request builder and the response handlers.
 */
package com.selrelin.jiading.ui.activity.personmanage.classeducate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationContractorListBean;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.ui.adapter.classedu.ClassEducationContractorAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班前教育-所有在施分包
 */
public class ClassEducationContractorDetailActivity extends BaseActivity
        implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener{

    private CommonTopBar topBar;
    private DrawableEditText searchEdit;
    private ItemSelectView itemSelect;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private ClassEducationContractorAdapter adapter;

    /**
     * Page last requested, counted from 1: loadContractors resets it to 0 and increments it before
     * sending, and onDataFailure rolls it back by one when a later page fails.
     */
    private int pageNum;
    /**
     * Copied from each non-empty page's response and reset to false on refresh.
     */
    private boolean hasNextPage;
    private List<ClassEducationContractorListBean> contractorList;
    /**
     * Month sent as searchDate; it starts empty, is set to the current month in initDefaultValues
     * before the first request, and is replaced by onSelectFinish.
     */
    private String selectedDate = "";
    /**
     * Rows asked for per page; a full first page of 20 passes the 10-item threshold the scroll
     * listener needs before it requests page 2.
     */
    private int pageSize=20;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ClassEducationContractorAdapter(this);
        contractorList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        itemSelect = findViewById(R.id.item_select);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        itemSelect.setOnSelectFinishListener(this);

        // Requests the next page when scrolling stops with the last row visible. Example: 20 rows
        // are loaded and scrolling ends with position 19 visible, so 19 == 20 - 1 and 20 >= 10,
        // and loadContractors(false) asks for page 2. A list of fewer than 10 rows never triggers
        // it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && totalItemCount >= 10) {
                    //列表item总数大于等于10时，才开启上拉加载
                    if (contractorList != null && contractorList.size() > 0) {
                        loadContractors(false);
                    }
                }
            }
        });

        // The keyboard's search action is consumed by returning true after the list restarts from
        // page 1 with the trimmed text; other actions return false and fall through to default
        // handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadContractors(true);
                    return true;
                }
                return false;
            }
        });

        // The box is emptied before the reload, so the request sends an empty searchKey.
        searchEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                searchEdit.setText("");
                loadContractors(true);
            }
        });

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        // The value shown starts at the current month, which matches the searchDate of the first
        // request.
        itemSelect.setSelectType(3);
        selectedDate = DateUtils.getCurrentMonth();
        itemSelect.setValue(selectedDate);

        // Must come after the adapter and date setup, since the response handler writes to the
        // adapter and the request reads selectedDate.
        loadContractors(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_education_contractor_detail;
    }

    @Override
    public void handleNetworkChange(int onlyWifiNoNet, boolean isNetConnected) {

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
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onRefresh() {
        loadContractors(true);
    }

    /**
     * Builds and sends one page request. With refresh, pageNum is reset to 0 so the increment
     * makes it 1; without it, the increment moves to the next page, e.g. 2 -> 3. The filter map
     * goes under data, beside pageNum and pageSize.
     */
    private void loadContractors(boolean refresh) {
        showDefaultLoading();
        if (refresh) {
            pageNum = 0;
            hasNextPage = false;
        }

        pageNum++;
        // params is rebuilt for each request, so filters from an earlier request never linger.
        params = new HashMap<>(10);
        params.put("searchDate", selectedDate);
        params.put("searchKey", searchEdit.getText().toString().trim());
        // The contractor id is read from the launching intent's id extra on every call.
        params.put("id", getIntent().getStringExtra("id"));
        Map<String, Object> req = new HashMap<>(10);
        req.put("pageNum", pageNum);
        req.put("pageSize", pageSize);
        req.put("data", params);
        sendRequest(URLManager.Get_Contractor_List, req);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Only contractor-list responses are handled; for other actions only the loading and
        // refresh indicators are cleared.
        if (httpUtils.getAction() == URLManager.Get_Contractor_List.action) {
            OnePage dataPage = JsonFormat.decodeData(simpleResult.getData(), OnePage.class);
            // Data that cannot be decoded stops here with a format-error toast, leaving the list
            // unchanged.
            if (dataPage == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.search_contract_add_item_list_format_error));
                return;
            }
            // The empty placeholder is toggled only for the first page, so an empty later page
            // leaves the loaded rows visible.
            if (pageNum == 1) {
                if (dataPage.getRows() == null || dataPage.getRows().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            // An empty page ends handling. On page 1 the placeholder is already showing; on later
            // pages a no-more-data toast appears.
            if (dataPage.getRows() == null || dataPage.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            dataPage.dealRows(ClassEducationContractorListBean.class);
            // A first page replaces earlier rows (after a refresh, a new search or a new month);
            // later pages are appended. For example, 20 rows plus a page 2 of 7 rows gives 27.
            if (pageNum == 1 && contractorList != null) {
                contractorList.clear();
            }
            contractorList.addAll(dataPage.getRows());
            // The adapter receives the same list object each time, holding every loaded page.
            adapter.setData(contractorList);
            hasNextPage = dataPage.isHasNextPage();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Undoing the increment for a failed later page makes the next scroll ask for that same
        // page again; page 1 stays at 1.
        if (httpUtils.getAction() == URLManager.Get_Contractor_List.action && pageNum > 1) {
            pageNum--;
        }

        if (!TextUtils.isEmpty(simpleResult.getMessage())) {
            ToastHelper.showToast(simpleResult.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSelectFinish(long milliseconds) {
        // The picked time is formatted as a month, and the list restarts at page 1 for that month.
        selectedDate = DateUtils.formatMonth(milliseconds);
        loadContractors(true);
    }
}
