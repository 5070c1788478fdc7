/*
 * Shows the earthwork tasks of class 1 as a list. The user taps a task to open
 * NewArrangeDeviceActivity with it. initDefaultValues sends the first request and each
 * pull-to-refresh sends another, and both arrive in onDataSuccess. There the payload is decoded,
 * tasks in state 4 or 5 are dropped, and either the list or the empty tip is shown. The
 * pendingRefresh flag links a pull to its response so the spinner is stopped only for requests
 * that started from a pull.
 */
package com.selrelin.jiading.ui.fragment.earthwork.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.NewMainTaskBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.captain.NewArrangeDeviceActivity;
import com.selrelin.jiading.ui.activity.earthwork.captain.TaskListActivity;
import com.selrelin.jiading.ui.adapter.earthwork.area.MainTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArrangeTaskFragment extends BaseFragment {

    private LinearLayout timeLayout;
    private TextView timeText;

    private RecyclerView taskList;
    private AppCompatTextView emptyText;
    private AppCompatImageView emptyIcon;

    private XswipeRefreshLayout refreshLayout;

    /**
     * Copied from the host TaskListActivity's isTemporaryMode() when default values are set up.
     */
    private boolean isCaptain;

    /**
     * Set after a pull sends its request and cleared by whichever of onDataSuccess or
     * showErrorMessage runs first, so the spinner is stopped once per pull.
     */
    private boolean pendingRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tsf_unfinish_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View containerView) {
        timeLayout = containerView.findViewById(R.id.ll_time);
        timeText = containerView.findViewById(R.id.tv_time);

        taskList = containerView.findViewById(R.id.rv_task);
        emptyText = containerView.findViewById(R.id.tv_tip);
        emptyIcon = containerView.findViewById(R.id.iv_icon);
        refreshLayout = containerView.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                //立刻关闭加载控件
                if (AppConfig.isRapidClick(refreshLayout)) {
                    refreshLayout.setRefreshing(false);
                    ToastHelper.showToast(ToolUtils.getStringRes(ArrangeTaskFragment.this.getContext(),
                            R.string.fragment_please_do_not_refresh_frequently));
                    return;
                }
                // Pulls use the variant that adds the current time in milliseconds, unlike the
                // first load, which sends only class and state.
                requestTaskListWithTime(1);
                pendingRefresh = true;
            }

        });
    }

    @Override
    protected void initDefaultValues() {
        // The cast needs the host activity to be a TaskListActivity; any other host throws
        // ClassCastException here.
        isCaptain = ((TaskListActivity) getActivity()).isTemporaryMode();

        // Uses refreshLayout, so initView must already have filled it in.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getActivity(), -50f), ToolUtils.dpToPx(getActivity(), 30f));

        // First load for task class 1, sent without the time field.
        requestTaskList(1);
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    /**
     * Builds the body {taskClasses, state: 0} and posts it to Get_Earth_workTask; the reply comes
     * back through onDataSuccess or showErrorMessage.
     */
    private void requestTaskList(int taskClass) {
        final JSONObject jsonData = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonData, "taskClasses", taskClass);
        ToolUtils.putJsonInt(jsonData, "state", 0);
        sendRequest(URLManager.Get_Earth_workTask, jsonData);
    }

    /**
     * Same body as requestTaskList plus "time" set to System.currentTimeMillis().
     */
    private void requestTaskListWithTime(int taskClass) {
        final JSONObject jsonData = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonData, "taskClasses", taskClass);
        ToolUtils.putJsonInt(jsonData, "state", 0);
        ToolUtils.putJsonLong(jsonData, "time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Earth_workTask, jsonData);
    }

    @Override
    public void onDataSuccess(final HttpUtils http, final SimpleResult result) {
        // Replies to other actions are ignored, so the spinner and the list change only for the
        // task-list request.
        if (http.getAction() == URLManager.Get_Earth_workTask.action) {
            if (pendingRefresh) {
                refreshLayout.setRefreshing(false);
                pendingRefresh = false;
            }
            final List<NewMainTaskBean> tasks = JsonFormat.decodeArrayData(result.getData(), NewMainTaskBean.class);
            // A null decode shows a format-error toast and returns, so the list and empty tip keep
            // whatever they showed before.
            if (tasks == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(ArrangeTaskFragment.this.getContext(), R.string.fragment_got_the_earthwork_task_list_incorrectly_formatted));
                return;
            }
            if (!tasks.isEmpty()) {


                // Example: decoded states [0, 4, 2, 5] keep the tasks with states 0 and 2, so two
                // rows are shown.
                final List<NewMainTaskBean> filtered_Tasks = new ArrayList<>();

                // Leave out tasks whose state is 4 or 5
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getState() != 4 && tasks.get(i).getState() != 5) {
                        filtered_Tasks.add(tasks.get(i));
                    }
                }
                if (!filtered_Tasks.isEmpty()) {
                    showTasks(filtered_Tasks);
                    emptyText.setVisibility(View.GONE);
                    taskList.setVisibility(View.VISIBLE);
                } else {
                    taskList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                taskList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showErrorMessage(final HttpUtils http, final SimpleResult result) {
        // Shows the server's message; the list keeps its earlier contents.
        ToastHelper.showToast(result.getMessage());
        if (pendingRefresh) {
            refreshLayout.setRefreshing(false);
            pendingRefresh = false;
        }
    }

    /**
     * Each call builds a new adapter and layout manager, so the list always shows exactly the
     * tasks passed in.
     */
    private void showTasks(final List<NewMainTaskBean> tasks) {
        final MainTaskAdapter adapter = new MainTaskAdapter();
        adapter.setTasks(tasks);
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setItemAnimator(new DefaultItemAnimator());
        // Removing one decoration before adding one keeps the count at one across repeated loads,
        // so dividers do not pile up.
        if (taskList.getItemDecorationCount() != 0) {
            taskList.removeItemDecorationAt(0);
        }
        taskList.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                        ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(adapter);
        // Tapping a row passes its bean to onTaskClick, which opens the arrange-device screen.
        adapter.setOnItemClickListener(bean -> ArrangeTaskFragment.this.onTaskClick(bean));
    }

    private void onTaskClick(final NewMainTaskBean bean) {
        openArrangeDevice(bean);
    }

    private void openArrangeDevice(final NewMainTaskBean task) {
        final Intent intent = new Intent(getActivity(), NewArrangeDeviceActivity.class);
        // The task goes into the Intent under the key "task", which is the key
        // NewArrangeDeviceActivity reads it back by.
        intent.putExtra("task", task);
        startActivity(intent);
    }
}
