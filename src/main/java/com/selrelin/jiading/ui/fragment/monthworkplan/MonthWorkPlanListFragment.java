/*
 * Shows the monthly work plans of one month in a paged list. The month label's text is the only
 * record of the selected month. On first resume it is empty, so the project's current month is
 * fetched and written there, and requestPage later splits it into year and month for each request.
 * The month picker rewrites the label and reloads. In onDataSuccess, page 1 rebuilds the adapter
 * and later pages append. Scrolling to the last row asks for the next page, guarded by loadingMore
 * and the server total, and tapping a plan opens MonthWorkPlanDetailActivity with that plan.
 */
package com.selrelin.jiading.ui.fragment.monthworkplan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.selrelin.jiading.model.manage.RangTimeBean;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.ui.activity.monthworkplan.MonthWorkPlanDetailActivity;
import com.selrelin.jiading.ui.adapter.monthplan.PlanListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MonthWorkPlanListFragment extends BaseFragment implements View.OnClickListener {

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;
    /**
     * Total item count from the last non-empty page reply. It stays 0 until one arrives, so the
     * scroll listener cannot request more before then.
     */
    private int totalCount;
    /**
     * Set when a next-page request goes out and cleared by a non-empty list reply or by any error,
     * so one scroll burst sends only one request.
     */
    private boolean loadingMore;
    private PlanListAdapter planAdapter;
    private TextView monthText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_plan_list;
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.sr_layout);
        recyclerView = rootView.findViewById(R.id.rv_list);
        tipText = rootView.findViewById(R.id.tv_tip);
        iconView = rootView.findViewById(R.id.iv_icon);
        tipText = rootView.findViewById(R.id.tv_tip);
        monthText = rootView.findViewById(R.id.tv_month);
    }

    @Override
    public void initEvent() {
        monthText.setOnClickListener(this);
        // Pull-to-refresh always restarts from page 1 with the month currently shown in the label.
        refreshLayout.setOnRefreshListener(() -> {
            loadFirstPage();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // Loads the next page only when no load is in flight, fewer items are held than
                // the server's total, and the last item is visible. For example, 10 items with the
                // first visible at position 4 and 6 on screen gives 4 + 6 = 10.
                if (!loadingMore) {
                    if (totalItemCount < totalCount) {
                        if (totalItemCount == visibleItemCount + pastVisibleItems) {
                            loadingMore = true;
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    private void loadFirstPage() {
        requestPage(1);
    }

    private void loadMore() {
        // Pages hold 10 items, matching pageSize in requestPage, so the next page is count / 10 +
        // 1. With 10 items loaded it asks for page 2, and with 20 items for page 3.
        int page = recyclerView.getLayoutManager().getItemCount() / 10 + 1;
        requestPage(page);
    }

    private void requestPage(int pageIndex) {

        Date date = new Date();

        String year = "";
        String month = "";
        String month2 = "";
        // When the label is empty the current month is formatted into it, so the label holds a
        // value before it is split below.
        if (TextUtils.isEmpty(monthText.getText().toString())) {
            month2 = DateUtils.formatMonth(date.getTime());
            monthText.setText(month2);
        } else {
            month2 = monthText.getText().toString();
        }

        // The label must read year, hyphen, month: index 0 is the year and index 1 the month. Text
        // without a hyphen throws ArrayIndexOutOfBoundsException. Both parts are sent as strings.
        month = month2.split("-")[1];
        year = month2.split("-")[0];


        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "pageSize", 10);
        ToolUtils.putJsonInt(params, "pageNum", pageIndex);
        ToolUtils.putJsonString(params, "year", year);
        ToolUtils.putJsonString(params, "month", month);
        // No keyword input exists here, so an empty keyword is always sent.
        ToolUtils.putJsonString(params, "keyWords", "");

        sendRequest(URLManager.Get_WorkMonthPlan_PageList, new ValueHolder(params));
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty label means the project's current month is not yet known, so it is fetched
        // first and page 1 follows from its reply. Otherwise the list is reloaded for the month
        // already shown.
        if (TextUtils.isEmpty(monthText.getText().toString())) {
            requestDateRule();
        } else {
            requestPage(1);
            showDefaultLoading();
        }
    }

    private void requestDateRule() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(params, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Every reply first clears the loading indicator and the refresh spinner. Replies are told
        // apart by comparing the request action with each URL's action.
        if (request.getAction() == URLManager.Get_WorkMonthPlan_PageList.action) {
            PlanListBean planListBean = JsonFormat.decodeData(result.getData(), PlanListBean.class);
            if (planListBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_monthly_plan_list_format));
                return;
            }
            // A total of 0 hides the list and shows the tip. A page whose list is null or empty
            // changes no rows, but it still updates visibility, the total and the paging flag.
            if (planListBean.getTotal() != 0) {
                List<PlanListBean.ListBean> plans = planListBean.getList();
                if (plans != null && !plans.isEmpty()) {
                    // The page number echoed by the server decides between rebuilding the list for
                    // page 1 and appending for later pages.
                    if (planListBean.getPageNum() == 1) {
                        setupPlanList(plans);
                    } else {
                        planAdapter.appendPlans(plans);
                    }
                }
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                totalCount = planListBean.getTotal();
                loadingMore = false;
            } else {
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }
        } else if (request.getAction() == URLManager.DeleteMonthPlan.action) {
            // After a delete reply the list restarts from page 1 of the shown month.
            requestPage(1);
        } else if (request.getAction() == URLManager.GetProjectMonthDateRule.action) {
            RangTimeBean rangTimeBean = JsonFormat.decodeData(result.getData(), RangTimeBean.class);
            if (rangTimeBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_business_date_format));
                return;
            }
            // The month from the date rule becomes the label value that requestPage splits, so it
            // must have the year-hyphen-month shape.
            monthText.setText(rangTimeBean.getProjectMonth());
            requestPage(1);
            showDefaultLoading();
        }
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Clearing the flag lets the scroll listener retry the page that failed.
        loadingMore = false;
        ToastHelper.showToast(result.getMessage());
    }

    private void setupPlanList(List<PlanListBean.ListBean> plans) {
        // A fresh adapter replaces any earlier one on every page-1 reply, dropping previously
        // appended pages.
        planAdapter = new PlanListAdapter();
        planAdapter.setPlans(plans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider added by a previous call so repeated refreshes do not stack
        // dividers. Only index 0 is removed, since this method adds just one.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(planAdapter);
        planAdapter.setOnPlanClickListener(plan -> openPlanDetail(plan));
    }

    private void openPlanDetail(PlanListBean.ListBean plan) {
        Intent intent = new Intent(getActivity(),
                MonthWorkPlanDetailActivity.class);
        // The whole plan travels under the key bean, so PlanListBean.ListBean must be Serializable
        // or Parcelable for this putExtra overload to compile.
        intent.putExtra("bean", plan);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_month) {
            showMonthPicker();
        }
    }

    private void showMonthPicker() {

        CommonTimePicker picker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
        // The picker opens on the month already shown, so the label must be parseable by
        // DateUtils.parseMonth.
        Date date = DateUtils.parseMonth(monthText.getText().toString());
        picker.setTimeMillis(date.getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long milliseconds) {
                String timeText;
                // The chosen time is written back into the label in the format requestPage splits,
                // and then page 1 of that month is loaded. Cancelling leaves the label and list
                // unchanged.
                timeText = DateUtils.formatMonth(milliseconds);
                monthText.setText(timeText);
                requestPage(1);
                showDefaultLoading();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });

        picker.show();
    }
}
