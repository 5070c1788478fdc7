/*
 * Lists devices filtered by state so the user can pick one and start an in/out flow on it. Two int
 * extras drive the screen: type picks the title and the state value sent, and code picks which
 * query endpoint is used. The list is requested in onResume, so it reloads each time the screen
 * comes back to the front, and pull-to-refresh sends the same request. Each successful reply
 * rebuilds the adapter, and a tapped row goes to FlowDeviceInOutOpActivity.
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

public class ChooseInOutDeviceActivity extends BaseActivity {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView deviceListView;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;
    /**
     * The values checked are 1, 2 and 4; any other value keeps the default title and sends no
     * state filter.
     */
    private int type;
    /**
     * Only 2 is checked, and it switches to the QueryAll endpoint; every other value, including
     * the default 0, uses QueryMechanicalInfoByState.
     */
    private int code;

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        code = getIntent().getIntExtra("code", 0);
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
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        // Reads type, so initData must have run first. A missing extra gives 0, which matches no
        // branch.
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
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) this::refreshDevices);
    }

    /**
     * Requesting here instead of in initDefaultValues reloads the list on every resume, for
     * example after returning from the operation screen, so state changes made there show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestDevices();

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int mode, boolean isWifi) {

    }

    private void requestDevices() {

        JSONObject obj = ToolUtils.newJsonObject();
        // Type 1 asks for state 3, while types 2 and 4 both ask for state 1.
        if (type == 1) {
            ToolUtils.putJsonInt(obj, "state", 3);
        } else if (type == 2) {
            ToolUtils.putJsonInt(obj, "state", 1);
        } else if (type == 4) {
            ToolUtils.putJsonInt(obj, "state", 1);
        }
        if (code == 2) {
            sendRequest(URLManager.QueryAllMechanicalInfoByState, obj);
        } else {
            sendRequest(URLManager.QueryMechanicalInfoByState, obj);
        }
    }

    private void refreshDevices() {
        requestDevices();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils headers, SimpleResult successBody) {
        // The indicator stops on any successful reply before the action is checked. Failures stop
        // it in onDataFailure, while onRequestFinished only hides the loading view.
        refreshLayout.setRefreshing(false);
        if (headers.getAction() == URLManager.QueryMechanicalInfoByState.action
                || headers.getAction() == URLManager.QueryAllMechanicalInfoByState.action) {
            List<DeviceInOutBean> devices = JsonFormat.decodeArrayData(successBody.getData(), DeviceInOutBean.class);
            // When decoding fails, the old list stays on screen and only a format-error toast
            // appears.
            if (devices == null) {
                ToastHelper.showToast(headers.getFormatErrorMessage());
                return;
            }
            // An empty list hides the RecyclerView and shows the tip text set in initView.
            if (devices.size() == 0) {
                deviceListView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            if (!devices.isEmpty()) {
                showDevices(devices);
                tipView.setVisibility(View.GONE);
                deviceListView.setVisibility(View.VISIBLE);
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
     * Each call sets a new adapter and layout manager. The first existing decoration is removed
     * beforehand, so repeated refreshes keep a single 8 dp divider instead of adding one per call.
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
        openDeviceOp(device);
    }


    /**
     * Forwards the device's processOdd as "odd" and this screen's type. templateType is sent as
     * the string "1" but detailType as the int 1, so the receiving screen must read each with the
     * matching getter.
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
