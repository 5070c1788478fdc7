/*
 * Shows the statistics of one work order and its sub-orders in one of three modes, chosen by the
 * "type" extra: excavator shift, slag-truck order or other machinery. initData reads the keys that
 * mode needs. initDefaultValues wires the list adapter, relabels summary rows and sends the mode's
 * request. onDataSuccess decodes the reply, fills the summary rows and passes the row list to the
 * adapter. The decoded reply stays in a field so a later tap in onItemClick reads the same list
 * the adapter shows and opens the matching finish-detail screen.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.OtherDeviceList;
import com.selrelin.jiading.model.earthwork.SlagCarList;
import com.selrelin.jiading.model.earthwork.WjjListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.slagcar.SlagCarFinishDetailActivity;
import com.selrelin.jiading.ui.activity.earthwork.specialwork.SpDeviceFinishDetailActivity;
import com.selrelin.jiading.ui.adapter.earthwork.order.SingleOrderStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 * 单个工单统计详情
 */
public class SingleOrderStatisticsDetailActivity extends BaseActivity implements SingleOrderStatisticsAdapter.OnItemClickListener, CommonTopBar.TopBarButtonListener {
    /**
     * Mode read once from the intent; it selects the request, the adapter layout, the labels and
     * the click target, so every switch on it must list the same three cases.
     */
    private int orderType;
    private CommonTopBar topBar;
    /**
     * Exactly one of these three fields is filled, by the response matching orderType; onItemClick
     * reads only that one.
     */
    private WjjListBean wjjData;
    private SlagCarList slagCarData;
    private OtherDeviceList otherDeviceData;
    /**
     * Five summary rows; only the first four are filled in any mode, and their labels are changed
     * per mode in initDefaultValues.
     */
    private ItemView deviceCodeItem, deviceNameItem, carCountItem, volumeItem, extraItem;
    private RecyclerView recyclerView;
    private SingleOrderStatisticsAdapter adapter;
    /**
     * Key values from the intent; each mode reads only two of them and the rest stay 0.
     */
    private int taskOwnerId, carId, deviceId;
    private String taskOdd;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing "type" extra gives 0, so the screen falls back to the excavator-shift mode.
        orderType = getIntent().getIntExtra("type", 0); // 0 挖机台班 1 渣土车工单 2 其他工机械
        switch (orderType) {
            case 0:
                // 挖机台班
                taskOdd = getIntent().getStringExtra("taskOdd");
                // deviceId is shared by modes 0 and 2; mode 1 uses carId instead.
                deviceId = getIntent().getIntExtra("deviceId", 0);
                break;
            case 1:
                // 渣土车工单
                taskOdd = getIntent().getStringExtra("taskOdd");
                carId = getIntent().getIntExtra("carId", 0);
                break;
            case 2:
                // 其他工机械
                taskOwnerId = getIntent().getIntExtra("taskOwnerId", 0);
                deviceId = getIntent().getIntExtra("deviceId", 0);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_order_statistics_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        deviceCodeItem = findViewById(R.id.item_1);
        deviceNameItem = findViewById(R.id.item_2);
        carCountItem = findViewById(R.id.item_3);
        volumeItem = findViewById(R.id.item_4);
        extraItem = findViewById(R.id.item_5);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter gets orderType too, so its rows match the list type set later in
        // onDataSuccess.
        adapter = new SingleOrderStatisticsAdapter(this, orderType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Mode 1 keeps the layout's default labels; modes 0 and 2 replace the labels of rows 3 and
        // 4 before the data arrives.
        switch (orderType) {
            case 0:
                // 挖机台班
                carCountItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.man_hour));
                volumeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.loading_quantity_car_count));
                onError2();
                break;
            case 1:
                // 渣土车工单
                onCheckAll();
                break;
            case 2:
                // 其他工机械
                carCountItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.man_hour));
                volumeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.journey));
                onUncheckAll();
                break;
        }
    }

    /**
     * Asks for the excavator-shift statistics by task number and device, then shows the loading
     * dialog until onRequestFinished dismisses it.
     */
    private void onError2() {
        // params is rebuilt on each request so keys from another mode never leak into this one.
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("deviceId", deviceId);
        sendRequest(URLManager.Get_WJJ_By_TaskOdd_And_OrderOdd, params);
        showDefaultLoading();
    }

    /**
     * Asks for the slag-truck order list by task number and car id.
     */
    private void onCheckAll() {
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("carId", carId);
        sendRequest(URLManager.Get_Car_Order_List_By_CarId_And_TaskOdd, params);
        showDefaultLoading();
    }

    /**
     * Asks for the other-machinery list by owner id and device id.
     */
    private void onUncheckAll() {
        params = new HashMap<>(10);
        params.put("taskOwnerId", taskOwnerId);
        params.put("deviceId", deviceId);
        sendRequest(URLManager.Get_Other_Device_List, params);
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The reply is routed by comparing the request's action with each endpoint's action, so
        // each branch decodes only its own response type.
        if (httpUtils.getAction() == URLManager.Get_WJJ_By_TaskOdd_And_OrderOdd.action) {
            wjjData = (WjjListBean) JsonFormat.decodeData(simpleResult.getData(), WjjListBean.class);
            // Undecodable data shows the format-error toast and leaves the summary rows and list
            // untouched.
            if (wjjData == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty or missing list is not passed to the adapter, so it keeps whatever rows it
            // had.
            if (wjjData.list != null && wjjData.list.size() > 0) {
                adapter.setWjjItems(wjjData.list);
            }
            deviceCodeItem.setValue(wjjData.deviceCode);
            deviceNameItem.setValue(wjjData.deviceRealName);
            // Units are added as text; an excavatorVolume of 120 shows as "120m³".
            volumeItem.setValue(wjjData.excavatorVolume + "m³");
            // The car count gets the localized "car" word appended, e.g. 8 followed by that
            // string.
            carCountItem.setValue(wjjData.carCount + ToolUtils.getStringRes(getBaseContext(), R.string.car));
        } else if (httpUtils.getAction() == URLManager.Get_Car_Order_List_By_CarId_And_TaskOdd.action) {
            slagCarData = (SlagCarList) JsonFormat.decodeData(simpleResult.getData(), SlagCarList.class);
            if (slagCarData == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (slagCarData.carOrderList != null && slagCarData.carOrderList.size() > 0) {
                adapter.setSlagCars(slagCarData.carOrderList);
            }
            deviceCodeItem.setValue(slagCarData.carCode);
            deviceNameItem.setValue(slagCarData.driverName);
            volumeItem.setValue(slagCarData.orderVolume + "m³");
            carCountItem.setValue(slagCarData.carCount + ToolUtils.getStringRes(getBaseContext(), R.string.car));
        } else if (httpUtils.getAction() == URLManager.Get_Other_Device_List.action) {
            otherDeviceData = (OtherDeviceList) JsonFormat.decodeData(simpleResult.getData(), OtherDeviceList.class);
            if (otherDeviceData == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (otherDeviceData.otherDeviceList != null && otherDeviceData.otherDeviceList.size() > 0) {
                adapter.setOtherDevices(otherDeviceData.otherDeviceList);
            }
            deviceCodeItem.setValue(otherDeviceData.deviceCode);
            deviceNameItem.setValue(otherDeviceData.driverName);
            // Mileage is shown in kilometres, e.g. 35 becomes "35km".
            volumeItem.setValue(otherDeviceData.mileage + "km");
            // Unlike the other modes, carNum is shown with no unit appended.
            carCountItem.setValue(otherDeviceData.carNum);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Failures show the server message only; the rows keep their previous values.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs for each request so the dialog opened by the three request methods is always
        // closed.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int connectionType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onItemClick(int position) {
        // The tapped position indexes the list that was handed to the adapter in onDataSuccess, so
        // the tap relies on that response having arrived.
        params = new HashMap<>(10);
        switch (orderType) {
            case 0:
                // 挖机台班
                params.put("orderOdd", wjjData.list.get(position).orderOdd);
                params.put("deviceId", wjjData.list.get(position).deviceId);
                ToolUtils.openActivityClearTop(this, SlagCarFinishDetailActivity.class, params);
                break;
            case 1:
                // 渣土车工单
                params.put("orderOdd", slagCarData.carOrderList.get(position).orderOdd);
                params.put("taskOdd", slagCarData.carOrderList.get(position).taskOdd);
                ToolUtils.openActivityClearTop(this, SlagCarFinishDetailActivity.class, params);
                break;
            case 2:
                // 其他工机械
                params.put("orderOdd", otherDeviceData.otherDeviceList.get(position).workingHoursRecordId + "");
                ToolUtils.openActivityClearTop(this, SpDeviceFinishDetailActivity.class, params);
                break;
        }
    }
}
