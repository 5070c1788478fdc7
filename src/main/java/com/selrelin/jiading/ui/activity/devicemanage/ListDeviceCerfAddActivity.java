/*
 * Shows a searchable, pull-to-refresh list of document entry records and opens a record's detail
 * screen when a row is tapped. Every onResume and every pull-to-refresh calls loadList, which
 * posts the trimmed search text to QueryAdditionalRecordList. The reply arrives in onDataSuccess
 * or onDataFailure, and onRequestFinished then dismisses the loading indicator. A decoded list
 * either replaces the adapter through showDevices or, when it is empty, is swapped for the tip
 * text. The top bar's left button closes the screen and its right button opens
 * DeviceAllInOutActivity.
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
import com.selrelin.jiading.model.devicemanage.DeviceCerfListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.DeviceCerfListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class ListDeviceCerfAddActivity extends BaseActivity {
    private CommonTopBar topBar;
    private AppCompatEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatImageView iconView;
    private AppCompatTextView tipText;

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.rv_device_add);
        iconView = findViewById(R.id.iv_icon);
        tipText = findViewById(R.id.tv_tip);

        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.document_entry_record));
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
                // Only the type extra, with value 4, is passed to the opened screen.
                ToolUtils.openActivityWithExtra(ListDeviceCerfAddActivity.this, DeviceAllInOutActivity.class, "type", 4);
            }
        });
        // The swipe gesture and onResume share loadList, so both send the same request with
        // whatever keyword is typed at that moment.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListDeviceCerfAddActivity.this.onRefresh();
            }
        });
    }

    private void onRefresh() {
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means that coming back from a screen opened here queries the
        // list again.
        loadList();
    }

    /**
     * 拉取录入记录列表
     */
    private void loadList() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // The keyword is trimmed, so input made only of spaces is sent as an empty string. The
        // text is read when a load starts, so an edit applies only from the next refresh or
        // resume.
        ToolUtils.putJsonString(jsonObject, "keyWord", searchEdit.getText().toString().trim());
        sendRequest(URLManager.QueryAdditionalRecordList, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The spinner is stopped before the action is checked, so it also stops when the reply
        // belongs to a different action.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.QueryAdditionalRecordList.action) {//文件录入记录列表
            refreshLayout.setRefreshing(false);
            List<DeviceCerfListBean> list = JsonFormat.decodeArrayData(result.getData(), DeviceCerfListBean.class);
            // A null list means the data could not be decoded. The toast reports this, and the
            // rows and tip visibility from the last load stay as they were.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else if (!list.isEmpty()) {
                showDevices(list);
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // On failure the screen only shows the message and stops the spinner, and the list keeps
        // whatever was last shown.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void showDevices(List<DeviceCerfListBean> list) {
        // A new adapter is built for every successful load instead of updating the old one, so
        // each click refers to a bean from the latest reply.
        DeviceCerfListAdapter deviceAdapter = new DeviceCerfListAdapter();
        deviceAdapter.setDevices(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration at index 0 is removed before a new one is added, so repeated loads do not
        // stack dividers. The new divider uses an 8 dp size and the bgColor resource.
        if (recyclerView.getItemDecorationCount() != 0)
            recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnClickListener(new DeviceCerfListAdapter.DeviceCerfClickListener() {
            @Override
            public void onItemClick(DeviceCerfListBean deviceListBean) {
                openDetail(deviceListBean);
            }
        });
    }

    /**
     * 跳到详情页面
     *
     * @param bean 列表项
     */
    private void openDetail(DeviceCerfListBean bean) {
        Intent intent = new Intent(this, DeviceAddListDetailActivity.class);
        // The detail screen receives three extras: the record's getProcessOdd value under the key
        // odd, templateType as the string "2" rather than an int, and a comForm tag naming this
        // screen.
        intent.putExtra("odd", bean.getProcessOdd());
        intent.putExtra("templateType", "2");
        intent.putExtra("comForm", "ListDeviceCerfAddActivity");
        startActivity(intent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_add_cerf_device;
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean isNetWorkAvailable) {

    }
}
