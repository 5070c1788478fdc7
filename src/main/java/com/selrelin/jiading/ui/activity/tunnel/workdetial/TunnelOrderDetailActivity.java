/*
 * Shows one tunnel task as a detail form or as its workflow record, switched by the top bar's
 * right text. The intent gives either an engineering code or a step id, and initDefaultValues
 * sends the matching detail request. When a task decodes in onDataSuccess, the fields are bound,
 * and then the transport order and mechanical statistics requests are sent with the task's own
 * engineering code. Every response is routed by the action of the request that finished.
 * bindTaskInfo overwrites the engineeringCode field, so the statistics adapter built later gets
 * the code returned by the server.
 */
package com.selrelin.jiading.ui.activity.tunnel.workdetial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.TunnelDzTaskInfo;
import com.selrelin.jiading.model.tunnel.TunnelManageStatisticBean;
import com.selrelin.jiading.model.tunnel.TypeDeviceStatisticBean;
import com.selrelin.jiading.ui.adapter.tunnel.TransportCarAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopRightTextBar;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

import org.json.JSONObject;

public class TunnelOrderDetailActivity extends BaseActivity {
    private CommonTopRightTextBar topBar;//顶部导航栏
    private FrameLayout detailLayout;//任务详情
    private ItemView engineeringNameItem;//工程名
    private ItemView pileNumberItem;//桩号
    private ItemView distanceItem;//距离
    private ItemView weightDesignItem;//设计方量
    private ItemView beginDateItem;//计划开始日期
    private ItemView acceptTimeItem;//实际进场时间
    private ItemView finishTimeItem;//实际出场时间
    private ItemView loadValueItem;//完成总方量
    private ItemView transferNumItem;//完成转运次数
    private LinearLayout transportInfoLayout;//转运车信息
    private WrapContentRecyclerView statisticList;//转运车列表
    private AppCompatTextView tipText;
    private FrameLayout flowLayout;//工作流程记录

    /**
     * Null when the caller passes no code. bindTaskInfo replaces it with the code from the decoded
     * task, and showStatistics later passes it to the adapter.
     */
    private String engineeringCode = null;
    /**
     * When true, the right text is cleared, and onRightTextClick returns early on empty text, so
     * the flow view can't be reached.
     */
    private boolean onlyDetail = false;
    /**
     * Created on the first bind that has a process id and reused after that. Its arguments
     * therefore keep the first process id.
     */
    private TaskStepListFragment processFragment;
    /**
     * -1 means no step id was passed. It is only used when engineeringCode is empty.
     */
    private long stepId;

