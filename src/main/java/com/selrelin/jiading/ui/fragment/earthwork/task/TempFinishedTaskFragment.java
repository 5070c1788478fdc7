/*
 * Fetches earthwork tasks of class 2 in state 1, keeps those whose own state is 4 or 5, and lists
 * them; tapping a row opens NewArrangeDeviceActivity for that task. The request is sent from
 * onResume, so the list reloads on first display and whenever the user returns from another
 * screen. Pull-to-refresh sends it again through onDismissed, without any throttling. The
 * refreshing flag lets the success or error handler stop the pull spinner, while onRequestFinished
 * only closes the loading dialog. The host must be a TaskListActivity, as initDefaultValues casts
 * it.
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
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TempFinishedTaskFragment extends BaseFragment {

    private LinearLayout timeLayout;
    private TextView timeText;
    private RecyclerView taskList;
    private AppCompatTextView emptyTip;
    private AppCompatImageView iconView;
    private XswipeRefreshLayout refreshLayout;
    /**
     * refreshing is true only from a pull until its response or error is handled; captainMode
     * copies the host activity's temporary-mode flag.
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
        requestTasks(2);
        // Marks the pull so the next success or error handler stops the spinner.
        refreshing = true;
    }

    @Override
    protected void initDefaultValues() {
        captainMode = ((TaskListActivity)getActivity()).isTemporaryMode();
        // The spinner is scaled in and moves from 50dp above the top to 30dp below it; no request
        // is sent here because onResume sends it.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getActivity(), -50.0F), ToolUtils.dpToPx(getActivity(), 30.0F));
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after the views exist, so each resume requests a fresh list, including
        // after NewArrangeDeviceActivity closes.
        requestTasks(2);
    }

    private void requestTasks(int taskClasses) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "taskClasses", taskClasses);
        // taskClasses 2 selects this list's tasks; state is fixed at 1.
        ToolUtils.putJsonInt(jsonObject, "state", 1);
        sendRequest(URLManager.Get_Earth_workTask, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult simpleResult) {
        if (utils.getAction() == URLManager.Get_Earth_workTask.action) {
            // Stopping the spinner before parsing ensures a malformed response still ends the
            // pull.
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
                // Example: tasks in states 2, 4 and 5 yield two rows; if none is in state 4 or 5,
                // the empty tip shows just as for an empty response.
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getState() == 4 || tasks.get(i).getState() == 5) {
                        taskBeans.add(tasks.get(i));
                    }
                }

                if (!taskBeans.isEmpty()) {
                    showTasks(taskBeans);
                    emptyTip.setVisibility(View.GONE);
                    taskList.setVisibility(View.VISIBLE);
                }else {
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
        MainTaskAdapter adapter = new MainTaskAdapter();
        adapter.setTasks(tasks);
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setItemAnimator(new DefaultItemAnimator());
        // Only one divider decoration is kept: the earlier one is removed before the new 8dp
        // divider is added.
        if (taskList.getItemDecorationCount() != 0) {
            taskList.removeItemDecorationAt(0);
        }
        taskList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onTaskClick);
    }

    private void onTaskClick(NewMainTaskBean task) {
        openArrangeDevice(task);
    }

    private void openArrangeDevice(NewMainTaskBean task) {
        Intent intent = new Intent(getActivity(), NewArrangeDeviceActivity.class);
        // The whole task object is handed to the next screen under the key "task".
        intent.putExtra("task", task);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tsf_temp_finished_task;
    }

    @Override
    public void initData(Bundle arg0) {

    }
}
