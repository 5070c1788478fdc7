/*
 * Shows the road-construction production-management tasks from queryProductionManagementList, ten
 * rows per page, always requesting with state 2. At start and on pull-to-refresh, loadFirstPage
 * asks for page 1, and its reply rebuilds the list through showList. Scrolling to the last row
 * calls onDismissed for the next page, and that reply is appended. loadingMore marks a next-page
 * request in flight; together with refreshPending it holds back a refresh until finishNextPage
 * runs after that reply, whether it succeeded or failed. Tapping a row opens the road detail
 * screen, and the mix-rate button opens a pouring-rate popup.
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

/**
 * 路面施工-生产管理列表
 */
public class RoadCzyTaskFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CzyTaskAdapter adapter;
    private AppCompatTextView tipView;
    /**
     * While this is true, list replies are appended instead of replacing the list, and the scroll
     * listener sends no further page request.
     */
    boolean loadingMore;

    /**
     * Set when a pull-to-refresh arrives while a next-page request is in flight. The first page
     * is then requested once that reply has been handled.
     */
    private boolean refreshPending;

    private ConstraintLayout frameLayout;

    @Override
    public void initView(View view) {
        frameLayout = view.findViewById(R.id.frameLayout3);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        tipView = view.findViewById(R.id.tv_tip);
    }

    /**
     * Deferring keeps a page-1 reply from arriving while loadingMore is set, where it would be
     * appended as if it were the next page.
     */
    private void onRefreshRequested() {
        if (loadingMore) {
            refreshPending = true;
            return;
        }
        loadFirstPage();
    }

    /**
     * Called on each outcome of a next-page reply, so loadingMore cannot stay set and block
     * paging; it then starts any deferred refresh.
     */
    private void finishNextPage() {
        loadingMore = false;
        if (refreshPending) {
            refreshPending = false;
            loadFirstPage();
        }
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) this::onRefreshRequested);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = RoadCzyTaskFragment.this.recyclerView.getLayoutManager().getChildCount();
                int itemCount = RoadCzyTaskFragment.this.recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItemPositions = ((LinearLayoutManager) RoadCzyTaskFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // The last row is on screen when childCount plus the first visible position
                // reaches itemCount. A count that is not a multiple of ten means the last page
                // came back short, so 23 rows stops paging while 20 continues. An empty list gives
                // position -1 and is skipped.
                if (!loadingMore && (childCount + firstVisibleItemPositions) >= itemCount && firstVisibleItemPositions >= 0 && itemCount % 10 == 0) {
                    onDismissed();
                }
            }
        });
    }

    /**
     * The next page number comes from the rows already shown: with 20 rows, 20 / 10 + 1 asks for
     * page 3.
     */
    private void onDismissed() {
        int itemCount = recyclerView.getLayoutManager().getItemCount();
        JSONObject requestItem = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(requestItem, "page", (itemCount / 10)+1);
        ToolUtils.putJsonInt(requestItem, "state", 2);
        // Set before sending, so the reply is treated as an append and an error reported at once
        // still clears it.
        loadingMore = true;
        sendRequest(URLManager.queryProductionManagementList, requestItem);
        // In this class the loading dialog is shown only here; onRequestFinished, onDataSuccess
        // and showErrorMessage all dismiss it.
        showDefaultLoading();
    }

    @Override
    protected void initDefaultValues() {
        loadFirstPage();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void loadFirstPage() {
        JSONObject requestItem = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(requestItem, "page", 1);
        ToolUtils.putJsonInt(requestItem, "state", 2);
        sendRequest(URLManager.queryProductionManagementList, requestItem);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        refreshLayout.setRefreshing(false);
        dismissLoading();

        // Replies for other actions only stop the spinner and the dialog.
        if (httpUtils.getAction() == URLManager.queryProductionManagementList.action) {

            List<RoadCZYTaskBean> data = JsonFormat.decodeArrayData(result.getData(), RoadCZYTaskBean.class);

            // Null means the data could not be decoded; the shown rows are left as they are and
            // loadingMore is cleared.
            if (data == null) {
                finishNextPage();
                ToastHelper.showToast("查询路面施工-生产管理列表格式错误");
            } else if (data == null || data.isEmpty()) {
                if (loadingMore) {
                    finishNextPage();
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            } else {
                if (loadingMore) {
                    // The adapter exists only after showList has run, so next-page rows are
                    // dropped if no first page with rows has been shown.
                    if (adapter != null) {
                        adapter.appendTasks(data);
                    }
                    finishNextPage();
                } else {
                    showList(data);
                }
                tipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        super.showErrorMessage(httpUtils, result);
        // Clearing loadingMore lets a failed next page be retried on a later scroll, and starts
        // any deferred refresh.
        finishNextPage();
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    /**
     * Called for each first page with rows, so a refresh replaces the adapter and drops any
     * appended pages. Removing the decoration at index 0 keeps dividers from stacking over
     * repeated calls.
     */
    private void showList(List<RoadCZYTaskBean> data) {
        adapter = new CzyTaskAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.replaceTasks(data);
        adapter.setOnItemClickListener(new CzyTaskAdapter.ItemClickListener() {
            // An id of zero or less means the construction mix ratio is not filled in, so only a
            // toast is shown.
            @Override
            public void onMixRateClick(RoadCZYTaskBean task) {
                // 施工配合比
                if (task.getConstMixRateId() <= 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_construction_mix_ratio_is_not_filled_in));
                } else {
                    new PouringRatePopup(getActivity(), task.getConstMixRateId(), true).show();
                }
            }

            @Override
            public void onItemClick(RoadCZYTaskBean task) {
                long processId = task.getProcessId();
                int formId = task.getApplyFormId();

                // A value of -1 in either id marks a missing value, and both ids are passed to
                // RoadDetailActivity by name.
                if (processId == -1 || formId == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                    return;
                }

                Map<String, Object> data = new HashMap<>(10);
                data.put("processId", processId);
                data.put("applyFormId", task.getApplyFormId());
                ToolUtils.openActivityNewTask(getActivity(), RoadDetailActivity.class, data);

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_work_in_orderdoing_czy;
    }
}
