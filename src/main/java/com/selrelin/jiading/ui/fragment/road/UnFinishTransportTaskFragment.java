/*
 * Shows the driver's unfinished road transport tasks from Get_Road_Driver_Task_List in a single
 * list with no paging. initData creates the tasks list and an adapter built on it, and initView
 * finds the views. initDefaultValues sets up the RecyclerView and attaches that adapter, so it
 * relies on the other two having run. Pull-to-refresh and onRefresh both call onDismissed, and a
 * decoded reply is stored in the UnFinishTransportTasks singleton, copied into tasks and redrawn.
 * Tapping a row opens the road detail screen for its apply form.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.TransportTask;
import com.selrelin.jiading.model.management.UnFinishTransportTasks;
import com.selrelin.jiading.ui.activity.road.RoadDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 司机运输任务 - 路面施工
 */
public class UnFinishTransportTaskFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DecoratedRecyclerAdapter<TransportTask> adapter = null;
    private List<TransportTask> tasks;
    private AppCompatTextView tipView;

    private XswipeRefreshLayout refreshLayout = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData(Bundle bundle) {
        tasks = new ArrayList<>();

        // The tasks list is handed to the adapter here; onDataSuccess refills tasks and then
        // notifies the adapter rather than building a new one.
        adapter = new DecoratedRecyclerAdapter<TransportTask>(getActivity(), R.layout.adapter_task_unfinish_item, tasks) {
            @Override
            public void bindItem(CommonViewHolder helper, TransportTask task) {
                // The title is the process name with the task name in brackets after it.
                helper.setItemValue(R.id.tv_task_name,task.getProcessName()+ "(" + task.getTaskName() + ")");
                // 施工地点
                helper.setText2(R.id.item_construction_site, task.getEngineeringShortName());
                helper.setItemValue(R.id.item_start_time, task.getAcceptFormTime());
                helper.setVisibility2(R.id.tv_merge, View.GONE);
                // The listener is set on each bind so that a recycled row opens the task it now
                // shows.
                helper.itemView.setOnClickListener(view -> openDetail(task, view));
            }

            /**
             * 跳转详情
             */
            private void openDetail(TransportTask task, View view) {
                // A null activity ends the tap without opening anything.
                Activity activity = getSafeActivity();
                if (activity == null) {
                    return;
                }
                // An applyFormId of zero or less counts as missing, while processId is passed on
                // without a check.
                if (task.getApplyFormId() <= 0) {
                    ToastHelper.showToast("参数ApplyFormId缺失");
                    return;
                }
                Map<String, Object> data = new HashMap<>(3);
                data.put("isOnlyDetail", false);
                data.put("applyFormId", task.getApplyFormId());
                data.put("processId", task.getProcessId());
                ToolUtils.openActivityNewTask(activity, RoadDetailActivity.class, data);
            }
        };
    }

    @Override
    public void initView(View view) {
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新获取未完成运输任务
                onDismissed();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // On first setup tasks is still empty, so the tip view is shown until a reply fills the
        // list.
        if (tasks == null || tasks.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        // The offsets are converted from dp to pixels, so the spinner starts 50 dp above the top
        // and settles 30 dp below it.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        onDismissed();
    }

    /**
     * The request sends only the current time in milliseconds, with no page or state.
     */
    private void onDismissed() {
        JSONObject request = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(request, "time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Road_Driver_Task_List, request);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        int action = httpUtils.getAction();
        // 获取未完成任务
        if (action == URLManager.Get_Road_Driver_Task_List.action) {
            List<TransportTask> tmp = JsonFormat.decodeArrayData(result.getData(), TransportTask.class);
            // A decode failure leaves both the shown list and the singleton as they were.
            if (tmp == null) {
                // 数据解析出错
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_in_getting_the_transport_work_order_data_format));
                return;
            }
            UnFinishTransportTasks.getInstance().setTasks(tmp);
            tasks.clear();
            // An empty reply still removes the old rows, since tasks was emptied above and the
            // adapter is notified afterwards.
            if (tmp.size() == 0) {
                // 没有运输任务
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                tasks.addAll(tmp);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // This does not call super; it only shows the result's message as a toast.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // This stops the spinner on every finished request, success or error, since neither
        // handler does so.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_road_un_finish;
    }
}
