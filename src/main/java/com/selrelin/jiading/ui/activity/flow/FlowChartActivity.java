/*
 * Shows the flow chart of one process, identified by the processOdd and processCode extras, inside
 * a zoomable, pull-to-refresh layout. onError2 sends Query_Process_Info with those two values on
 * start and on each pull. onDataSuccess decodes the reply into FlowChartTempObject and hands its
 * list to the flow view. Touches on the zoom layout are forwarded to the flow view, while node
 * clicks are ignored.
 */
package com.selrelin.jiading.ui.activity.flow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowChartTempObject;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TestFlowView;

import java.util.HashMap;

/**
 * @OperateDescription: 流程图
 */
public class FlowChartActivity extends BaseActivity
        implements CommonTopBar.TopBarButtonListener
{
    private CommonTopBar topBar;
    private TestFlowView flowView;
    private ZoomLayout zoomLayout;

    private XswipeRefreshLayout refreshLayout;

    /**
     * Filled from the intent in initData and sent unchanged as request parameters, so it is null
     * if the extra is absent.
     */
    private String processOdd = "";
    private String processCode = "";
    /**
     * Replaced in initData by the flowName extra, or by an empty string when that extra is empty
     * or missing. It forms the front of the chart title.
     */
    private String flowName = ToolUtils.getStringRes(getBaseContext(), R.string.the_flow_chart);


    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_chart;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        processOdd = getIntent().getStringExtra("processOdd");
        processCode = getIntent().getStringExtra("processCode");
        flowName= getIntent().getStringExtra("flowName");
        if(TextUtils.isEmpty(flowName)){
            flowName="";
        }

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        flowView = findViewById(R.id.flow_view);
        zoomLayout = findViewById(R.id.layout_zoom);
        refreshLayout = findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);

        // 监听事件
        flowView.setOnItemClickListener(FlowChartActivity::onFlowItemClick);

        // 监听缩放布局的事件
        zoomLayout.setOnTouchListener(this::onZoomTouch);

        // Pulling to refresh re-sends the same query. The spinner is stopped in onDataSuccess and
        // onDataFailure.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) this::onCheckAll);
    }

    // 节点点击不做处理
    private static void onFlowItemClick(long stepId) {
    }

    private boolean onZoomTouch(View view, MotionEvent event) {
        // 可以判断点击是否在矩形中
        flowView.handleTouch(event);

        // false, 返回可以继续触发onClick事件. 返回true代表处理事件
        return false;
    }

    private void onCheckAll() {
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        // The title is the flow name followed by the localized chart label. With no name extra,
        // only the label shows.
        topBar.setTitle(flowName+ToolUtils.getStringRes(getBaseContext(), R.string.the_flow_chart));
        onError2();
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Loading is dismissed here for every finished request, whether it succeeded or failed.
        dismissLoading();
    }

    private void onError2() {
        // The params field is rebuilt as a new map for each request, so no earlier values carry
        // over.
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        params.put("processCode", processCode);
            sendRequest(URLManager.Query_Process_Info, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The spinner stops before any checks, so a bad reply still ends the refresh.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Query_Process_Info.action) {
            FlowChartTempObject dateTemp = (FlowChartTempObject) JsonFormat.decodeData(result.getData(), FlowChartTempObject.class);
            // A reply that does not decode, or decodes without a list, is reported as a format
            // error. An empty list leaves the chart as it was.
            if (dateTemp==null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if(dateTemp.getList()==null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if(dateTemp.getList().size()>0){
                flowView.setList(dateTemp.getList());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // The server message is shown as-is, and the pull spinner is stopped as well.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleNetworkChange(int networkStatus, boolean isAvailable) {

    }

    // *********************************************点击事件************************************

    @Override
    public void onTopLeftButtonClick(View view) {
        this.finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }
}
