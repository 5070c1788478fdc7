/*
 * Shows the earthwork tasks of class 2 as a list. The user taps a task to open
 * NewTempArrangeDeviceActivity with it. The list is requested again each time the fragment resumes
 * and each time the user pulls to refresh. onDataSuccess decodes the reply, drops tasks in state 4
 * or 5, and shows either the rows or the empty tip. The pendingRefresh flag is shared between the
 * pull listener and the two response callbacks, so only a response to a pull stops the spinner.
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
import com.selrelin.jiading.ui.activity.earthwork.captain.NewTempArrangeDeviceActivity;
import com.selrelin.jiading.ui.activity.earthwork.captain.TaskListActivity;
import com.selrelin.jiading.ui.adapter.earthwork.area.TempTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TempArrangeTaskFragment extends BaseFragment {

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
     * Set after a pull sends its request and cleared by the first success or error callback, so a
     * request sent from onResume never touches the spinner.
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
                // Unlike onResume, a pull also arms pendingRefresh; the request itself is the same
                // class-2 body with no time field.
                requestTaskList(2);
                pendingRefresh = true;
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The host must be a TaskListActivity or the cast throws ClassCastException.
        isCaptain = ((TaskListActivity) getActivity()).isTemporaryMode();

        // No request is sent here; the first load comes from onResume.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getActivity(), -50f), ToolUtils.dpToPx(getActivity(), 30f));
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Hides the loading indicator once BaseFragment reports that a request has finished.
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after returning from
        // NewTempArrangeDeviceActivity.
        requestTaskList(2);
    }

    /**
     * Posts {taskClasses, state: 0} to Get_Earth_workTask; the reply comes back through
     * onDataSuccess or showErrorMessage.
     */
    private void requestTaskList(int taskClass) {
        final JSONObject jsonData = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonData, "taskClasses", taskClass);
        ToolUtils.putJsonInt(jsonData, "state", 0);
        sendRequest(URLManager.Get_Earth_workTask, jsonData);
    }

    @Override
    public void onDataSuccess(final HttpUtils http, final SimpleResult result) {
        // Only the task-list action updates the spinner and the list; other replies fall through.
        if (http.getAction() == URLManager.Get_Earth_workTask.action) {
            if (pendingRefresh) {
                refreshLayout.setRefreshing(false);
                pendingRefresh = false;
            }
            final List<NewMainTaskBean> tasks = JsonFormat.decodeArrayData(result.getData(), NewMainTaskBean.class);
            // A null decode shows a format-error toast and returns, so the screen keeps its
            // earlier state.
            if (tasks == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(TempArrangeTaskFragment.this.getContext(), R.string.fragment_got_the_earthwork_task_list_incorrectly_formatted));
                return;
            }
            if (!tasks.isEmpty()) {

                // Example: states [1, 5, 4] keep only the task in state 1, so one row is shown.
                final List<NewMainTaskBean> filttered_Tasks = new ArrayList<>();

                // Leave out tasks whose state is 4 or 5
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getState() != 4 && tasks.get(i).getState() != 5) {
                        filttered_Tasks.add(tasks.get(i));
                    }
                }
                if (!filttered_Tasks.isEmpty()) {
                    showTasks(filttered_Tasks);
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
        // Shows the server's message and keeps the rows from the last successful load.
        ToastHelper.showToast(result.getMessage());
        if (pendingRefresh) {
            refreshLayout.setRefreshing(false);
            pendingRefresh = false;
        }
    }

    /**
     * Builds a new TempTaskAdapter, layout manager and animator on each call, replacing the
     * previous list.
     */
    private void showTasks(final List<NewMainTaskBean> tasks) {
        final TempTaskAdapter adapter = new TempTaskAdapter();
        adapter.setTasks(tasks);
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setItemAnimator(new DefaultItemAnimator());
        // Swapping the single divider instead of adding another keeps the 8dp gap from doubling on
        // each reload.
        if (taskList.getItemDecorationCount() != 0) {
            taskList.removeItemDecorationAt(0);
        }
        taskList.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(adapter);
        adapter.setOnItemClickListener(new TempTaskAdapter.OnTempTaskClickListener() {
            @Override
            public void onTaskClick(NewMainTaskBean bean) {
                TempArrangeTaskFragment.this.openTempArrangeDevice(bean);
            }
        });
    }

    private void openTempArrangeDevice(final NewMainTaskBean task) {
        final Intent intent = new Intent(getActivity(), NewTempArrangeDeviceActivity.class);
        // The task goes into the Intent under the key "task", which is the key
        // NewTempArrangeDeviceActivity reads it back by.
        intent.putExtra("task", task);
        startActivity(intent);
    }
}
