/*
 * Shows a device list that the caller passes in the intent, instead of fetching one, and lets the
 * user pick a device to start an in/out flow. The type extra sets the title the same way as in the
 * state-based chooser, and the chosen device goes to FlowDeviceInOutOpActivity with the same
 * extras. onResume redraws from the passed list each time the screen returns, and pull-to-refresh
 * is switched off. onDataSuccess still accepts replies for the two state-query actions and, when
 * one arrives, shows the decoded list.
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
import com.selrelin.jiading.ui.adapter.device.DeviceInOutListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

public class ChooseInOutDeviceForAreaActivity extends BaseActivity {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView deviceListView;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;
    /**
     * Picks the title in initView and is passed on unchanged to the operation screen.
     */
    private int type;
    private int code;
    /**
     * Filled from the "list" extra; it is null when that extra is absent, and onResume treats null
     * the same as an empty list.
     */
    private List<DeviceInOutBean> deviceList;


    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        code = getIntent().getIntExtra("code", 0);
        // The cast is unchecked, so the caller must put a serializable List of DeviceInOutBean
        // under this key; the element type is only checked when an item is read.
        deviceList = (List<DeviceInOutBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_inout_device_list;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.sr_layout);
        deviceListView = findViewById(R.id.rv_device_add);
        tipView = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        // Needs type from initData; 0 or any other value keeps the layout's default title.
        if (type == 1) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), (R.string.play_equipment)));
        } else if (type == 2) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), (R.string.equipment_and_bothered)));
        } else if (type == 4) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), (R.string.document_collection)));
        }
        tipView.setText(ToolUtils.getStringRes(getBaseContext(), (R.string.optional_equipment)));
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
        // The listener is registered, but the layout is disabled just below; this screen takes its
        // data from the intent.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) () -> {
            refreshDevices();
        });
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers both a missing extra and an empty list by showing the tip in place of the
        // RecyclerView.
        if (deviceList == null || deviceList.isEmpty()) {
            deviceListView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            // Runs on every resume, so the adapter is rebuilt from the same intent list each time
            // the screen returns.
            showDevices(deviceList);
            tipView.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int mode, boolean isWifi) {

    }

    private static void refreshDevices() {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils headers, SimpleResult successBody) {
        // The indicator is reset before the action is checked, so any successful reply resets it.
        refreshLayout.setRefreshing(false);
        if (headers.getAction() == URLManager.QueryMechanicalInfoByState.action
                || headers.getAction() == URLManager.QueryAllMechanicalInfoByState.action) {
            List<DeviceInOutBean> devices = JsonFormat.decodeArrayData(successBody.getData(), DeviceInOutBean.class);
            // A null decode keeps the list already shown and only reports a format error.
            if (devices == null) {
                ToastHelper.showToast(headers.getFormatErrorMessage());
                return;
            }
            // A decoded reply replaces what is shown but does not change deviceList, so the next
            // onResume shows the intent list again.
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
     * Uses DeviceInOutListAdapter, unlike the state-query chooser. The first existing decoration
     * is removed before the 8 dp divider is added, so redrawing on each resume does not stack
     * dividers.
     */
    private void showDevices(List<DeviceInOutBean> devices) {
        DeviceInOutListAdapter adapter = new DeviceInOutListAdapter();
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
        openDeviceOp(device);
    }


    /**
     * Sends the same extras as the other in/out chooser: processOdd as "odd", type, templateType
     * as the string "1" and detailType as the int 1.
     */
    private void openDeviceOp(DeviceInOutBean device) {
        Intent intent = new Intent(this, FlowDeviceInOutOpActivity.class);
        intent.putExtra("odd", device.getProcessOdd());
        intent.putExtra("type", type);
        intent.putExtra("templateType", "1");
        intent.putExtra("detailType", 1);
        startActivity(intent);
    }
}
