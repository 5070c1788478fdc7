/*
 * Shows the steps of one task process as a zoomable flow diagram and opens the action for a tapped
 * step. onError2 posts the processId extra to Get_Task_Flow_Step_List on start and on
 * pull-to-refresh. A successful reply replaces flowItems and redraws ProcessFlowView. A node tap
 * looks up its step in flowItems and hands its state, type, ids and name to DealFlowClick.
 */
package com.selrelin.jiading.ui.activity.flow;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ProcessFlowView;

import java.util.List;

import org.json.JSONObject;

public class StepListActivity extends BaseActivity {
    // *************************************** 组件定义 ************************************
    private CommonTopBar topBar;
    private ProcessFlowView processFlowView;
    private ZoomLayout zoomLayout;

    private XswipeRefreshLayout refreshLayout;

    /**
     * Comes from the processId extra, or 0 when the extra is absent. It is sent with every
     * step-list request and passed on to DealFlowClick.
     */
    private long processId;
    /**
     * Steps from the last successful load. onStepClick searches this list, so taps resolve only
     * against data already received.
     */
    private  List<FlowItem> flowItems =null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_step_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        processId = getIntent().getLongExtra("processId", 0L);
    }

    @Override
    public void initView() {
        processFlowView = findViewById(R.id.processFlowView);
        zoomLayout = findViewById(R.id.layout_zoom);
        refreshLayout = findViewById(R.id.layout_refresh);
        topBar = findViewById(R.id.common_top_bar);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });

        // 流程图中节点的点击事件
        processFlowView.setOnItemClickListener(this::onStepClick);

        // 监听缩放布局的事件
        zoomLayout.setOnTouchListener(this::onZoomTouch);

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) this::onCheckAll);
    }

    /**
     * 流程图中节点的点击事件
     */
    private void onStepClick(long stepId) {
        String flowName = "";
        FlowItem flowitem = null;
        // 需要先找到数据
        for(FlowItem flow : flowItems) {
            if(stepId == flow.getStepId()) {
                flowName = flow.getStepName();
                flowitem = flow;
                break;
            }
        }

        if(flowitem == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(this, R.string.fragment_step_fetch_failed));
            return;
        }

        // DealFlowClick receives the matched step's state and type along with both ids and the
        // step name, and start() runs it.
        new DealFlowClick(
            this,
            flowitem.getStepState(),
            flowitem.getStepType(),
            stepId,
            processId,
            flowName
        ).start();
    }
    private boolean onZoomTouch(View view, MotionEvent event) {
        // 可以判断点击是否在矩形中
        processFlowView.handleTouchUp(event);

        // false, 返回可以继续触发onClick事件. 返回true代表处理事件
        return false;
    }

    private void onCheckAll() {
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        // The loading indicator is shown only for the first load, since refreshes use the pull
        // spinner instead.
        showLoading(true);
        onError2();
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    private void onError2() {
        JSONObject params = ToolUtils.newJsonObject();
        // The id is boxed as a Long for the JSON helper.
        ToolUtils.putJsonLong(params, "processId", Long.valueOf(processId));
        sendRequest(URLManager.Get_Task_Flow_Step_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Task_Flow_Step_List.action) { // 获取任务包流程信息
            // Loading is hidden before decoding, so a format error still clears it.
            hideLoading(true);
            List<FlowItem> temps = JsonFormat.decodeArrayData(result.getData(), FlowItem.class);
            // When decoding fails, the previous flowItems and diagram stay in place.
            if (temps == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(this, R.string.fragment_error_getting_process_step_data_format));
                return;
            }
            flowItems= temps;
            processFlowView.setList(temps);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        hideLoading(true);
        // A failure whose message equals the network-disabled string is not toasted. Other
        // failures show their message.
        if (result.getMessage().equals(ToolUtils.getStringRes(this, R.string.current_network_disabled))){
            return;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void handleNetworkChange(int networkStatus, boolean isAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // The pull spinner stops here after every request, whichever reply handler ran.
        refreshLayout.setRefreshing(false);
    }
}
