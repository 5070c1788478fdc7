/*
 * Shows two data sources on one page: a paged, searchable list of education records, and a daily
 * statistics panel. The panel holds the contractor count, the selected day's education count and a
 * per-team attendance list. loadList fetches the paged list. It is driven by search, clearing the
 * search box, pull-to-refresh and scrolling to the end, with the same paging rules as the
 * contractor list. loadStatisticsData fetches one day's statistics and runs again only when a date
 * is picked. onDataSuccess tells the two responses apart by action. The top bar's right button
 * shows the statistics panel, and tapping the today item hides it.
 */
package com.selrelin.jiading.ui.activity.personmanage.classeducate;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ContractorListBean;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationBean;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationStatisticsListBean;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.ui.adapter.classedu.ClassEducationStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班前教育页面
 */
public class ClassEducationStatisticsActivity extends BaseActivity
        implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener,
        ItemSelectView.OnSelectFinishListener {

    /**
     * Panel holding the statistics items and the per-team list; the today item hides it and the
     * top-right button shows it.
     */
    private RelativeLayout container;
    private ItemView todayItem;
    private ItemView contractorCountItem;
    private ItemSelectView dateSelect;
    /**
     * Lists per-team attendance from the daily statistics through ContractorAdapter.
     */
    private RecyclerView contractorRecyclerView;


    private CommonTopBar topBar;
    private DrawableEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;
    private RecyclerView recyclerView;
    private ClassEducationStatisticsAdapter educationAdapter;
    private ContractorAdapter contractorAdapter;

    /**
     * Page of the education list last requested; the statistics request never changes it.
     */
    private int pageNum;
    private boolean hasNextPage;
    private List<ClassEducationBean> educationList;
    /**
     * Day sent as searchDate for the statistics request only; the paged list request carries no
     * date.
     */
    private String selectedDate = "";
    private int pageSize = 20;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        contractorAdapter = new ContractorAdapter(this);
        educationAdapter = new ClassEducationStatisticsAdapter(this);
        educationList = new ArrayList<>();
        selectedDate = DateUtils.getToday();
    }

    @Override
    public void initView() {
        container = findViewById(R.id.relativeLayout);
        todayItem = findViewById(R.id.item1);
        contractorCountItem = findViewById(R.id.item2);
        dateSelect = findViewById(R.id.item3);
        contractorRecyclerView = findViewById(R.id.rcv);


        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Tapping the today item hides the statistics panel; onTopRightButtonClick shows it again.
        todayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setVisibility(View.GONE);
            }
        });
        // Uses the same next-page rule as the contractor list: scrolling has stopped, the last row
        // is visible, there are at least 10 rows, and educationList already holds data.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && totalItemCount >= 10) {
                    //列表item总数大于等于10时，才开启上拉加载
                    if (educationList != null && educationList.size() > 0) {
                        loadList(false);
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadList(true);
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                searchEdit.setText("");
                loadList(true);
            }
        });

        dateSelect.setOnSelectFinishListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contractorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        contractorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(educationAdapter);
        contractorRecyclerView.setAdapter(contractorAdapter);

        // The selector's shown value and its default both start at today, matching the first
        // statistics request.
        selectedDate = DateUtils.getToday();
        dateSelect.setValue(selectedDate);
        dateSelect.setDefaultDate(selectedDate);

        // loadList goes first because it assigns params, which loadStatisticsData then clears and
        // refills.
        loadList(true);
        loadStatisticsData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_education_statistics;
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
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // A refresh that AppConfig.isRapidClick reports as too soon is cancelled: the spinner
        // stops, a toast asks the user not to refresh so often, and no request is sent.
        if (AppConfig.isRapidClick(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_refresh_the_page_frequently));
            return;
        }

        loadList(true);
    }

    /**
     * Paging works as in the contractor list: refresh restarts at page 1, otherwise the next page
     * is requested. Only the trimmed searchKey is sent, under data.
     */
    private void loadList(boolean refresh) {
        showDefaultLoading();
        if (refresh) {
            pageNum = 0;
            hasNextPage = false;
        }

        pageNum++;

        params = new HashMap<>(10);
        params.put("searchKey", searchEdit.getText().toString().trim());
        Map<String, Object> req = new HashMap<>(10);
        req.put("pageNum", pageNum);
        req.put("pageSize", pageSize);
        req.put("data", params);
        sendRequest(URLManager.Get_Statistic_By_ProCode, req);
    }

    /**
     * Reuses the params map and sends it without paging fields, so the request holds only
     * searchDate.
     */
    public void loadStatisticsData() {
        params.clear();
        params.put("searchDate", selectedDate);

        sendRequest(URLManager.Get_Statistic_By_Day, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Education list response: page 1 toggles the empty placeholder and replaces the rows,
        // later pages are appended, and an empty later page only shows a no-more-data toast.
        if (httpUtils.getAction() == URLManager.Get_Statistic_By_ProCode.action) {
            OnePage dataPage = JsonFormat.decodeData(simpleResult.getData(),
                    OnePage.class);
            if (dataPage == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.search_contract_add_item_list_format_error));
                return;
            }
            if (pageNum == 1) {
                if (dataPage.getRows() == null || dataPage.getRows().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            if (dataPage.getRows() == null || dataPage.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            dataPage.dealRows(ClassEducationBean.class);
            // A first page clears the old rows, so a new search does not mix with earlier results;
            // e.g. 20 loaded rows plus a page 2 of 5 rows gives 25.
            if (pageNum == 1 && educationList != null) {
                educationList.clear();
            }
            educationList.addAll(dataPage.getRows());
            educationAdapter.setData(educationList);
            hasNextPage = dataPage.isHasNextPage();
        } else if (httpUtils.getAction() == URLManager.Get_Statistic_By_Day.action) {
            ClassEducationStatisticsListBean bean =
                    JsonFormat.decodeData(simpleResult.getData(), ClassEducationStatisticsListBean.class);
            // Data that cannot be decoded leaves the panel's previous values in place and shows
            // the format-error message from the HTTP helper.
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (bean != null) {
                // The count is followed by a unit string resource; for example, a count of 5 is
                // shown as 5 plus that string.
                contractorCountItem.setValue(bean.getContractorCount() + ToolUtils.getStringRes(getBaseContext(), R.string.home));
                // The selector's label carries the day's education count in brackets, so picking
                // another day updates it.
                dateSelect.setLabel("今日教育队伍（" + bean.getCurrentDateEducationCount() + ")");
                contractorAdapter.setContractors(bean.getContractorList());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        // Only a failed later page of the education list rolls pageNum back; a failed statistics
        // request leaves it alone.
        if (httpUtils.getAction() == URLManager.Get_Statistic_By_ProCode.action && pageNum > 1) {
            pageNum--;
        }
        dismissLoading();
        refreshLayout.setRefreshing(false);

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
        // A picked day reloads only the statistics; the education list keeps its rows, since
        // loadList sends no date.
        selectedDate = DateUtils.formatDate(milliseconds);
        loadStatisticsData();
    }

    /**
     * Adapter for the per-team rows in the statistics panel. setContractors swaps in the list and
     * redraws every row; a null list shows no rows, because getItemCount returns 0.
     */
    private class ContractorAdapter extends RecyclerView.Adapter {

        private Activity activity;
        private List<ContractorListBean> contractors;

        public void setContractors(List<ContractorListBean> datas) {
            contractors = datas;
            notifyDataSetChanged();
        }

        public ContractorAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns ContractorViewHolder
            // instances.
            bindItem((ContractorViewHolder)holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @NonNull
        public ContractorViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.class_education_statiatics_item_right_top, parent, false);
            return new ContractorViewHolder(itemView);
        }

        public void bindItem(@NonNull ContractorViewHolder holder, int position) {
            ContractorListBean item = contractors.get(position);
            // The label is the team name followed by getEducationShouldArrive in brackets, e.g.
            // name(12). The value is getEducationActualArrive followed by the attendance unit
            // string.
            holder.item.setLabel(item.getEducationTeamName() + "(" + item.getEducationShouldArrive() + ")");
            holder.item.setValue(item.getEducationActualArrive() + ToolUtils.getStringRes(getBaseContext(), R.string.people_number_attendance));
        }

        @Override
        public int getItemCount() {
            if (contractors != null) {
                return contractors.size();
            }
            return 0;
        }

        /**
         * Holds the one ItemView found by R.id.item in each row.
         */
        private class ContractorViewHolder extends RecyclerView.ViewHolder {

            private ItemView item;

            ContractorViewHolder(View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.item);
            }
        }
    }
}