    @Override
    public void initData(Bundle bundle) {
        // These extra keys must match the ones the launching screen puts in the intent.
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        onlyDetail = getIntent().getBooleanExtra("isOnlyDetail", false);
        stepId = getIntent().getLongExtra("stepId", -1);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        detailLayout = findViewById(R.id.layout_detail);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        pileNumberItem = findViewById(R.id.item_pile_number);
        distanceItem = findViewById(R.id.item_distance);
        weightDesignItem = findViewById(R.id.item_weight_desi);
        beginDateItem = findViewById(R.id.item_begin_date);
        acceptTimeItem = findViewById(R.id.item_accept_time);
        finishTimeItem = findViewById(R.id.item_finish_time);
        loadValueItem = findViewById(R.id.item_load_value);
        transferNumItem = findViewById(R.id.item_tranfor_num);
        transportInfoLayout = findViewById(R.id.layout_transport_info);
        statisticList = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);
        flowLayout = findViewById(R.id.layout_flow);
    }

    @Override
    public void initEvent() {
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
        topBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        topBar.setCommonTopBarListener(new CommonTopRightTextBar.TopRightTextBarListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onRightButtonClick(View view) {

            }

            @Override
            public void onRightTextClick(View textView) {
                // An empty right text, as set in only-detail mode, turns toggling off.
                if (TextUtils.isEmpty(topBar.getRightText())) {
                    return;
                }
                // The current right text shows which view is visible. While it reads the flow
                // string, the detail view is on screen, so a click shows the flow layout and
                // relabels the button as detail. The else branch reverses this. Both sides of the
                // check come from the same string resources.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightText())) {
                    topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    topBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    flowLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                } else {
                    topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    topBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    flowLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        if(onlyDetail) {
            topBar.setRightText("");
        } else {
            topBar.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
        }
        // The engineering code takes precedence over the step id. If both are missing, no request
        // is sent and every field stays blank.
        if(!TextUtils.isEmpty(engineeringCode)) {
            requestTaskDetail();
        } else if(stepId != -1) {
            requestTaskDetailByStepId();
        }
    }


    private void bindTaskInfo(TunnelDzTaskInfo taskInfo){
        engineeringNameItem.setValue(taskInfo.getEngineeringShortName());
        pileNumberItem.setValue(NumberUtils.formatStumpRange("K",taskInfo.getBeginStump(), taskInfo.getEndStump()));
        // Keeps only the text before the first space, so a value holding a date and a time shows
        // just its first part.
        beginDateItem.setValue(taskInfo.getPlanBeginDate().split(" ")[0]);
        acceptTimeItem.setValue(taskInfo.getTaskBeginTime());
        finishTimeItem.setValue(taskInfo.getTaskEndTime());
        // The server's code replaces the intent value. This matters when the screen was opened by
        // step id and had no code to begin with.
        engineeringCode = taskInfo.getEngineeringCode();

        // Distance is the end stump minus the begin stump, both parsed as floats. For example,
        // begin "100" and end "250.5" give "150.50m". A parse error is swallowed, and the distance
        // item keeps its previous value.
        try {
            float begin = Float.valueOf(taskInfo.getBeginStump());
            float end = Float.valueOf(taskInfo.getEndStump());
            float distance = end - begin;
            distanceItem.setValue(String.format("%.2fm",distance));
        } catch (Exception e) {

        }

        // Two decimals followed by the unit text. For example, 12.345 and "m³" give "12.35m³".
        weightDesignItem.setValue(String.format("%.2f%s",taskInfo.getDesignQuantity(),taskInfo.getUnit()));

        // A process id of 0 means there is no workflow, so the flow container stays empty.
        if(taskInfo.getProcessId() != 0){
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            if (processFragment == null) {
                processFragment = new TaskStepListFragment();
                Bundle args = new Bundle();
                args.putLong("processId", taskInfo.getProcessId());
                processFragment.setArguments(args);
            }
            // The fragment goes into layout_flow, which stays hidden until the user toggles to the
            // flow view.
            tran.replace(R.id.layout_flow, processFragment);
            tran.commit();
        }

    }

    //运渣车工作统计
    private void requestMechanicalStatistics(String engineeringCode) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", engineeringCode);
        // The mechanical type is fixed to "YZC", so only statistics of that type are requested.
        ToolUtils.putJsonString(jsonObject, "mechanicalTypeCode", "YZC");
        sendRequest(URLManager.GetMechanicalWorkStatistics, jsonObject);
    }

    //转运车信息
    private void requestTransportOrderList(String engineeringCode) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", engineeringCode);
        sendRequest(URLManager.GetTransportWorkOrderList, jsonObject);
    }

    //获取掘进工程任务详情
    private void requestTaskDetail() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", engineeringCode);
        sendRequest(URLManager.GetSlagHoleTaskDetail, jsonObject);
    }

    //根据步骤ID获取任务详情
    private void requestTaskDetailByStepId() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // The long is cast to int for the request body, so only its low 32 bits are sent.
        ToolUtils.putJsonInt(jsonObject, "stepId", (int) stepId);
        sendRequest(URLManager.GetSlagHoleTaskDetailByStepId, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        // Each branch decodes the model for its own action. A decode failure shows the request's
        // format error message and stops that branch.
        if (request.getAction() == URLManager.GetSlagHoleTaskDetail.action) {
            TunnelDzTaskInfo taskInfo = JsonFormat.decodeData(result.getData(), TunnelDzTaskInfo.class);
            if(taskInfo == null) {
                // Returning here means the transport and statistics requests are never sent for an
                // undecodable task.
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if(taskInfo != null) {
                bindTaskInfo(taskInfo);
            }
            // Both follow-up requests are sent back to back with the response's engineering code.
            // Their results arrive on their own in the branches below.
            requestTransportOrderList(taskInfo.getEngineeringCode());
            requestMechanicalStatistics(taskInfo.getEngineeringCode());
        } else if (request.getAction() == URLManager.GetMechanicalWorkStatistics.action) {
            List<TypeDeviceStatisticBean> list = JsonFormat.decodeArrayData(result.getData(), TypeDeviceStatisticBean.class);
            if(list == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // An empty list hides the recycler and shows tipText in its place. A non-empty list
            // does the reverse and builds the adapter.
            if(list == null || list.isEmpty()) {
                statisticList.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                statisticList.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                showStatistics(list);
            }
        } else if (request.getAction() == URLManager.GetTransportWorkOrderList.action) {
            TunnelManageStatisticBean data = JsonFormat.decodeData(result.getData(), TunnelManageStatisticBean.class);
            if(data == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // The unit is optional. For example, 3.5 with no unit shows "3.500", and with "m³" it
            // shows "3.500m³".
            if(TextUtils.isEmpty(data.getUnit())) {
                loadValueItem.setValue(String.format("%.3f",data.getRealVolume()));
            } else {
                loadValueItem.setValue(String.format("%.3f%s",data.getRealVolume(),data.getUnit()));
            }
            transferNumItem.setValue(String.format("%d",data.getTransportNum()));
        } else if(request.getAction() == URLManager.GetSlagHoleTaskDetailByStepId.action) {
            // Handled the same way as the engineering-code branch, so both entry points end in the
            // same state.
            TunnelDzTaskInfo taskInfo = JsonFormat.decodeData(result.getData(), TunnelDzTaskInfo.class);
            if(taskInfo == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if(taskInfo != null) {
                bindTaskInfo(taskInfo);
            }
            requestTransportOrderList(taskInfo.getEngineeringCode());
            requestMechanicalStatistics(taskInfo.getEngineeringCode());
        }
    }

    //设备统计信息
    private void showStatistics(List<TypeDeviceStatisticBean> list) {
        // A new adapter is built on each statistics response. engineeringCode has already been set
        // by bindTaskInfo, because statistics are only requested after a bind.
        TransportCarAdapter adapter = new TransportCarAdapter(this, list);
        adapter.setEngineeringCode(engineeringCode);
        statisticList.setLayoutManager(new LinearLayoutManager(getApplication()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        statisticList.setAdapter(adapter);
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Dismisses loading after every request, whether it succeeded or failed.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int availableNetwork, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_order_detail;
    }
}
