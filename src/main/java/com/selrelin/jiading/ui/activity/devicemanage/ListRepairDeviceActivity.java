/*
 * Shows a searchable, pull-to-refresh list of equipment maintenance records and opens a record's
 * detail screen when a row is tapped. Every onResume and every pull-to-refresh calls loadList,
 * which posts the trimmed keyword to QueryMaintenanceRecordList. onDataSuccess decodes the reply
 * array and either rebuilds the adapter through showRepairRecords or shows the empty tip.
 * onRequestFinished dismisses the loading indicator after each request. The top bar's left button
 * closes the screen and its right button opens ChooseRepairDeviceActivity.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceRepairRecordListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.DeviceRepairRecordAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 维修记录列表
 */
public class ListRepairDeviceActivity extends BaseActivity {
    private CommonTopBar topBar;
    private AppCompatEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.rv_device_add);
        tipText = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_maintenance));
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
                // No extras are passed. The screen opened here is reached without any record
                // context.
                ToolUtils.openActivity(ListRepairDeviceActivity.this, ChooseRepairDeviceActivity.class);
            }
        });
        // Pull-to-refresh and onResume share loadList, so both send an identical request built
        // from the current search text.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListRepairDeviceActivity.this.onRefresh();
            }
        });
    }

    private void onRefresh() {
        loadList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means that coming back from the choose screen or the detail
        // screen queries the list again.
        loadList();
    }

    /**
     * 拉取维修列表
     */
    private void loadList() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // Trimming turns input made only of spaces into an empty keyword. The text is read only
        // when a load starts, so an edit applies from the next refresh or resume.
        ToolUtils.putJsonString(jsonObject, "keyWord", searchEdit.getText().toString().trim());
        sendRequest(URLManager.QueryMaintenanceRecordList, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The spinner stops before the action check, so it also stops for a reply to another
        // action.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.QueryMaintenanceRecordList.action) {//设备维护记录列表
            refreshLayout.setRefreshing(false);
            List<DeviceRepairRecordListBean> list = JsonFormat.decodeArrayData(result.getData(), DeviceRepairRecordListBean.class);
            // A null list means the reply could not be decoded. A toast shows the format error,
            // and the previous rows and tip visibility are kept.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else if (!list.isEmpty()) {
                showRepairRecords(list);
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                // An empty array hides the list and shows the tip text.
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // On failure the server message is shown and the spinner stops, with the list left as it
        // was.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void showRepairRecords(List<DeviceRepairRecordListBean> list) {
        // A new adapter is created for every successful load, so the click listener always sees
        // beans from the latest reply.
        DeviceRepairRecordAdapter repairAdapter = new DeviceRepairRecordAdapter();
        repairAdapter.setRepairRecords(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration at index 0 is removed before adding, so repeated loads keep a single
        // divider decoration from this method. The divider uses an 8 dp size and the bgColor
        // resource.
        if (recyclerView.getItemDecorationCount() != 0)
            recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(repairAdapter);
        // A row click is routed through onItemClick to openDetail with the bean for that row.
        repairAdapter.setOnClickListener(deviceBean -> onItemClick(deviceBean));
    }

    /**
     * 列表点击事件
     */
    private void onItemClick(DeviceRepairRecordListBean bean) {
        openDetail(bean);
    }


    /**
     * 跳到详情页面
     */
    private void openDetail(DeviceRepairRecordListBean bean) {
        Intent intent = new Intent(this, DeviceAddListDetailActivity.class);
        // The detail screen gets the record's getProcessOdd value under the key odd and
        // templateType as the string "2". No comForm extra is sent from here.
        intent.putExtra("odd", bean.getProcessOdd());
        intent.putExtra("templateType", "2");
        startActivity(intent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_repair_device;
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean isNetWorkAvailable) {

    }
}
