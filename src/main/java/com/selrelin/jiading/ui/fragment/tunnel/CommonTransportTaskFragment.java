/*
 * Shows at most one common transport task in a pull-to-refresh list and opens its detail screen on
 * tap. initData seeds the list from the shared CommonTransportTask instance, and initDefaultValues
 * picks list or tip and wires the RecyclerView. A pull or onRefresh sends a request, and
 * onDataSuccess turns its reply into the new single task. A decoded task gets three transport
 * steps appended, is stored back as the shared instance and replaces the list contents; an empty
 * short name clears the shared instance instead. onRequestFinished stops both progress indicators
 * after each request.
 */
package com.selrelin.jiading.ui.fragment.tunnel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.transport.CommonTransportTask;
import com.selrelin.jiading.model.transport.TransportStep;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelOrderDetailActivity;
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

public class CommonTransportTaskFragment extends BaseFragment {

    private RecyclerView taskList;
    private AppCompatTextView tipText;

    /**
     * Shared task read once at setup so the list can show it before any network reply arrives.
     */
    private CommonTransportTask currentTask;
    /**
     * Backing list handed to the adapter by reference; onDataSuccess clears and refills this same
     * list and then notifies the adapter, so it holds zero or one task.
     */
    private List<CommonTransportTask> tasks;
    private DecoratedRecyclerAdapter<CommonTransportTask> adapter = null;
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
    public void initData(Bundle savedInstanceState) {
        tasks = new ArrayList<>();
        currentTask = CommonTransportTask.getInstance();
        // A null shared instance leaves the list empty, so initDefaultValues shows the tip text
        // instead of the list.
        if (currentTask != null) {
            tasks.add(currentTask);
        }
        this.adapter = new DecoratedRecyclerAdapter<CommonTransportTask>(getActivity(), R.layout.adapter_task_unfinish_item, tasks) {

            @Override
            public void bindItem(CommonViewHolder holder, CommonTransportTask item) {
                holder.setItemValue(R.id.tv_task_name, item.getTaskName());
                holder.setText2(R.id.item_construction_site, item.getEngineeringShortName());
                holder.setItemValue(R.id.item_start_time, item.getAddTime());
                // The merge marker in the item layout is always hidden for these tasks.
                holder.setVisibility2(R.id.tv_merge, View.GONE);
                holder.itemView.setOnClickListener(v -> openTaskDetail(item, v));
            }

            /**
             * 打开详细页面
             */
            private void openTaskDetail(CommonTransportTask task, View view) {
                // Without an activity nothing can be started, so the tap is ignored.
                Activity activity = CommonTransportTaskFragment.this.getSafeActivity();
                if (activity == null) {
                    return;
                }
                // The detail screen is opened by engineering code, so a task without one only
                // shows a toast.
                if (TextUtils.isEmpty(task.getEngineeringCode())) {
                    ToastHelper.showToast("参数EngineeringCode缺失");
                    return;
                }
                Map<String, Object> param = new HashMap<>(3);
                // 是否只看详情
                param.put("isOnlyDetail", false);
                param.put("engineeringCode", task.getEngineeringCode());
                // isOnlyDetail false and the engineering code go to TunnelOrderDetailActivity
                // through ToolUtils.openActivityNewTask.
                ToolUtils.openActivityNewTask(activity, TunnelOrderDetailActivity.class, param);
            }
        };
    }

    @Override
    public void initView(View root) {
        tipText = root.findViewById(R.id.tv_tip);
        refreshLayout = root.findViewById(R.id.layout_refresh);
        taskList = root.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        // Pulling the list down runs the same request as onRefresh.
        this.refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onDismissed();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Uses the list seeded by initData and the views found in initView, so both must have run
        // before this.
        if (tasks.size() == 0) {
            taskList.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            taskList.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }
        // Passes -50dp and 30dp, converted to pixels, as the spinner offsets.
        this.refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setItemAnimator(new DefaultItemAnimator());
        // An 8dp divider in the app background color separates items.
        taskList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        taskList.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_transport_task_un_finish;
    }

