/*
 * Shows one receiving task passed in by the launching screen and the vehicles delivering to it.
 * The task's figures fill the summary first; then the vehicle list is fetched, sorted and shown,
 * and the received weight, remaining weight and truck count are worked out again from that list.
 * After the first load, a Handler re-requests the list every REQUEST_INTERVAL until the activity
 * is finishing or destroyed, and pull-to-refresh requests it on demand. Tapping a vehicle posts a
 * receive request; when that succeeds, a toast is shown and the list is reloaded. All responses
 * arrive in onDataSuccess and are told apart by the request's action.
 */
package com.selrelin.jiading.ui.activity.road;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadReceiveDeviceBean;
import com.selrelin.jiading.model.road.RoadWorkReceiveBean;
import com.selrelin.jiading.ui.adapter.road.RoadReceiveDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: 收料进行中详情
 */
public class ReceiveDoingDetailActivity extends BaseActivity {
    private TitleBarView titleBarView;
    private TextView tvPartName;//标段名称
    private TextView tvName1;//计划重量
    private TextView tvName2;//收料重量
    private TextView tvName3;//剩余重量
    private TextView tvName4;//收料车数
    private TextView tvPartReceiveDetail;//标段收料详情

    private RecyclerView rvList;
    private XswipeRefreshLayout refreshLayout;
    private AppCompatTextView tvTip;

    /**
     * Task read from the "task" extra. It is null when the extra is absent, and then the refresh
     * listener and initDefaultValues skip their work, because requestTransportList dereferences
     * it.
     */
    private RoadWorkReceiveBean  roadWorkBean;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast throws ClassCastException if the extra holds some other Serializable type.
        roadWorkBean = (RoadWorkReceiveBean) getIntent().getSerializableExtra("task");
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        tvPartName = findViewById(R.id.text_part_name);
        tvName1 = findViewById(R.id.text_name1);
        tvName2 = findViewById(R.id.text_name2);
        tvName3 = findViewById(R.id.text_name3);
        tvName4 = findViewById(R.id.text_name4);
        tvPartReceiveDetail = findViewById(R.id.text_part_receive_detail);

