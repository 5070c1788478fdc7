/*
 * Loads the step flow of one daily plan and draws it in a zoomable flow view, with
 * pull-to-refresh. The plan id is read once from the fragment arguments. The first load and every
 * refresh both post it as "dayPlanId" to Get_Daily_Plan_Step_Flows_New through onDismissed. A
 * reply that decodes into FlowItem objects replaces the list shown by the flow view. A reply that
 * fails to decode shows a format toast and keeps the earlier list.
 */
package com.selrelin.jiading.ui.fragment.alloc;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ManagementFlowView;

import java.util.List;

import org.json.JSONObject;

public class ManagementStepListFragment extends BaseFragment {

    private int dayPlanId;

    private ManagementFlowView flowView;
    private ZoomLayout        zoomLayout;
    private XswipeRefreshLayout refreshLayout;
    /**
     * Holds the last list that decoded successfully; a failed decode leaves it unchanged.
     */
    private List<FlowItem> flowItems = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_management_step_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the key is absent; the arguments bundle itself must have been set, or
        // this call throws.
        dayPlanId = getArguments().getInt("dayPlanId", 0);
    }

    @Override
    public void initView(View rootView) {
        flowView = rootView.findViewById(R.id.managementFlowView);
        zoomLayout = rootView.findViewById(R.id.layout_zoom);
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        flowView.setOnItemClickListener(ManagementStepListFragment::logDuration);
        // Returning false leaves the event unconsumed, so the zoom layout still handles the touch
        // after the flow view has seen it.
        zoomLayout.setOnTouchListener(this::onFlowTouch);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    // Item clicks are ignored.
    private static void logDuration(long vv) {
    }

    private boolean onFlowTouch(View v, MotionEvent ev) {
        flowView.handleTouch(ev);
        return false;
    }

    private void onRefreshRequested() {
        onDismissed();
    }

    /**
     * Shared by the first load and by refresh, so both send the same body built from dayPlanId.
     */
    private void onDismissed() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "dayPlanId", dayPlanId);
        sendRequest(URLManager.Get_Daily_Plan_Step_Flows_New, jsonObject);
    }

    @Override
    protected void initDefaultValues() {
        // The loading dialog is shown only for the first load; a refresh shows the swipe spinner
        // instead.
        showDefaultLoading();
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // The callback may receive any request, so only this endpoint's action is decoded.
        if (request.getAction() == URLManager.Get_Daily_Plan_Step_Flows_New.action) {
            dismissLoading();
            List<FlowItem> list = JsonFormat.decodeArrayData(result.getData(), FlowItem.class);
            // A null result means the data did not decode; loading is already dismissed and the
            // view keeps its old list.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_in_getting_the_administrative_step_data_format));
                return;
            }
            flowItems = list;
            flowView.setList(list);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult simpleResult) {
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Stops the refresh spinner each time a request finishes.
        refreshLayout.setRefreshing(false);
    }
}