    @Override
    public void onRefresh() {
        onDismissed();
    }

    private void onDismissed() {
        UserInfo userInfo = UserInfo.getInstance();

        // Only a user whose car reports state 1 can fetch a task; otherwise the pull spinner is
        // stopped here, because no request will reach onRequestFinished.
        if (userInfo == null || userInfo.getCar() == null || userInfo.getCar().getState() != 1) {
            refreshLayout.setRefreshing(false);
            return;
        }
        showDefaultLoading();

        // Request body carries the car id as mechanicalId, state 1 and the current time in
        // milliseconds.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "mechanicalId", userInfo.getCar().getCarId());
        ToolUtils.putJsonInt(jsonObject, "state", 1);
        ToolUtils.putJsonLong(jsonObject, "time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Common_Transport_Task, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult jsonObject) {


        // Replies to other actions are ignored.
        if (task.getAction() == URLManager.Get_Common_Transport_Task.action) {
            CommonTransportTask mTask = (CommonTransportTask) JsonFormat.decodeData(jsonObject.getData(), CommonTransportTask.class);
            // A reply that cannot be decoded keeps the current list and shared instance and only
            // shows a format-error toast.
            if (mTask == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_getting_the_transport_task_format));
                return;
            }
            // Cleared before branching, so both outcomes replace the shown task rather than add to
            // it.
            tasks.clear();
            // An empty engineering short name means there is no current task: the tip is shown and
            // the shared instance is dropped, so a later initData starts empty.
            if (TextUtils.isEmpty(mTask.getEngineeringShortName())) {
                taskList.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                CommonTransportTask.setInstance(null);
            } else {
                taskList.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);

                // Steps are appended to the decoded task's own step list after any the server
                // sent, in this order: a closable preparation step, then departure, then terminus.
                List<TransportStep> steps = mTask.getList();
                TransportStep prepareStep = new TransportStep("KEY_NONE", ToolUtils.getStringRes(getContext(), R.string.fragment_ready_to_start), ToolUtils.getStringRes(getContext(), R.string.fragment_ready_to_complete), "请在准备完毕后，点击准备完成，开始启动运输流程");
                prepareStep.setCanClose(true);
                steps.add(prepareStep);

                // When the start point value is 0, the first start POI takes the engineering short
                // name as its name; for example, a short name of X shows X as the departure POI.
                if (mTask.getStartJobPoint() == 0 && mTask.getStartJobPoi() != null && mTask.getStartJobPoi().size() > 0) {
                    mTask.getStartJobPoi().get(0).setPoiName(mTask.getEngineeringShortName());
                }

                steps.add(new TransportStep("KEY_TRANSPORT_BEGIN_AREA", ToolUtils.getStringRes(getContext(), R.string.fragment_to_departure_point), true, mTask.getStartJobPoi(), "确认到达运输\n起点", ToolUtils.getStringRes(getContext(), R.string.fragment_please_proceed_to_the_shipping_mission_departure_point)));

                // Same renaming for the first terminus POI when the terminus point value is 0.
                if (mTask.getTerminusJobPoint() == 0 && mTask.getTerminusJobPoi() != null && mTask.getTerminusJobPoi().size() > 0) {
                    mTask.getTerminusJobPoi().get(0).setPoiName(mTask.getEngineeringShortName());
                }

                steps.add(new TransportStep("KEY_TRANSPORT_END_AREA", ToolUtils.getStringRes(getContext(), R.string.fragment_to_transport_terminal), true, mTask.getTerminusJobPoi(), "确认到达运输\n终点", ToolUtils.getStringRes(getContext(), R.string.fragment_please_proceed_to_transport_mission_terminal)));

                // Stored as the shared instance only after the three steps are added, so readers
                // of the instance see them.
                CommonTransportTask.setInstance(mTask);
                tasks.add(mTask);
            }
            // Needed on both branches because the backing list was cleared above.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils task, SimpleResult jsonObject) {
        // The server message is shown as is; the list is left unchanged.
        ToastHelper.showToast(jsonObject.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        // Stops both progress indicators whichever branch onDataSuccess took.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }
}
