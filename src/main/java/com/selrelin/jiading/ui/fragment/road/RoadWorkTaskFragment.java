/*
 * Lists road tasks from GetRoadTaskList, always requesting with state 0 and ten rows per page. At
 * start-up and on pull-to-refresh, loadFirstPage requests page 1, and its reply rebuilds the list
 * in showList. Reaching the last row calls onDismissed, and the page it returns is appended
 * through addTasks. The loadingMore and refreshPending flags make a refresh that arrives during a
 * next-page request wait until finishNextPage runs after that reply. Tapping a row starts
 * RoadWorkArrangeDeviceActivity with the tapped task.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.content.Intent;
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
import com.selrelin.jiading.model.road.RoadWorkTaskBean;
import com.selrelin.jiading.ui.activity.road.RoadWorkArrangeDeviceActivity;
import com.selrelin.jiading.ui.adapter.road.RoadWorkTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 队长-设备
 */
public class RoadWorkTaskFragment extends BaseFragment {

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoadWorkTaskAdapter adapter;
    private AppCompatTextView tipView;
    /**
     * Only finishNextPage clears this; while it is set, scrolling sends no request and a list
     * reply is added to the current adapter.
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
     * A page-1 request sent now could be answered while loadingMore is still set and be added as a
     * further page, so it is deferred instead.
     */
    private void onRefreshRequested() {
        if (loadingMore) {
            refreshPending = true;
            return;
        }
        loadFirstPage();
    }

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
                int childCount = RoadWorkTaskFragment.this.recyclerView.getLayoutManager().getChildCount();
                int itemCount = RoadWorkTaskFragment.this.recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItemPositions = ((LinearLayoutManager) RoadWorkTaskFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Fires when the last row is visible and the row count is a whole number of pages:
                // 30 rows asks for more, while 27 means the last page was short. With no rows the
                // first visible position is -1, so nothing is sent.
                if (!loadingMore && (childCount + firstVisibleItemPositions) >= itemCount && firstVisibleItemPositions >= 0 && itemCount % 10 == 0) {
                    onDismissed();
                }
            }
        });
    }

    private void onDismissed() {
        int itemCount = recyclerView.getLayoutManager().getItemCount();
        JSONObject requestItem = ToolUtils.newJsonObject();
        // With 30 rows shown, 30 / 10 + 1 requests page 4.
        ToolUtils.putJsonInt(requestItem, "page", (itemCount / 10)+1);
        ToolUtils.putJsonInt(requestItem, "state", 0);
        // Set before sending, so the reply is appended to the current adapter and an error
        // reported at once still clears it.
        loadingMore = true;
        sendRequest(URLManager.GetRoadTaskList, requestItem);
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

    /**
     * This shows no loading dialog and leaves loadingMore unchanged, so the reply goes to
     * showList.
     */
    private void loadFirstPage() {
        JSONObject requestItem = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(requestItem, "page", 1);
        ToolUtils.putJsonInt(requestItem, "state", 0);
        sendRequest(URLManager.GetRoadTaskList, requestItem);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // This runs for every successful reply, including replies for other actions.
        refreshLayout.setRefreshing(false);
        dismissLoading();

        if (httpUtils.getAction() == URLManager.GetRoadTaskList.action) {

            List<RoadWorkTaskBean> data = JsonFormat.decodeArrayData(result.getData(), RoadWorkTaskBean.class);

            // A decode failure shows a toast, leaves the list untouched and clears loadingMore.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_a_captain_device_scheduling_task_list_format_error));
                finishNextPage();

            } else if (data.isEmpty()) {
                // An empty next page only resets the paging state, while an empty first page
                // replaces the list with the tip view.
                if (loadingMore) {
                    finishNextPage();
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            } else {
                if (loadingMore) {
                    // The adapter is null until a first page with rows has gone through showList;
                    // until then, appended rows are dropped.
                    if (adapter != null) {
                        adapter.addTasks(data);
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
        // The spinner and dialog are hidden before finishNextPage, which may at once send a
        // deferred page-1 request.
        refreshLayout.setRefreshing(false);
        dismissLoading();

        finishNextPage();
    }

    /**
     * Each call builds a new adapter holding only data, so earlier appended pages are gone after a
     * refresh. The decoration at index 0 is removed so that repeated calls do not stack dividers.
     */
    private void showList(List<RoadWorkTaskBean> data) {
        adapter = new RoadWorkTaskAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setTasks(data);

        adapter.setOnTaskClickListener(this::onItemClick);
    }

    private void onItemClick(RoadWorkTaskBean task) {
        openArrangeDevice(task);
    }

    /**
     * The whole task bean goes into the intent under "task", and no ids are checked first.
     */
    private void openArrangeDevice(RoadWorkTaskBean task) {
        Intent intent = new Intent(getActivity(), RoadWorkArrangeDeviceActivity.class);
        intent.putExtra("task", task);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_work_in_orderdoing;
    }
}
