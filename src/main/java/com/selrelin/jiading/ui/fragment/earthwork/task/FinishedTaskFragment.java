/*
 * Fetches earthwork tasks of class 1 in state 1, keeps only those whose own state is 4 or 5, and
 * shows them either in a divided list or as an empty tip. initDefaultValues makes the first
 * request. Pull-to-refresh repeats it through onDismissed, which throttles rapid pulls. The
 * refreshing flag records that a pull started a request, so whichever of onDataSuccess or
 * showErrorMessage runs can stop the spinner; onRequestFinished only closes the loading dialog.
 * The host activity must be a TaskListActivity, because initDefaultValues casts it.
 */
package com.selrelin.jiading.ui.fragment.earthwork.task;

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

public class FinishedTaskFragment extends BaseFragment {

    private LinearLayout timeLayout;
    private TextView timeText;
    private RecyclerView taskList;
    private AppCompatTextView emptyTip;
    private AppCompatImageView iconView;
    private XswipeRefreshLayout refreshLayout;
    /**
     * refreshing is true only between a pull-triggered request and the handling of its response or
     * error; captainMode copies the host activity's temporary-mode flag.
     */
    private boolean refreshing = false, captainMode;

    @Override
    public void initView(View root) {
        timeLayout = root.findViewById(R.id.ll_time);
        timeText = root.findViewById(R.id.tv_time);
        taskList = root.findViewById(R.id.rv_task);
        emptyTip = root.findViewById(R.id.tv_tip);
        iconView = root.findViewById(R.id.iv_icon);
        emptyTip = root.findViewById(R.id.tv_tip);
        refreshLayout = root.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onDismissed);
    }

    private void onDismissed() {
        // A pull judged too frequent stops the spinner at once and shows a toast instead of
        // sending a request, leaving refreshing false.
        if (AppConfig.isRefreshTooFrequent(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_do_not_refresh_frequently));
            return;
        }
        requestTasks(1);
        refreshing = true;
    }

    @Override
    protected void initDefaultValues() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        captainMode = ((TaskListActivity) getActivity()).isTemporaryMode();
        // The spinner is scaled in and travels from 50dp above the top to 30dp below it.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getActivity(), -50.0F), ToolUtils.dpToPx(getActivity(), 30.0F));
        requestTasks(1);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    private void requestTasks(int taskClasses) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "taskClasses", taskClasses);
        // state is always 1 in the request body; only taskClasses varies with the caller's
        // argument.
        ToolUtils.putJsonInt(jsonObject, "state", 1);
        sendRequest(URLManager.Get_Earth_workTask, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult simpleResult) {
        if (utils.getAction() == URLManager.Get_Earth_workTask.action) {
            // The spinner is stopped before parsing, so a malformed response still ends the pull.
            if (refreshing) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
            List<NewMainTaskBean> tasks = JsonFormat.decodeArrayData(simpleResult.getData(), NewMainTaskBean.class);
            if (tasks == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_earthwork_task_format));
                return;
            }
            if (tasks.isEmpty()) {
                taskList.setVisibility(View.GONE);
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                // only tasks in state 4 or 5 are listed
                List<NewMainTaskBean> taskBeans = new ArrayList<>();
                // Example: tasks in states 3, 4, 5 and 6 yield two listed tasks; if none is in
                // state 4 or 5, the empty tip is shown exactly as for an empty response.
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getState() == 4 || tasks.get(i).getState() == 5) {
                        taskBeans.add(tasks.get(i));
                    }
                }
                if (!taskBeans.isEmpty()) {
                    showTasks(taskBeans);
                    emptyTip.setVisibility(View.GONE);
                    taskList.setVisibility(View.VISIBLE);
                } else {
                    taskList.setVisibility(View.GONE);
                    emptyTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    private void showTasks(List<NewMainTaskBean> tasks) {
        // A fresh adapter and layout manager are installed on every successful load.
        MainTaskAdapter adapter = new MainTaskAdapter();
        adapter.setTasks(tasks);
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setItemAnimator(new DefaultItemAnimator());
        // Removing the first decoration before adding one keeps a single 8dp divider instead of
        // stacking another one on each refresh.
        if (taskList.getItemDecorationCount() != 0) {
            taskList.removeItemDecorationAt(0);
        }
        taskList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(adapter);
        adapter.setOnItemClickListener(FinishedTaskFragment::onTaskClick);
    }

    private static void onTaskClick(NewMainTaskBean task) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tsf_finished_task;
    }

    @Override
    public void initData(Bundle arg0) {

    }
}
