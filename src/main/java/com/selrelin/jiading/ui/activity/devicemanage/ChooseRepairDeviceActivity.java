/*
 * Lists devices in state 1 so the user can pick one and open the repair flow for it. The query is
 * sent once from initDefaultValues and again on each pull-to-refresh, but not on resume, so
 * returning from the repair screen keeps the old list until the user refreshes. onDataSuccess
 * receives each reply and either rebuilds the list or shows the empty tip. A tap passes the
 * device's process number to FlowDeviceRepairOpActivity.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceInOutBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.DeviceInOutAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class ChooseRepairDeviceActivity extends BaseActivity {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView deviceListView;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_repair_device_list;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.sr_layout);
        deviceListView = findViewById(R.id.rv_device_add);
        tipView = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        // The title is fixed because this screen reads no extras.
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), (R.string.equipment_maintenance)));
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
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) this::refreshDevices);
    }

    private void refreshDevices() {
        requestDevices();
    }

    /**
     * Sends the first request; nothing appears until onDataSuccess receives the reply.
     */
    @Override
    protected void initDefaultValues() {
        requestDevices();
    }

    @Override
    public void handleNetworkChange(int mode, boolean isWifi) {

    }

    /**
     * Always asks for state 1 through QueryMechanicalInfoByState; this screen never uses the
     * QueryAll endpoint.
     */
    private void requestDevices() {
        JSONObject obj = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(obj, "state", 1);
        sendRequest(URLManager.QueryMechanicalInfoByState, obj);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils headers, SimpleResult successBody) {
        // Reset on any successful reply. Failures reset it in onDataFailure, while
        // onRequestFinished only hides the loading view.
        refreshLayout.setRefreshing(false);
        if (headers.getAction() == URLManager.QueryMechanicalInfoByState.action) {
            List<DeviceInOutBean> devices = JsonFormat.decodeArrayData(successBody.getData(), DeviceInOutBean.class);
            // When decoding fails, the previous list stays and a format-error toast is shown.
            if (devices == null) {
                ToastHelper.showToast(headers.getFormatErrorMessage());
                return;
            }
            // A non-empty list shows the RecyclerView and hides the tip; an empty one does the
            // reverse.
            if (!devices.isEmpty()) {
                showDevices(devices);
                tipView.setVisibility(View.GONE);
                deviceListView.setVisibility(View.VISIBLE);
            } else {
                deviceListView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils headers, SimpleResult successBody) {
        ToastHelper.showToast(successBody.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils headers) {
        dismissLoading();
    }


    /**
     * Rebuilds the adapter and layout manager on every reply, and removes the first existing
     * decoration so refreshes keep one 8 dp divider.
     */
    private void showDevices(List<DeviceInOutBean> devices) {
        DeviceInOutAdapter adapter = new DeviceInOutAdapter();
        adapter.setDevices(devices);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        deviceListView.setItemAnimator(new DefaultItemAnimator());
        if (deviceListView.getItemDecorationCount() != 0) {
            deviceListView.removeItemDecorationAt(0);
        }
        deviceListView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        deviceListView.setAdapter(adapter);
        adapter.setOnClickListener(this::onDeviceClick);
    }

    private void onDeviceClick(DeviceInOutBean device) {
        openRepairOp(device);
    }


    /**
     * Unlike the in/out screens, the key here is "processOdd", and the only other extra is
     * templateType, sent as the string "1".
     */
    private void openRepairOp(DeviceInOutBean device) {
        Intent intent = new Intent(this, FlowDeviceRepairOpActivity.class);
        intent.putExtra("processOdd", device.getProcessOdd());
        intent.putExtra("templateType", "1");
        startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