        rvList = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.layout_refresh);
        tvTip = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

        // With no task, the spinner is stopped at once so it does not spin forever without a
        // request.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> {
            if (roadWorkBean == null) {
                refreshLayout.setRefreshing(false);
                return;
            }
            onCheckAll();
        });
    }

    private void onCheckAll() {
        requestTransportList();
    }

    @Override
    protected void initDefaultValues() {
        if(roadWorkBean == null){
            return;
        }
        tvPartName.setText(roadWorkBean.getEngineeringShortName());
        // Shows at most three decimals and drops trailing zeros, e.g. 12.50 becomes "12.5",
        // 3.14159 becomes "3.142" and 10.0 becomes "10".
        DecimalFormat df = new DecimalFormat("#.###");
        tvName1.setText(String.format("计划重量(%s)：%s",roadWorkBean.getUnit(),df.format(roadWorkBean.getPlanConcrete())));
        tvName2.setText(String.format("收料重量(%s)：%s",roadWorkBean.getUnit(),df.format(roadWorkBean.getUseConcrete())));
        // Remaining weight is plan minus used, e.g. 30 - 12.5 shows "17.5". It goes negative when
        // more was received than planned.
        tvName3.setText(String.format("剩余重量(%s)：%s",roadWorkBean.getUnit(),df.format(roadWorkBean.getPlanConcrete() - roadWorkBean.getUseConcrete())));
        tvName4.setText(String.format("收料车数：%s",roadWorkBean.getReceivingNum() + ""));
        // Loads once now and schedules the first poll. Each poll then schedules the next, so
        // polling starts only when a task is present.
        requestTransportList();
        handler.sendEmptyMessageDelayed(WHAT_REQUEST, REQUEST_INTERVAL);
    }

    private static final int WHAT_REQUEST = 101;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == WHAT_REQUEST) {
                // 启动轮询
                if (!isFinishing()) {
                    requestTransportList();
                    handler.sendEmptyMessageDelayed(WHAT_REQUEST, REQUEST_INTERVAL);
                }
            }
        }
    };

    /**
     * Overwrites the figures taken from the task with totals from the fetched list. Only vehicles
     * in state 5 count: states 5, 5 and 3 with loads 10, 12 and 8 give 2 trucks and 22 received,
     * and remaining is plan minus 22.
     */
    private void updateSummary(List<RoadReceiveDeviceBean> datas){
        int count = 0;
        double receiving = 0;
        for(RoadReceiveDeviceBean item : datas){
            if(item.getState() == 5){
                //收料完成
                count += 1;
                receiving += item.getLoadCapacity();
            }
        }

        DecimalFormat df = new DecimalFormat("#.###");
        tvName2.setText(String.format("收料重量(%s)：%s",roadWorkBean.getUnit(),df.format(receiving)));
        tvName3.setText(String.format("剩余重量(%s)：%s",roadWorkBean.getUnit(),df.format(roadWorkBean.getPlanConcrete() - receiving)));
        tvName4.setText(String.format("收料车数：%s",String.valueOf(count)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(WHAT_REQUEST);
        }
    }

    /**
     * Poll interval in milliseconds, i.e. 10 seconds.
     */
    private static final int REQUEST_INTERVAL = 10 * 1000;

    private void requestTransportList() {
        JSONObject params = ToolUtils.newJsonObject();
        // The list is filtered by the task's applyFormId, so roadWorkBean must be non-null here.
        ToolUtils.putJsonString(params,"applyFormId",roadWorkBean.getApplyFormId());
        sendRequest(URLManager.Get_Transport_List,params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // Every successful response clears the pull spinner and loading dialog, whichever request
        // it answers.
        refreshLayout.setRefreshing(false);
        dismissLoading();

        if (http.getAction() == URLManager.Get_Transport_List.action) {
            // A null result means the data could not be decoded. The toast is shown, and the list
            // and summary on screen keep their previous values.
            List<RoadReceiveDeviceBean> beans = JsonFormat.decodeArrayData(result.getData(), RoadReceiveDeviceBean.class);
            if (beans == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            } else if (beans == null || beans.isEmpty()) {
                // An empty list shows the tip in place of the list. The summary is not recomputed,
                // so it keeps its last values.
                tvTip.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                return;
            } else {
                tvTip.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
            // The list is sorted before the summary is computed. The sort changes only the order,
            // so the totals do not depend on it.
            setupDeviceList(beans);
            updateSummary(beans);

        } else if (http.getAction() == URLManager.AddReceivingAttachment.action) {
            // The receive request succeeded, so the list is reloaded to show the vehicle's new
            // state.
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.receiving_for_success));
            requestTransportList();
        }
    }

    private static final int REQUEST_CODE_ADD_DEVICE = 100;

    /**
     * Runs on every list response, including each poll, and builds a fresh adapter and layout
     * manager each time.
     */
    private void setupDeviceList(List<RoadReceiveDeviceBean> beans) {
        // Orders by state ascending. Within a state, the later acceptFormTime comes first,
        // compared as plain strings. An empty time sorts after any non-empty one.
        Collections.sort(beans, new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return compareDevices((RoadReceiveDeviceBean) left, (RoadReceiveDeviceBean) right);
            }

            public int compareDevices(RoadReceiveDeviceBean left, RoadReceiveDeviceBean right) {
                if (left.getState() == right.getState()) {
                    String time1 = left.getAcceptFormTime();
                    String time2 = right.getAcceptFormTime();
                    // TextUtils.isEmpty treats null as empty, so a null time and "" both become ""
                    // and compare equal.
                    String safe1 = TextUtils.isEmpty(time1) ? "" : time1;
                    String safe2 = TextUtils.isEmpty(time2) ? "" : time2;
                    return safe2.compareTo(safe1);
                } else {
                    if (left.getState() < right.getState()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
        final RoadReceiveDeviceAdapter adapter = new RoadReceiveDeviceAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider added by the previous call, so repeated refreshes do not stack
        // dividers.
        if (rvList.getItemDecorationCount() != 0) {
            rvList.removeItemDecorationAt(0);
        }
        // Adds a divider 1dp high in bgColor between rows.
        rvList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        rvList.setAdapter(adapter);
        adapter.setDevices(beans);
        // Tapping a row sends the receive request for that vehicle straight away.
        adapter.setOnItemClickListenr((item) -> {
            onDeviceClick(item);
        });
    }

    private void onDeviceClick(RoadReceiveDeviceBean item) {
        addReceivingAttachment(item);
    }

    /**
     * Only the server message is shown. The spinner and loading dialog are cleared in
     * onRequestFinished.
     */
    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    /*请求收料*/
    private void addReceivingAttachment(RoadReceiveDeviceBean device) {
        // params is the field inherited from BaseActivity and is replaced for each request. The
        // server takes the vehicle's odd number under the key "id".
        params = new HashMap<>(10);
        params.put("id", device.getOddNum());
        sendRequest(URLManager.AddReceivingAttachment, params);
        // The loading dialog is dismissed by onDataSuccess or onRequestFinished.
        showDefaultLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Resets the loading dialog and the refresh spinner when a request finishes. On failure,
        // onDataFailure does neither.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only for request code 100 and a RESULT_OK result.
        if (requestCode == REQUEST_CODE_ADD_DEVICE && resultCode == RESULT_OK) {
            requestTransportList();
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_receive_doing_detail;
    }
}
