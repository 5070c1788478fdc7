/*
 * Shows a searchable, pull-to-refresh list of mechanical equipment in/out records filtered by the
 * type extra, and opens a record's in/out flow screen when a row is tapped. initData reads the
 * type and code extras. type then drives the title in initView, the inout field in loadList, the
 * extras sent by the top bar's right button and the type handed to the detail screen. A load runs
 * on every resume and every pull-to-refresh. onDataSuccess decodes the reply array and either
 * rebuilds the adapter or shows the empty tip.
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
import com.selrelin.jiading.model.devicemanage.DeviceClearListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.DeviceClearAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备出入库记录列表
 */
public class ListInOutDeviceActivity extends BaseActivity {
    private CommonTopBar topBar;
    private AppCompatEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    /**
     * Comes from the "type" extra and defaults to 0. Values 1 and 2 each pick a title and an inout
     * value; any other value gets neither.
     */
    private int type;
    /**
     * Comes from the "code" extra and defaults to 0. It is used only to forward to
     * DeviceAllInOutActivity.
     */
    private int code;
    private AppCompatImageView iconView;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both extras have to be read before initView and loadList run, because both of those
        // methods branch on type.
        type = getIntent().getIntExtra("type", 0);
        code = getIntent().getIntExtra("code", 0);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.rv_device_add);
        tipText = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        // With type 0 or any value other than 1 or 2, the title is left as the layout provides it.
        if (type == 1) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.play_equipment));
        } else if (type == 2) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_and_bothered));
        }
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
                // Both values go into the map so the clear-top launch gives the next screen the
                // same type and code this screen was opened with.
                Map<String, Object> map = new HashMap<>(10);
                map.put("type", type);
                map.put("code", code);
                ToolUtils.openActivityClearTop(ListInOutDeviceActivity.this, DeviceAllInOutActivity.class, map);
            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListInOutDeviceActivity.this.onRefresh();
            }
        });
    }

    private void onRefresh() {
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume re-runs the query after returning from the flow screen or the all
        // in/out screen.
        loadList();
    }

    /**
     * 拉取列表
     */
    private void loadList() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // Example: type 2 sends inout 2 together with the keyword, while type 0 leaves out inout,
        // so the request carries only keyWord.
        if (type == 1) {
            ToolUtils.putJsonInt(jsonObject, "inout", 1);
        } else if (type == 2) {
            ToolUtils.putJsonInt(jsonObject, "inout", 2);
        }
        // The trimmed keyword is read when the load starts, so a change in the search box takes
        // effect only on the next refresh or resume.
        ToolUtils.putJsonString(jsonObject, "keyWord", searchEdit.getText().toString().trim());
        sendRequest(URLManager.QueryMechanicalInOutList, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The spinner is stopped before the action check, so it also stops for replies to other
        // actions.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.QueryMechanicalInOutList.action) {//机械设备出入记录列表
            refreshLayout.setRefreshing(false);
            List<DeviceClearListBean> list = JsonFormat.decodeArrayData(result.getData(), DeviceClearListBean.class);
            // A null list means decoding failed. The toast reports it, and the rows from the last
            // load stay visible.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());

            } else if (list == null || list.isEmpty()) {
                // An empty array hides the list and shows the tip text.
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                showDevices(list);
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // A failed request shows the server message and stops the spinner, leaving the current
        // rows unchanged.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void showDevices(List<DeviceClearListBean> list) {
        // Each successful load builds a fresh adapter, so clicks always carry beans from the
        // latest reply.
        DeviceClearAdapter deviceAdapter = new DeviceClearAdapter();
        deviceAdapter.setDevices(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration at index 0 is removed before adding, so reloading does not stack
        // dividers. The new divider uses an 8 dp size and the bgColor resource.
        if (recyclerView.getItemDecorationCount() != 0)
            recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(deviceAdapter);
        // A row click goes through onItemClick to openDetail with that row's bean.
        deviceAdapter.setOnClickListener(deviceBean -> onItemClick(deviceBean));
    }

    /**
     * 列表点击事件
     */
    private void onItemClick(DeviceClearListBean bean) {
        openDetail(bean);
    }


    /**
     * 跳到详情页面
     */
    private void openDetail(DeviceClearListBean bean) {
        Intent intent = new Intent(this, FlowDeviceInOutOpActivity.class);
        // templateType is sent as the string "2" and detailType as the int 2, while type forwards
        // this screen's own type so the flow screen gets the same value.
        intent.putExtra("templateType", "2");
        intent.putExtra("odd", bean.getProcessOdd());
        intent.putExtra("type", type);
        intent.putExtra("detailType", 2);
        startActivity(intent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_clear_device;
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean isNetWorkAvailable) {

    }
}
