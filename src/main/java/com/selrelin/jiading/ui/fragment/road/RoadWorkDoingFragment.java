/*
 * Shows the road work tasks requested with state 1 as a list paged ten at a time, with
 * pull-to-refresh and more pages loaded on scroll. loadFirstPage runs at start and on refresh, and
 * onDismissed runs when scrolling reaches the end of a full page. Both send the same
 * GetRoadTaskList request, so onDataSuccess tells their replies apart only by isLoadingMore: while
 * it is set the tasks are appended, otherwise the adapter is rebuilt. refreshPending holds back a
 * refresh until the pending next-page reply has cleared isLoadingMore. Tapping a task opens
 * RoadWorkArrangeDeviceActivity for it.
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

public class RoadWorkDoingFragment extends BaseFragment {

    private ConstraintLayout frameLayout;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;

    private RoadWorkTaskAdapter adapter;

    /**
     * True from onDismissed until finishNextPage. It blocks further page loads from scrolling and
     * makes onDataSuccess append a reply instead of replacing the list.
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
        // Refresh goes through refreshList so that it cannot start while a next-page request is
        // pending.
        refreshLayout.setOnRefreshListener(() -> refreshList());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child count is the number of rows laid out, so child count plus first visible
                // position reaching the item count means the last row is showing. The modulo check
                // loads more only when the total is a multiple of the page size: 30 items ask for
                // page 4, while 25 mean the last page was short and nothing more is requested. An
                // empty list gives a first position of -1, which the position check excludes.
                int totalChildCount = RoadWorkDoingFragment.this.recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = RoadWorkDoingFragment.this.recyclerView.getLayoutManager().getItemCount();
                int firstItemPosition = ((LinearLayoutManager)RoadWorkDoingFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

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
     * While a next-page request is pending, this only records the refresh, and finishNextPage asks
     * for the first page once that reply is handled.
     */
    private void refreshList() {
        if (isLoadingMore) {
            refreshPending = true;
            return;
        }
        loadFirstPage();
    }

    /**
     * Called from every reply and error handler, so a next-page load always ends and any refresh
     * held back by refreshList is then sent.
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
        // The page number comes from the items already shown at ten per page: 20 items give 20 /
        // 10 + 1 = page 3.
        int pageNum = recyclerView.getLayoutManager().getItemCount();

        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", pageNum/ 10 + 1);
        ToolUtils.putJsonInt(params, "state", 1);

        // Set before sending so that further scroll callbacks do not repeat the request while it
        // is pending, and an error reported at once still clears it.
        isLoadingMore = true;
        sendRequest(URLManager.GetRoadTaskList, params);
        showDefaultLoading();
    }

    @Override
    protected void initDefaultValues() {
        // The first page is requested without the loading dialog, and its reply replaces any list
        // through setupList.
        loadFirstPage();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void loadFirstPage() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", 1);
        ToolUtils.putJsonInt(params, "state", 1);
        sendRequest(URLManager.GetRoadTaskList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        refreshLayout.setRefreshing(false);
        dismissLoading();

        // Replies for any other action are ignored here, after the spinner and dialog have been
        // cleared.
        if (httpUtils.getAction() == URLManager.GetRoadTaskList.action) {
            // A null list means the data could not be decoded: a format-error toast is shown, any
            // next-page load is ended, and the current rows stay as they are.
            List<RoadWorkTaskBean> roadList = JsonFormat.decodeArrayData(result.getData(), RoadWorkTaskBean.class);
            if (roadList == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_a_captain_device_scheduling_task_list_format_error));
                finishNextPage();
                return;
            }

            if (roadList == null || roadList.isEmpty()) {
                // An empty next page only ends the load and keeps the rows already shown; an empty
                // first page swaps the list for the tip text.
                if(isLoadingMore)
                {
                    finishNextPage();
                    return;
                }

                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                // A next page is appended to the existing adapter, while a first page or refresh
                // builds a new adapter through setupList.
                if(isLoadingMore)
                {
                    if (adapter != null)
                    {
                        adapter.addTasks(roadList);
                    }

                    finishNextPage();
                }
                else
                {
                    setupList(roadList);
                }
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        super.showErrorMessage(httpUtils, result);
        refreshLayout.setRefreshing(false);
        dismissLoading();
        finishNextPage();
    }

    private void setupList(List<RoadWorkTaskBean> tasks) {
        adapter = new RoadWorkTaskAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider added by an earlier setupList call so that refreshes do not stack
        // spacing; each call adds exactly one.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setTasks(tasks);

        adapter.setOnTaskClickListener(task -> onItemClick(task));
    }

    private void onItemClick(RoadWorkTaskBean task) {
        openDetail(task);
    }

    private void openDetail(RoadWorkTaskBean task) {
        Intent intent = new Intent(getActivity(), RoadWorkArrangeDeviceActivity.class);
        intent.putExtra("task", task);
        intent.putExtra("isFinish", true);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_work_in_orderdoing;
    }

    @Override
    public void initData(Bundle arguments) {
    }
}
