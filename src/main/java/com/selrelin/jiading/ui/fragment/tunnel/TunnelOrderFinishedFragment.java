/*
 * Lists slag-hole tasks requested with state 2 in pages of 10, with pull-to-refresh and next pages
 * fetched on scroll. loadFirstPage resets paging, raises firstPageSeq and asks for page 1, while
 * onDismissed asks for the page after the rows already held. Every request is tagged with the
 * current firstPageSeq, so onDataSuccess can discard replies sent before the latest first-page
 * load. loadingMore tells onDataSuccess whether to append or rebuild, noMorePages stops paging
 * after an empty next page, and a tapped task opens TunnelArrangeDeviceActivity.
 */
package com.selrelin.jiading.ui.fragment.tunnel;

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
import com.selrelin.jiading.model.tunnel.TunnelManageOrderBean;
import com.selrelin.jiading.ui.activity.tunnel.TunnelArrangeDeviceActivity;
import com.selrelin.jiading.ui.adapter.tunnel.ManageOrderAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class TunnelOrderFinishedFragment extends BaseFragment {

    private ConstraintLayout contentLayout;
    private XswipeRefreshLayout refreshLayout;

    private RecyclerView taskList;
    private AppCompatTextView tipText;
    private ManageOrderAdapter adapter;

    /**
     * True from onDismissed until its reply, an error, or a first-page load, and blocks further
     * next-page requests meanwhile.
     */
    boolean loadingMore;

    /** Set once a next-page request comes back empty, until the next first-page load. */
    private boolean noMorePages;

    /** Raised by each first-page load; replies to requests sent before it are ignored. */
    private int firstPageSeq;

    @Override
    public void initView(View root) {
        contentLayout = root.findViewById(R.id.frameLayout3);
        refreshLayout = root.findViewById(R.id.layout_refresh);
        taskList = root.findViewById(R.id.rv_list);
        tipText = root.findViewById(R.id.tv_tip);
    }

    private void onPullRefresh() {
        loadFirstPage();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(() -> onPullRefresh());

        taskList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts attached item views only, not all items in the adapter.
                int itemCount = taskList.getLayoutManager().getChildCount();

                int totalItemCount = taskList.getLayoutManager().getItemCount();
                // Holds the first visible position; with 8 views from position 12 of 20 the sum
                // reaches 20 and the end is detected.
                int lastVisibleItem = ((LinearLayoutManager) taskList.getLayoutManager()).findFirstVisibleItemPosition();
                // A negative position means no item is visible, so an empty list never pages.
                if (!loadingMore && !noMorePages && (itemCount + lastVisibleItem) >= totalItemCount
                        && lastVisibleItem >= 0) {
                    // only a full last page means more pages may follow
                    if (totalItemCount % 10 != 0) {
                        // E.g. 23 rows stops here because the last page held only 3, while 30 rows
                        // goes on to request page 4.
                        return;
                    }
                    onDismissed();
                }

            }
        });
    }



    private void onDismissed() {
        int totalRows = taskList.getLayoutManager().getItemCount();
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // Page number comes from rows held: 30 rows gives 30 / 10 + 1 = 4.
        ToolUtils.putJsonInt(jsonObject, "page", totalRows / 10 + 1);
        ToolUtils.putJsonInt(jsonObject, "state", 2);
        // Uses the current sequence unchanged, so a refresh sent afterwards makes this reply
        // stale.
        sendRequestWithExtra(URLManager.GetSlagHoleTaskList, jsonObject, firstPageSeq);
        loadingMore = true;
        showDefaultLoading();
    }

    @Override
    public int getLayoutId() {
        // Shares the in-progress list's layout, so both fragments look up the same view ids.
        return R.layout.fragment_tunnel_dx_order_doing;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initDefaultValues() {
        // The first page is requested once views are ready; the list is built when the reply
        // arrives.
        loadFirstPage();
    }

    @Override
    public void onRequestFinished(HttpUtils httpTask) {
        dismissLoading();
    }

    private void loadFirstPage() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "page", 1);
        ToolUtils.putJsonInt(jsonObject, "state", 2);
        // Flags are reset before sending, so the reply is read as a first page and paging may
        // start again.
        loadingMore = false;
        noMorePages = false;
        // Raised before sending so only this request and later next pages match the tag.
        firstPageSeq++;
        sendRequestWithExtra(URLManager.GetSlagHoleTaskList, jsonObject, firstPageSeq);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult jsonObject) {
        super.onDataSuccess(task, jsonObject);
        // Progress indicators stop for every reply, whatever its action or tag.
        refreshLayout.setRefreshing(false);
        dismissLoading();
        if (task.getAction() == URLManager.GetSlagHoleTaskList.action) {
            // Replies tagged before the latest first-page load are dropped without changing the
            // list.
            if (!Integer.valueOf(firstPageSeq).equals(task.getTag())) {
                return;
            }
            List<TunnelManageOrderBean> tasks = JsonFormat.decodeArrayData(jsonObject.getData(), TunnelManageOrderBean.class);
            // An undecodable reply shows a toast and frees paging, so a later scroll can retry.
            if (tasks == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_bad_format_for_getting_the_dig_task_list));
                loadingMore = false;
                return;
            }
            if (tasks == null || tasks.isEmpty()) {
                // An empty next page marks the end of paging until refresh; an empty first page
                // shows the no-finished-task tip instead of the list.
                if (loadingMore) {
                    loadingMore = false;
                    noMorePages = true;
                } else {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_you_have_not_finished_your_task_yet));
                    taskList.setVisibility(View.GONE);
                }
            } else {
                // Next pages extend the current adapter; first pages go through showTasks, which
                // replaces it.
                if (loadingMore) {
                    if (adapter != null)
                        adapter.addManageOrders(tasks);
                    loadingMore = false;
                } else {
                    showTasks(tasks);
                }
                tipText.setVisibility(View.GONE);
                taskList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpTask, SimpleResult jsonObject) {
        super.showErrorMessage(httpTask, jsonObject);
        // Frees paging so the next scroll to the end sends the request again.
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    private void showTasks(List<TunnelManageOrderBean> tasks) {
        // Each first page gets a fresh adapter and layout manager, discarding previously appended
        // rows.
        adapter = new ManageOrderAdapter(getActivity());
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setItemAnimator(new DefaultItemAnimator());
        // The previous divider is removed first, so repeated first-page loads do not stack
        // dividers.
        if (taskList.getItemDecorationCount() != 0) taskList.removeItemDecorationAt(0);
        taskList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(adapter);
        adapter.setManageOrders(tasks);
        adapter.setOnItemClickListener(new ManageOrderAdapter.ManageOrderClickListener() {
            @Override
            public void onManageOrderClick(TunnelManageOrderBean task) {
                openArrangeActivity(task);
            }
        });
    }

    private void openArrangeActivity(TunnelManageOrderBean task) {
        Intent intent = new Intent(getActivity(), TunnelArrangeDeviceActivity.class);
        // The tapped task travels in the task extra, so TunnelManageOrderBean must be storable in
        // an Intent.
        intent.putExtra("task", task);
        startActivity(intent);
    }
}
