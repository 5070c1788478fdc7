/*
 * Shows a process flow chart inside a zoomable layout with pull-to-refresh. initData reads
 * processOdd and processCode from the arguments. initDefaultValues then runs onDismissed, which
 * shows the loading view and posts both values to Query_Process_Info. A pull-to-refresh goes
 * through onRefresh4, which throttles and then posts the same query with an added timestamp.
 * onDataSuccess decodes the reply and hands a non-empty list to the TestFlowView, while
 * onRequestFinished clears both the loading view and the refresh spinner after either request.
 */
package com.selrelin.jiading.ui.fragment.detail;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowChartFragmentTempObject;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TestFlowView;

import java.util.HashMap;

/**
 * <p>Title: FlowChartFragment</p>
 * <p/>
 * <p>Description:
 * 业务名称 ：FlowChartFragment
 * 业务描述 ：在缩放布局中展示工序流程图，支持下拉刷新
 * </p>
 */
public class FlowChartFragment extends BaseFragment {
    /**
     * DATA [数据对象或静态变量]
     */
    private String processOdd = "", processCode = "";
    private XswipeRefreshLayout refreshLayout;
    private TestFlowView flowView;
    /**
     * Its declared layout height is copied onto the flow view in initView.
     */
    private ZoomLayout zoomLayout;
    private String pendingTime = "";

    /**
     * Delegates with an empty processCode, so requests still carry the processCode key, with value
     * "".
     */
    public static FlowChartFragment newInstance(String processOdd) {
        return newInstance(processOdd, "");
    }

    /**
     * Stores both codes in the arguments Bundle, which initData reads back by the same keys.
     */
    public static FlowChartFragment newInstance(String processOdd,String processCode) {
        FlowChartFragment fragment = new FlowChartFragment();
        Bundle mbundle = new Bundle();
        mbundle.putString("processOdd", processOdd);
        mbundle.putString("processCode", processCode);
        fragment.setArguments(mbundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flow_chart;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // Expects arguments set by newInstance; the two keys must match the ones written there.
        Bundle mBundle = getArguments();
        processOdd = mBundle.getString("processOdd");
        processCode = mBundle.getString("processCode");
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        flowView = rootView.findViewById(R.id.flow_view);
        zoomLayout = rootView.findViewById(R.id.layout_zoom);
        // Sizes the chart to the zoom layout's declared height and the full screen width; if that
        // height is MATCH_PARENT or WRAP_CONTENT, the same negative constant is copied, so the
        // chart takes that sizing mode.
        ViewGroup.LayoutParams layoutParams = flowView.getLayoutParams();
        layoutParams.height = zoomLayout.getLayoutParams().height;
        layoutParams.width = ToolUtils.getScreenWidth(getContext());
        flowView.setLayoutParams(layoutParams);
    }

    @Override
    public void initEvent() {
        flowView.setOnItemClickListener(pendingTime -> skipDelay(pendingTime));
        zoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false after forwarding the event leaves it unconsumed, so the
                // ZoomLayout's own touch handling still runs for pinch and pan.
                flowView.handleTouch(event);
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            onRefresh4();
        });
    }

    private static void skipDelay(long pendingTime) {
    }

    // 下拉刷新，刷新过于频繁时只做提示
    private void onRefresh4() {
        // When throttled no request is sent, so onRequestFinished will not run; the spinner must
        // be stopped here or it keeps spinning.
        if (AppConfig.isRefreshTooFrequent(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_do_not_refresh_frequently));
            return;
        }
        requestFlowDataWithTime();
    }

    @Override
    protected void initDefaultValues() {
        onDismissed();
    }

    private void onDismissed() {
        // The first load shows the default loading view, while a refresh relies on the swipe
        // spinner instead.
        showDefaultLoading();
        // Replaces the inherited params map on each call rather than reusing the previous
        // request's map.
        params = new HashMap(2);
        params.put("processOdd", processOdd);
        // processCode is sent as read from the arguments.
        params.put("processCode", processCode);
        sendRequest(URLManager.Query_Process_Info, params);
    }

    private void requestFlowDataWithTime() {
        params = new HashMap(3);
        params.put("processOdd", processOdd);
        params.put("processCode", processCode);
        // Adds the current epoch milliseconds as a third key; the initial load sends only the two
        // codes.
        params.put("time", System.currentTimeMillis());
        sendRequest(URLManager.Query_Process_Info, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // Only replies to Query_Process_Info are handled; any other action is ignored.
        if (http.getAction() == URLManager.Query_Process_Info.action) {
            FlowChartFragmentTempObject rsl = (FlowChartFragmentTempObject) JsonFormat.decodeData(result.getData(), FlowChartFragmentTempObject.class);
            // A failed decode and a missing list both show the same format-error toast and leave
            // the chart unchanged.
            if (rsl == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_flowchart_data_format));
                return;
            }
            if (rsl.getList() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_flowchart_data_format));
                return;
            }
            // An empty list also leaves the previously drawn chart in place.
            if (rsl.getList().size() > 0) {
                flowView.setList(rsl.getList());
            }
        }
    }
    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Runs after both success and error, for the first load and for refreshes.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }
}
