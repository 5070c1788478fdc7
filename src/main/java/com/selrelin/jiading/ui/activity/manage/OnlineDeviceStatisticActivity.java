/*
 * Lists on-site equipment grouped by the areas the server returns and opens a device's detail
 * screen when one is tapped. initDefaultValues sets up the list, sends the device list request for
 * the current project and sets the title. The success handler decodes deptAreaList into
 * DeviceWorkAreaInfo entries and hands them to the adapter. Both back press and the title bar's
 * return button close the screen.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.DeviceWorkAreaInfo;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.device.CarDetailActivity;
import com.selrelin.jiading.ui.adapter.list2.DeviceStatisticAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//在场设备统计（第2层）
public class OnlineDeviceStatisticActivity extends BaseActivity {
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private DeviceStatisticAdapter deviceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_online_device_statistic;
    }

    @Override
    public void handleNetworkChange(int type, boolean on) {

    }

    @Override
    public void initData(Bundle bundle) {
        // The adapter is created here because initEvent attaches its click listener, which needs
        // the adapter to exist.
        deviceAdapter = new DeviceStatisticAdapter(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> {
            closePage();
        });

        deviceAdapter.setOnItemClickListener(device -> {
            openDeviceDetail(device);
        });
    }

    private void closePage() {
        finish();
    }

    /**
     * The detail screen gets the device id and an isCar flag that is true for any non-zero type,
     * so type 0 sends false and type 2 sends true.
     */
    private void openDeviceDetail(DeviceWorkAreaInfo.DeviceInfo device) {
        Intent intent = new Intent(this, CarDetailActivity.class);
        intent.putExtra("id", device.getDeviceId());
        intent.putExtra("isCar", device.getType() != 0);
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(deviceAdapter);

        // The request goes out before the title is set, because the label does not depend on the
        // response.
        requestDeviceList();

        // A non-zero project mode puts the default project's name in the title. Otherwise the
        // plain equipment string is used.
        if (AppConfig.projectMode != 0) {
            titleBar.setLabel(String.format("在场设备（%s）", UserInfo.getInstance().getAccountConfigure().getDefaultProName()));
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_presence_of_equipment));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils sender, SimpleResult result) {
        // No action check is made here: the device list is the only request this screen sends, so
        // every success is read as that list.
        JSONObject jsonObject = ToolUtils.parseJsonObject(result.getData());
        if (jsonObject != null && jsonObject.has("deptAreaList")) {
            JSONArray jsonArray = ToolUtils.getJsonArray(jsonObject, "deptAreaList");
            if (jsonArray != null) {
                List<DeviceWorkAreaInfo> deviceWorkAreaInfos = JsonFormat.decodeArrayData(jsonArray.toString(), DeviceWorkAreaInfo.class);
                // An empty decoded list is still set, which clears the rows. A missing key, a null
                // array or a failed decode keeps the old rows and shows the format error instead.
                if (deviceWorkAreaInfos != null) {
                    deviceAdapter.setData(deviceWorkAreaInfos);
                    deviceAdapter.notifyDataSetChanged();
                    return;
                }
            }
            ToastHelper.showToast(sender.getFormatErrorMessage());
        } else {
            ToastHelper.showToast(sender.getFormatErrorMessage());
        }
    }

    @Override
    public void onDataFailure(HttpUtils sender, SimpleResult result) {
        // Failures only show the server message, and the list keeps what it had.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils req) {
        dismissLoading();
    }

    private void requestDeviceList() {
        // The loading indicator shown here is hidden again in onRequestFinished.
        showDefaultLoading();
        Map<String, Object> param = new HashMap<>(10);
        param.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Device_Statistics_Second_List, param);
    }
}
