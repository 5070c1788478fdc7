/*
 * Shows the machinery arrangement for one road work task and keeps it current by requesting the
 * detail again on resume, on pull-to-refresh and every 10 seconds through a self-rescheduling
 * handler message. Each successful detail response rebuilds the header texts and a new device
 * adapter. Delete, stop and resume taps on a device open a confirmation dialog. Confirming sends a
 * state update, and a successful update triggers another detail request. Tapping the task name
 * opens the process detail screen, and the add button opens the device arrangement screen with the
 * task and the current arranged list.
 */
package com.selrelin.jiading.ui.activity.road;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadWorkTaskBean;
import com.selrelin.jiading.model.road.RoadWorkTaskDetailBean;
import com.selrelin.jiading.ui.adapter.road.RoadDeviceWorkAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Des:任务设备安排页
 */

public class RoadWorkArrangeDeviceActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private TextView taskNameText;
    private View firstDivider;
    private TextView placeText;
    private TextView lengthText;
    private TextView timeText;
    private TextView taskStateText;
    private View divider1;
    private TextView taskStaText;
    private View divider2;
    private TextView taskAmountText;
    private View divider3;
    private LinearLayout deviceLayout;
    private TextView addDeviceText;
    private View divider4;
    private RecyclerView yzcRecyclerView;
    /**
     * This is read from the "task" extra; onResume requests only when it is non-null, and every
     * request reads its engineering and process codes.
     */
    private RoadWorkTaskBean taskBean;
    /**
     * This holds the last decoded detail response and stays null until the first success;
     * openDeviceActivity does nothing while it is null.
     */
    private RoadWorkTaskDetailBean taskDetailBean;
    /**
     * When true, the add-device button is hidden so no further devices can be arranged.
     */
    private boolean isFinish;
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                // Once the activity is finishing, the loop stops because no further message is
                // posted.
                if (isFinishing()) {
                    return;
                }
                onCheckAll();
                // Posting again from inside the handler is what makes the request repeat; the
                // first message comes from initDefaultValues.
                refreshHandler.sendEmptyMessageDelayed(101, 10 * 1000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_arrange_device_page;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskBean = (RoadWorkTaskBean) getIntent().getSerializableExtra("task");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.sr_layout);
        taskNameText = findViewById(R.id.tv_task_name);
        firstDivider = findViewById(R.id.view_line);
        placeText = findViewById(R.id.tv_place);
        lengthText = findViewById(R.id.tv_length);
        timeText = findViewById(R.id.tv_time);
        taskStateText = findViewById(R.id.tv_task_state);
        divider1 = findViewById(R.id.view_line1);
        taskStaText = findViewById(R.id.tv_task_sta);
        divider2 = findViewById(R.id.view_line2);
        taskAmountText = findViewById(R.id.tv_task_amount);
        divider3 = findViewById(R.id.view_line3);
        deviceLayout = findViewById(R.id.ll_device);
        addDeviceText = findViewById(R.id.tv_add_device);
        divider4 = findViewById(R.id.view_line4);
        yzcRecyclerView = findViewById(R.id.rv_yzc);
    }

    @Override
    public void initEvent() {
        addDeviceText.setOnClickListener(this);
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }

        });
        taskNameText.setOnClickListener(this);
    }

    private void refreshData() {
        loadData();
    }

    @Override
    protected void initDefaultValues() {
        // Pull-to-refresh sends the same detail request; the spinner is cleared in both
        // onDataSuccess and onDataFailure.
        refreshLayout.setOnRefreshListener(this::refreshData);
        if (isFinish) {
            addDeviceText.setVisibility(View.GONE);
        } else {
            addDeviceText.setVisibility(View.VISIBLE);
        }
        // This starts the polling loop, and the first tick comes 10 seconds later; the immediate
        // load comes from onResume.
        refreshHandler.sendEmptyMessageDelayed(101, 10 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (taskBean != null) {
            onCheckAll();
        }
    }

    private void loadData() {
        onCheckAll();
    }

    /**
     * The request is keyed by the task's engineering and process codes, and its response arrives
     * in onDataSuccess under the GetMechanicalArrangeDetail action.
     */
    private void onCheckAll() {
        //去后台请求数据
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "engineeringCode", taskBean.getEngineeringCode());
        ToolUtils.putJsonString(object, "processCode", taskBean.getProcessCode());
        sendRequest(URLManager.GetMechanicalArrangeDetail, object);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            // Removing the pending tick keeps the handler from sending requests after the activity
            // is destroyed.
            refreshHandler.removeMessages(101);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (http.getAction() == URLManager.GetMechanicalArrangeDetail.action) {
            taskDetailBean = (RoadWorkTaskDetailBean) JsonFormat.decodeData(result.getData(), RoadWorkTaskDetailBean.class);
            if (taskDetailBean == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (taskDetailBean != null) {
                // The department name is copied into taskBean so that it travels with the "task"
                // extra passed on in openDeviceActivity.
                taskBean.setDeptName(taskDetailBean.getDeptName());
                bindTaskDetail(taskDetailBean);
            }
        } else if (http.getAction() == URLManager.UpdateMechanicalArrangeState.action) {
            //刷新
            onCheckAll();
        }
    }

    private void bindTaskDetail(RoadWorkTaskDetailBean taskDetail) {
        // 工程名称
        taskNameText.setText(taskDetail.getEngineeringShortName());
        // If either stump value fails to parse as a float, Float.valueOf throws and both the
        // length and the place text keep their previous content. For example, stumps "1200.5" and
        // "1350" show a length of 149.50.
        try {
            float s = Float.valueOf(taskDetail.getBeginStump());
            float e = Float.valueOf(taskDetail.getEndStump());
            lengthText.setText(String.format("长度：%.2f", e - s));
            placeText.setText(String.format("起讫桩号：%s", NumberUtils.formatStumpRange(taskDetail.getBeginStump(), taskDetail.getEndStump())));
        } catch (Exception e) {
        }
        timeText.setText(String.format("计划开工日期：%s", taskDetail.getWorkBeginTime()));
        // 实际摊铺方量
        DecimalFormat form = new DecimalFormat("#.###");
        taskAmountText.setText(String.format("实际摊铺方量：%s", form.format(taskDetail.getUseConcrete())));
        // Only states 0 to 3 have a label; any other value leaves the previous state text
        // unchanged.
        switch (taskDetail.getExecState()) {
            case 0:
                taskStateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.not_plan));
                break;
            case 1:
                taskStateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.to_start));
                break;
            case 2:
                taskStateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_construction_of));
                break;
            case 3:
                taskStateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks));
                break;
        }
        // A null arranged list leaves the adapter from the previous response in place.
        if (taskDetail.getArrangedList() != null) {
            setupDeviceList(taskDetail.getArrangedList());
        }
    }

    /**
     * 设备作业详情列表
     */
    private void setupDeviceList(List<RoadWorkTaskDetailBean.ArrangedListBean> workList) {
        // A new adapter is built on every successful response, including each 10-second poll.
        RoadDeviceWorkAdapter deviceWorkAdapter = new RoadDeviceWorkAdapter(this);
        deviceWorkAdapter.setArrangedList(workList);
        yzcRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        yzcRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Any existing decoration is removed before the divider is added, so repeated refreshes do
        // not stack dividers.
        if (yzcRecyclerView.getItemDecorationCount() != 0) {
            yzcRecyclerView.removeItemDecorationAt(0);
        }
        yzcRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        yzcRecyclerView.setAdapter(deviceWorkAdapter);
        // The number passed with each tap is later sent as workState: 0 for delete, 3 for stop and
        // 2 for resume. A plain item tap does nothing.
        deviceWorkAdapter.setOnOnItemClickListener(new RoadDeviceWorkAdapter.DeviceWorkItemListener() {
            @Override
            public void onDeleteClick(RoadWorkTaskDetailBean.ArrangedListBean item) {
                //删除
                showConfirmDialog(item, 0);
            }

            @Override
            public void onStopClick(RoadWorkTaskDetailBean.ArrangedListBean item) {
                //停止
                showConfirmDialog(item, 3);
            }

            @Override
            public void onResetClick(RoadWorkTaskDetailBean.ArrangedListBean item) {
                //恢复
                showConfirmDialog(item, 2);
            }

            @Override
            public void onItemClick(RoadWorkTaskDetailBean.ArrangedListBean item) {
            }
        });
    }

    /**
     * 确认操作Dialog
     *
     * @param action 0：删除 2：恢复 3：停止
     */
    private void showConfirmDialog(final RoadWorkTaskDetailBean.ArrangedListBean
                                           item, final int action) {
        String title = "";
        if (action == 0) {
            title = "请确认要删除 %s 的工作！";
        } else if (action == 2) {
            title = "请确认要恢复 %s 的工作！";
        } else if (action == 3) {
            title = "请确认要停止 %s 的工作！";
        }
        // The %s in the chosen template is replaced with the device's mechanical code.
        ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog
                (RoadWorkArrangeDeviceActivity.this, String.format(title, item.getMechanicalCode
                        ()));
        confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {
                // The update is sent only on confirm; cancelling leaves the device unchanged.
                updateDeviceState(item.getId(), action);
            }

            @Override
            public void doCancel() {
                //取消
            }
        });
        confirmNoTitleDialog.show();
    }

    /**
     * 更新设备状态
     *
     * @param workState 0：删除 2：恢复 3：停止
     */
    private void updateDeviceState(int id, int workState) {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "id", id);
        ToolUtils.putJsonInt(object, "workState", workState);
        sendRequest(URLManager.UpdateMechanicalArrangeState, object);
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // A failed request does not stop the polling loop, because the handler reschedules itself
        // independently of the response.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.tv_add_device:
                //安排设备
                openDeviceActivity();
                break;
            case R.id.tv_task_name:
                //跳转到流程明细
                onUncheckAll();
                break;
        }
    }

    /**
     * 检索流程
     */
    private void onUncheckAll() {
        // Opening the process detail needs both a process id and an apply form id; if either is 0,
        // a missing-parameter toast is shown instead.
        if (taskBean == null) {
            return;
        }
        long processId = taskBean.getProcessId();
        int applyFormId = taskBean.getApplyFormId();
        if (processId == 0 || applyFormId == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.lack_of_parameter));
            return;
        }
        //跳转到流程明细页面
        Map<String, Object> params = new HashMap<>(10);
        params.put("processId", processId);
        params.put("applyFormId", taskBean.getApplyFormId());
        // Both ids are passed to RoadDetailActivity in the params map.
        ToolUtils.openActivityNewTask(RoadWorkArrangeDeviceActivity.this, RoadDetailActivity.class, params);
    }

    /**
     * 打开设备安排页面
     */
    private void openDeviceActivity() {
        // The arranged list comes from the last detail response and is cast to Serializable so it
        // can travel as an intent extra next to the task.
        if (taskDetailBean == null) {
            return;
        }
        Intent intent = new Intent(RoadWorkArrangeDeviceActivity.this, RoadWorkDeviceMualActivity.class);
        intent.putExtra("task", taskBean);
        intent.putExtra("list", (Serializable) taskDetailBean.getArrangedList());
        startActivity(intent);
    }
}
