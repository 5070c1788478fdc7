/*
 * Shows the production management tasks requested with state 3 as a list paged ten at a time, with
 * pull-to-refresh and more pages loaded on scroll. loadFirstPage serves the start and each
 * refresh, and onDismissed fetches the next page when scrolling reaches the end of a full page.
 * Both send queryProductionManagementList, and onDataSuccess appends the reply while isLoadingMore
 * is set or otherwise rebuilds the adapter. A refresh that arrives during a next-page load waits
 * in refreshPending until finishNextPage sends it. Each row has two actions: its mix rate opens a
 * PouringRatePopup, and the row itself opens RoadDetailActivity for its process and apply form.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadCZYTaskBean;
import com.selrelin.jiading.ui.activity.road.RoadDetailActivity;
import com.selrelin.jiading.ui.adapter.road.CzyTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PouringRatePopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoadWorkFinishFragment extends BaseFragment {

    private ConstraintLayout frameLayout;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    private CzyTaskAdapter adapter;

    /**
     * True from onDismissed until finishNextPage. While set, scrolling requests no further page
     * and onDataSuccess appends the reply instead of rebuilding the list.
     */
    boolean isLoadingMore;

    /**
     * Set when a pull-to-refresh arrives while a next-page request is in flight. The first page
     * is then requested once that reply has been handled.
     */
    private boolean refreshPending;

    @Override
    public void initView(View view) {
        frameLayout = view.findViewById(R.id.frameLayout3);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        tipText = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        // Refresh goes through refreshList so that it waits for any next-page reply instead of
        // racing it.
        refreshLayout.setOnRefreshListener(() -> refreshList());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child count plus first visible position reaching the item count means the last
                // row is on screen. Loading continues only while the total is a multiple of ten:
                // 40 items ask for page 5, but 37 show the last page was short, so nothing more is
                // fetched. An empty list reports position -1 and is excluded.
                int totalChildCount = RoadWorkFinishFragment.this.recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = RoadWorkFinishFragment.this.recyclerView.getLayoutManager().getItemCount();
                int firstItemPosition = ((LinearLayoutManager)RoadWorkFinishFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // load the next page once the end of a full page has been reached
                if(!isLoadingMore && (totalChildCount + firstItemPosition)>=totalItemCount &&
                        firstItemPosition >= 0 && (totalItemCount % 10 == 0))
                {
                    onDismissed();
                }
            }
        });
    }

    /**
     * If a next-page request is pending, the refresh is only recorded; finishNextPage sends it
     * after that reply.
     */
    private void refreshList() {
        if (isLoadingMore) {
            refreshPending = true;
            return;
        }
        loadFirstPage();
    }

    /**
     * Every reply and error handler calls this, so isLoadingMore is always cleared, and a refresh
     * deferred by refreshList is sent afterwards.
     */
    private void finishNextPage() {
        isLoadingMore = false;
        if (refreshPending) {
            refreshPending = false;
            loadFirstPage();
        }
    }

    private void onDismissed()
    {
        // The page follows from the rows already shown at ten per page: 10 rows give 10 / 10 + 1 =
        // page 2.
        int pageNum = recyclerView.getLayoutManager().getItemCount();
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", pageNum/ 10 + 1);
        ToolUtils.putJsonInt(params, "state", 3);

        // Set before sending so that scroll events before the reply do not request the same page
        // again, and an error reported at once still clears it.
        isLoadingMore = true;
        sendRequest(URLManager.queryProductionManagementList, params);
        showDefaultLoading();
    }

    @Override
    protected void initDefaultValues() {
        // The first load sends page 1 without the loading dialog; its reply goes to setupList.
        loadFirstPage();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void loadFirstPage() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", 1);
        ToolUtils.putJsonInt(params, "state", 3);
        sendRequest(URLManager.queryProductionManagementList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        refreshLayout.setRefreshing(false);
        dismissLoading();

        // Only replies to the list request are handled below; the spinner and dialog are cleared
        // for any reply.
        if (httpUtils.getAction() == URLManager.queryProductionManagementList.action) {
            // Null means the data could not be decoded, so a format-error toast is shown and the
            // current rows are kept.
            List<RoadCZYTaskBean> tasks = JsonFormat.decodeArrayData(result.getData(), RoadCZYTaskBean.class);
            if (tasks == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_a_production_management_list_format_error));
                finishNextPage();
                return;
            }

            if (tasks == null || tasks.isEmpty()) {
                // An empty next page just ends the load; only an empty first page hides the list
                // and shows the tip.
                if(isLoadingMore)
                {
                    finishNextPage();
                    return;
                }

                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                // Appending keeps the existing adapter and click listener, while a first page or
                // refresh replaces both through setupList.
                if (isLoadingMore)
                {
                    if (adapter != null)
                    {
                        adapter.appendTasks(tasks);
                    }

                    finishNextPage();
                }
                else
                {
                    setupList(tasks);
                }
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        super.showErrorMessage(httpUtils, result);
        // Any deferred refresh is sent first, and the spinner and dialog are cleared afterwards in
        // either case.
        finishNextPage();
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    private void setupList(List<RoadCZYTaskBean> tasks) {
        adapter = new CzyTaskAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Drops the divider from an earlier setupList call so repeated refreshes leave exactly
        // one.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.replaceTasks(tasks);
        adapter.setOnItemClickListener(new CzyTaskAdapter.ItemClickListener() {
            @Override
            public void onMixRateClick(RoadCZYTaskBean task) {
                // A mix rate id of zero or less means none has been filled in, so a toast is shown
                // instead of the popup.
                if(task.getConstMixRateId() <= 0){
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_construction_mix_ratio_is_not_filled_in));
                    return;
                }
                PouringRatePopup pouringRatePopup = new PouringRatePopup(getActivity(), task.getConstMixRateId(), true);
                pouringRatePopup.show();
            }

            @Override
            public void onItemClick(RoadCZYTaskBean task) {
                long processId = task.getProcessId();
                int applyFormId = task.getApplyFormId();
                // A value of -1 in either id stops the navigation with a toast; any other value, 0
                // included, is passed on.
                if (processId == -1 || applyFormId == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                    return;
                }

                // The ids go as a map of extras to ToolUtils.openActivityNewTask; applyFormId is
                // read again from the task, the same value checked above.
                Map<String, Object> params = new HashMap<>(10);
                params.put("processId", processId);
                params.put("applyFormId", task.getApplyFormId());
                ToolUtils.openActivityNewTask(RoadWorkFinishFragment.this.getActivity(), RoadDetailActivity.class, params);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_work_in_order_finish_czy;
    }

    @Override
    public void initData(Bundle arguments) {
    }
}
