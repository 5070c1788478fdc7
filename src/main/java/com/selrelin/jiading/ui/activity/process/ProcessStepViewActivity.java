/*
 * Shows the steps of one process for a daily plan in two tabs: a management flow drawn by
 * managementFlowView from server data, and a project flow fragment that DealFlowClick places in
 * layout_flow. initData reads the process and plan ids and names from the intent and initView
 * looks up the views. initDefaultValues then selects the management tab, loads the fragment and
 * calls requestData, so it relies on both having run first. requestData posts dayPlanId and
 * processId to Get_Daily_Plan_Step_Flows_New, onDataSuccess hands the decoded FlowItem list to the
 * view, and onRequestFinished clears the loading and refresh indicators. onClick swaps which tab
 * is shown.
 */
package com.selrelin.jiading.ui.activity.process;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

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
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ManagementFlowView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工序 --》 工序步骤 view
 */
public class ProcessStepViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 顶部标题栏
     */
    private TitleBarView titleBar;
    /**
     * 工序名称textView
     */
    private AppCompatTextView processNameText;
    /**
     * "管理流程" 按钮
     */
    private AppCompatButton managementButton;
    /**
     * "工程流程" 按钮
     */
    private AppCompatButton processButton;
    /**
     * 管理流程显示控件
     */
    private ManagementFlowView managementFlowView;
    /**
     * 可缩放的管理流程区域
     */
    private ZoomLayout zoomLayout;
    /**
     * 工程流程流程内容显示区域
     */
    private FrameLayout flowLayout;
    /**
     * 加载操作区
     */
    private AppCompatTextView errorText;
    /**
     * 下拉刷新
     */
    private XswipeRefreshLayout refreshLayout;
    /**
     * 工序名称
     */
    private String processName;
    /**
     * 工程名称
     */
    private String engineeringName;
    /**
     * 工序id
     */
    private long processId;
    /**
     * 日计划id
     */
    private long dayPlanId;
    /**
     * 数据源
     */
    private List<FlowItem> flowItems = null;

    @Override
    public void initData(Bundle data) {
        // 拿到需要传递过来的数据
        engineeringName = getIntent().getStringExtra("engineeringName");
        // A missing processId or dayPlanId extra falls back to 0, and that 0 is what requestData
        // then sends.
        processId = getIntent().getLongExtra("processId", 0L);
        processName = getIntent().getStringExtra("processName");
        dayPlanId = getIntent().getLongExtra("dayPlanId", 0L);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        processNameText = findViewById(R.id.tv_process_name);
        managementButton = findViewById(R.id.btn_management);
        processButton = findViewById(R.id.btn_process);
        managementFlowView = findViewById(R.id.managementFlowView);
        zoomLayout = findViewById(R.id.layout_management_zoom);
        flowLayout = findViewById(R.id.layout_flow);
        refreshLayout = findViewById(R.id.layout_refresh);
        errorText = findViewById(R.id.lb_management_error);
    }

    @Override
    public void initEvent() {
        // 顶部单击事件
        titleBar.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
                // 关闭页面
                finish();
            }
        });
        // 刷新
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载数据
                requestData();
            }
        });
        // 单击两个按钮的事件
        managementButton.setOnClickListener(this);
        processButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Refreshing starts disabled and the first load is triggered at the end of this method;
        // the default tab set below matches the management branch of onClick: management area
        // shown, project flow hidden, management button white on blue.
        refreshLayout.setEnabled(false);
        // 顶部文字
        titleBar.setLabel(engineeringName);
        // 工序名称
        processNameText.setText("工序名称:" + processName);
        // 单击两个按钮，默认其中一个按钮
        zoomLayout.setVisibility(View.VISIBLE);
        flowLayout.setVisibility(View.GONE);
        managementButton.setBackgroundResource(R.drawable.shape_rect_left_blue_r4);
        processButton.setBackgroundResource(R.drawable.shape_rect_right_white_r4);
        managementButton.setTextColor(Color.WHITE);
        processButton.setTextColor(0xff007aff);
        // The error text starts hidden, then the project flow fragment for processId is loaded
        // once into the still hidden layout_flow, so switching tabs later only changes visibility.
        errorText.setVisibility(View.GONE);
        // 工程流程由 DealFlowClick 加载到 layout_flow
        DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);
        // The loading dialog shown here is hidden again in onDataSuccess or onRequestFinished.
        showLoading(true);
        // 请求网络
        requestData();
    }

    @Override
    public void handleBackPress() {
        // 关闭页面
        finish();
    }

    @Override
    public void handleNetworkChange(int status, boolean isConnected) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches set the same properties in mirror image, so the selected button gets the
        // blue background and white text and the other gets the white background and blue text.
        if (id == R.id.btn_management) {
            // 管理流程
            refreshLayout.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.GONE);
            managementButton.setBackgroundResource(R.drawable.shape_rect_left_blue_r4);
            processButton.setBackgroundResource(R.drawable.shape_rect_right_white_r4);
            managementButton.setTextColor(Color.WHITE);
            processButton.setTextColor(0xff007aff);
            errorText.setVisibility(View.GONE);
        } else if (id == R.id.btn_process) {
            // 工程流程
            refreshLayout.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);
            managementButton.setBackgroundResource(R.drawable.shape_rect_left_white_r4);
            processButton.setBackgroundResource(R.drawable.shape_rect_right_blue_r4);
            managementButton.setTextColor(0xff007aff);
            processButton.setTextColor(Color.WHITE);
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends dayPlanId and processId with the errorText area made visible first; it stays visible
     * until onDataSuccess receives a non-empty list.
     */
    private void requestData() {
        // 加载数据
        Map<String, Object> map = new HashMap<>(10);
        // 加载操作区
        errorText.setVisibility(View.VISIBLE);
        map.put("dayPlanId", dayPlanId);
        map.put("processId", processId);
        // 请求网络
        sendRequest(URLManager.Get_Daily_Plan_Step_Flows_New, map);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult response) {
        // Only the step-flow response is handled; replies for other actions fall through
        // untouched.
        if (utils.getAction() == URLManager.Get_Daily_Plan_Step_Flows_New.action) {
            hideLoading(true);
            // 管理流程数据
            List<FlowItem> items = JsonFormat.decodeArrayData(response.getData(), FlowItem.class);
            // A null list means the data could not be decoded: a toast reports the format error
            // and the current flow view is left as it was.
            if (items == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_in_getting_the_administrative_step_data_format));
                return;
            }
            // An empty list keeps the error text visible and does not replace an earlier list in
            // managementFlowView, since setList is not called.
            if (items.isEmpty()) {
                // 错误提示
                errorText.setVisibility(View.VISIBLE);
                return;
            }
            // 隐藏加载操作区
            errorText.setVisibility(View.GONE);
            managementFlowView.setList(items);
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult response) {
        // A failure only shows the server message; errorText stays visible from requestData.
        ToastHelper.showToast(response.getMessage());
    }

    /**
     * Clears both the loading dialog from initDefaultValues and the spinner of a pull-to-refresh
     * once the request ends.
     */
    @Override
    public void onRequestFinished(HttpUtils utils) {
        // 隐藏加载框
        hideLoading(true);
        // 取消刷新
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_process_step_view;
    }
}
