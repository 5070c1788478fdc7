/*
 * Lets the user tick devices from a list handed over by the caller, then either returns the ticked
 * devices or asks the server to change their work state, depending on maulType from the intent.
 * The title follows maulType (1 add, 2 stop, 3 remove), and each incoming device is unticked
 * before display. The top bar's right button collects the ticked rows: for 3 they go back to the
 * caller with its index through setResult, and for 2 an UpdateMechanicalWorkState request is sent
 * whose success shows a toast and closes the screen. For maulType 1 the right button does nothing
 * with the selection.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.ui.adapter.tunnel.TunnelDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 修改设备状态
public class TunnelChangeDeviceStateActivity extends BaseActivity {

    private int type;
    private CommonTopBar topBar;        // 标题栏
    private int maulType;               // 1.添加 2.停用 3.移除
    /**
     * Index supplied by the caller, default -1, echoed back unchanged with the returned selection.
     */
    private int index;
    private RecyclerView recyclerView;  // 列表
    private List<TunnelDeviceBean> deviceList; // 带修改列表
    private TunnelDeviceAdapter adapter;    // 列表适配器

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        maulType = getIntent().getIntExtra("maulType", 0);
        // The list comes in as a serializable extra; if the extra is absent it is null, no adapter
        // is built and the right button does nothing.
        deviceList = (List<TunnelDeviceBean>) getIntent().getSerializableExtra("list");
        index = getIntent().getIntExtra("index", -1);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        recyclerView = findViewById(R.id.rv_device);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                TunnelChangeDeviceStateActivity.this.finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
                submitSelection();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        if (maulType == 1) {
            topBar.setTitle(ToolUtils.getStringRes(
                    getBaseContext(), R.string.add_equipment));
        } else if (maulType == 3) {
            topBar.setTitle(ToolUtils.getStringRes(
                    getBaseContext(), R.string.remove_the_device));
        } else if (maulType == 2) {
            topBar.setTitle(ToolUtils.getStringRes(
                    getBaseContext(), R.string.stop_the_equipment));
        }
        if (deviceList != null) {
            setupRecycler(deviceList);
        }
    }

    // 填充列表
    private void setupRecycler(List<TunnelDeviceBean> devices) {
        for (TunnelDeviceBean bean : devices) {
            // Every device starts unticked, whatever choice state the caller sent.
            bean.setChoosed(false);
        }
        adapter = new TunnelDeviceAdapter();
        adapter.setDevices(devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(TunnelChangeDeviceStateActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes an existing first decoration before adding one, so calling this again does not
        // stack a second divider.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(TunnelChangeDeviceStateActivity.this,
                0,
                ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));

        recyclerView.setAdapter(adapter);
    }

    private void submitSelection() {
        // The adapter is null when no list was passed in.
        if (adapter != null) {
            List<TunnelDeviceBean> list = adapter.getDevices();
            if (list != null) {
                List<TunnelDeviceBean> resultDatas = new ArrayList<>();
                for (TunnelDeviceBean bean : list) {
                    if (bean.isChoosed()) {
                        resultDatas.add(bean);
                    }
                }
                // If no row is ticked, nothing happens and the screen stays open.
                if (resultDatas.size() > 0) {
                    if (maulType == 3) {
                        returnResult(resultDatas);
                    } else if (maulType == 2) {
                        updateDeviceState(resultDatas);
                    }
                }
            }
        }

    }

    private void returnResult(List<TunnelDeviceBean> resultDatas) {
        Intent intent = new Intent();
        intent.putExtra("index", index);
        // Needs a Serializable list; the ArrayList built in submitSelection qualifies.
        intent.putExtra("list", (Serializable) resultDatas);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateDeviceState(List<TunnelDeviceBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // Collects the mechanical ids of all chosen devices into one list sent in a single
        // request.
        List<Integer> mechanicalId = new ArrayList<>();
        for (TunnelDeviceBean bean : beans) {
            mechanicalId.add(bean.getMechanicalId());
        }
        Map<String, Object> params = new HashMap<>(10);
        // All selected devices are sent under the engineeringCode of the first one.
        params.put("engineeringCode", beans.get(0).getEngineeringCode());
        params.put("mechanicalId", mechanicalId);
        if (maulType == 2) {
            // State 4 is added only for the stop mode; this method is reached only from that mode
            // in submitSelection.
            params.put("state", 4);
        }
        sendRequest(URLManager.UpdateMechanicalWorkState, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult successResult) {
        super.onDataSuccess(httpUtils, successResult);
        // Only the state-update action is handled; a success toast is shown and the screen closes
        // without returning a result.
        if (httpUtils.getAction() == URLManager.UpdateMechanicalWorkState.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(
                    getBaseContext(),
                    R.string.device_status_update_successful));
            finish();
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int appNetworkState, boolean isNetworkRestored) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_device_state;
    }

}
