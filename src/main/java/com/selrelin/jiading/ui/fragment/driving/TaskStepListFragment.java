/*
 * Shows the steps of one process as a flow diagram that can be zoomed, refreshed and tapped. The
 * first load and every pull-to-refresh both go through requestStepList with the process id taken
 * from the arguments. onDataSuccess decodes the reply into FlowItem objects and keeps them in
 * flowItems for later tap lookups. When the data is marked offline, it recomputes the step states,
 * then passes the list to ProcessFlowView. Tapping a step finds it in flowItems and hands its
 * state, type and ids to DealFlowClick.
 */
package com.selrelin.jiading.ui.fragment.driving;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ProcessFlowView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 任务流程步骤列表
 */
public class TaskStepListFragment extends BaseFragment {
    private ProcessFlowView flowView;
    private ZoomLayout zoomLayout;

    private long processId;

    private XswipeRefreshLayout refreshLayout;

    // 存储流程项列表信息,为了拆解后续按钮的弹窗类型
    private List<FlowItem> flowItems = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_step_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        processId = bundle.getLong("processId", 0);
    }

    @Override
    public void initView(View layout) {
        flowView = layout.findViewById(R.id.processFlowView);
        zoomLayout = layout.findViewById(R.id.layout_zoom);
        refreshLayout = layout.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        flowView.setOnItemClickListener(this::showStepDetail);
        zoomLayout.setOnTouchListener(this::onZoomTouch);
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) this::onPullRefresh);
    }

    /**
     * Looks up the tapped id in the last loaded list; the first matching item supplies both the
     * name and the state passed on. flowItems is filled only after a successful load.
     */
    private void showStepDetail(long stepId) {
        String stepName = "";
        FlowItem currentStep = null;
        for (FlowItem flowItem : flowItems) {
            if (stepId == flowItem.getStepId()) {
                stepName = flowItem.getStepName();
                currentStep = flowItem;
                break;
            }
        }
        // If no loaded step has this id, a toast is shown and no dialog is opened.
        if (currentStep == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_step_fetch_failed));
            return;
        }
        // 拆解按钮的弹窗类型
        DealFlowClick dealFlow = new DealFlowClick(getContext(), currentStep.getStepState(),
                currentStep.getStepType(), stepId, processId, stepName);
        dealFlow.start();
    }

    /**
     * Every touch is passed to the flow view's touch-up handling. Returning false leaves the event
     * unconsumed, so ZoomLayout's own touch handling (zoom and pan) still runs.
     */
    private boolean onZoomTouch(View view, MotionEvent motionEvent) {
        flowView.handleTouchUp(motionEvent);
        return false;
    }

    private void onPullRefresh() {
        requestStepList();
    }

    @Override
    protected void initDefaultValues() {
        // The first load uses the full loading indicator. Pull-to-refresh relies on the refresh
        // spinner instead, which onRequestFinished stops.
        showLoading(true);
        requestStepList();
    }

    private void requestStepList() {
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(data, "processId", processId);
        sendRequest(URLManager.Get_Task_Flow_Step_List, data);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Task_Flow_Step_List.action) {
            // The indicator is hidden before decoding, so it also closes when the data has a bad
            // format.
            hideLoading(true);

            List<FlowItem> list = JsonFormat.decodeArrayData(simpleResult.getData(), FlowItem.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_process_step_data_format));
                return;
            }
            // 保存列表，供点击步骤时查找
            flowItems = list;
            // 离线数据需重新计算步骤状态
            if (!list.isEmpty() && list.get(0).isOffline()) {
                // Only the first item's offline flag is checked, and it decides for the whole
                // list; an empty list skips this step.
                markOfflineStates(list);
            }
            flowView.setList(list);
        }
    }

    /**
     * Only items with a state above 0 are rechecked, and a state is only ever lowered to 0, never
     * raised. Example: step B has state 2 and previous ids "#A#", while A has state 1; the
     * computation yields 0, so B becomes 0.
     */
    private void markOfflineStates(List<FlowItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStepState() > 0) {
                int state = computeStepState(list.get(i), list);
                if (state == 0) {
                    list.get(i).setStepState(state);
                }
            }
        }
    }

    /**
     * The path starts with the item's own id, so a chain of previous steps that leads back to it
     * counts as a cycle.
     */
    private int computeStepState(FlowItem item, List<FlowItem> items) {
        Set<Long> path = new HashSet<>();
        path.add(item.getStepId());
        return computeStepState(item, items, path);
    }

    /**
     * prevIds is a comma-separated list of "#id#" tokens. Starting from 2, each token that matches
     * an item overwrites state: 0 if that step's state is 0 or 1, otherwise the result of
     * recursing into that step. The last matching token therefore decides, and unmatched tokens
     * change nothing. Example: "#5#,#7#", where step 5 has state 1 and step 7 has state 2 and no
     * previous ids; token 5 sets 0, then token 7 returns 2, so the result is 2.
     */
    private int computeStepState(FlowItem item, List<FlowItem> items, Set<Long> path) {
        int state = 2;
        String prevIds = item.getPrevStepId();
        if (TextUtils.isEmpty(prevIds)) {
            // 没有上一步，返回 2
            return state;
        }

        // The split does no trimming, so a token with spaces never equals a formatted id and is
        // skipped.
        String[] stepParts = prevIds.split(",");
        for (String part : stepParts) {
            // 遇到 #0# 时直接返回当前状态
            if ("#0#".equals(part)) {
                // A "#0#" token ends the scan at once and returns whatever earlier tokens set,
                // ignoring any tokens after it.
                return state;
            }

            for (int i = 0; i < items.size(); i++) {
                String id = formatStepId(items.get(i).getStepId());
                if (part.equals(id)) {
                    int s = items.get(i).getStepState();
                    if (s == 0 || s == 1) {
                        state = 0;
                    } else if (path.add(items.get(i).getStepId())) {
                        state = computeStepState(items.get(i), items, path);
                        // The step is removed again after its branch, so path holds only the
                        // current chain, and a step reached through two different branches is
                        // evaluated each time.
                        path.remove(items.get(i).getStepId());
                    } else {
                        // 已在当前路径上（循环），按没有上一步处理
                        state = 2;
                    }
                    break;
                }
            }
        }
        return state;
    }

    /**
     * Builds the token form used in prevStepId; for example, 12 becomes "#12#".
     */
    private String formatStepId(long stepId) {
        return "#" + stepId + "#";
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The indicator is hidden before the message check, so it closes even when the toast is
        // suppressed.
        hideLoading(true);

        // 网络不可用时不提示
        if (simpleResult.getMessage().equals(ToolUtils.getStringRes(getContext(), R.string.current_network_disabled))) {
            return;
        }

        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, stopping the pull-to-refresh spinner whichever callback ran.
        refreshLayout.setRefreshing(false);
    }
}
