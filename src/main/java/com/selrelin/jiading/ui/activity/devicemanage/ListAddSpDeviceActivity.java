/*
 * Shows the records QueryMechanicalApplyRecordByAccount returns for category "2", filtered by the
 * text in the search field, with actions to view, edit or cancel each record. Lookups all pass
 * through queryDevices, triggered on resume, by pull-to-refresh, by each change to the search text
 * and after a successful cancel. Results come back through onDataSuccess and onDataFailure. The
 * loading indicator is dismissed in onRequestFinished. A non-empty result builds a fresh
 * AddDeviceAdapter whose callbacks open DeviceAddListDetailActivity or confirm and send
 * CancelMechanicalProcess.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.AddDeviceListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.AddDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmDisDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The view fields are filled by initView and used without null checks by the event setup and
 * response callbacks, which therefore rely on initView running first.
 */
public class ListAddSpDeviceActivity extends BaseActivity {
    private CommonTopBar topBar;
    private AppCompatEditText keyEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_add_spcail_device;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        keyEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.rv_device_add);
        tipText = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        tipText = findViewById(R.id.tv_tip);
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
                // The add button launches DeviceFormOperateActivity with this screen's fixed
                // template and step codes.
                Map<String, Object> params = new HashMap<>(10);
                params.put("templateCode", "TZDIT0101");
                params.put("stepCode", "TZDI001");
                ToolUtils.openActivityClearTop(ListAddSpDeviceActivity.this, DeviceFormOperateActivity.class, params);
            }
        });
        // A refresh re-sends the current search text, so pulling down keeps the list filtered.
        refreshLayout.setOnRefreshListener(this::refreshList);
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Queries on every edit, trimmed as refresh and resume trim it.
            // Each keystroke sends its own request.
            @Override
            public void afterTextChanged(Editable s) {
                queryDevices(s.toString().trim());
            }
        });
    }

    /**
     * Reads the search field each time, so the query always uses the text currently shown.
     */
    private void refreshList() {
        queryDevices(keyEdit.getText().toString().trim());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list, so records added, edited or cancelled on the screens
        // opened from here are current on return.
        queryDevices(keyEdit.getText().toString().trim());
    }

    /**
     * For input " crane" the body is {"keyWord":"crane","categories":"2"}. An empty field gives an
     * empty keyword. The categories value selects this screen's records.
     */
    private void queryDevices(String keyWord) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "keyWord", keyWord);
        ToolUtils.putJsonString(jsonObject, "categories", "2");
        sendRequest(URLManager.QueryMechanicalApplyRecordByAccount, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The spinner is cleared only in the query branch. A cancel response leaves it to the
        // query that branch sends.
        if (httpUtils.getAction() == URLManager.QueryMechanicalApplyRecordByAccount.action) {
            refreshLayout.setRefreshing(false);
            // A null decode result is reported as a format error, and the rows and visibility on
            // screen stay unchanged.
            List<AddDeviceListBean> addDeviceListBeans = JsonFormat.decodeArrayData(result.getData(), AddDeviceListBean.class);
            if (addDeviceListBeans == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                // Any record rebuilds the list and hides the tip. An empty list hides the rows and
                // shows the tip instead of leaving old entries.
                if (!addDeviceListBeans.isEmpty()) {
                    showDeviceList(addDeviceListBeans);
                    tipText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                }
            }
        } else if (httpUtils.getAction() == URLManager.CancelMechanicalProcess.action) {
            // On a successful cancel, the server message is shown and the list is reloaded with
            // the current keyword.
            ToastHelper.showToast(result.getMessage());
            queryDevices(keyEdit.getText().toString().trim());
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // On failure the existing rows stay. Only the message and the spinner change.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Called for every request, whether it succeeded or failed.
        dismissLoading();
    }

    private void showDeviceList(List<AddDeviceListBean> addDeviceListBeans) {
        // A new adapter and layout manager are created for every result, and the action listener
        // goes on the adapter after setAdapter.
        AddDeviceAdapter addDeviceAdapter = new AddDeviceAdapter();
        addDeviceAdapter.setDevices(addDeviceListBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Dropping decoration 0 before adding a new one keeps a single divider. A reload with one
        // decoration present removes it, then adds one, leaving a count of 1.
        int cnt = recyclerView.getItemDecorationCount();
        if (cnt != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Rows are separated by 8 dp, converted to pixels, in bgColor.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(addDeviceAdapter);
        addDeviceAdapter.setOnDeviceActionListener(new AddDeviceAdapter.OnDeviceActionListener() {
            @Override
            public void onRest(AddDeviceListBean bean) {
                // Cancelling a record first goes through a confirmation dialog.
                confirmCancel(bean);
            }

            @Override
            public void onEdit(AddDeviceListBean bean) {
                // Edit and row taps differ only in templateType: "1" for edit, "2" for a plain
                // tap.
                openDetail(bean, "1");
            }

            @Override
            public void onItemClick(AddDeviceListBean bean) {
                openDetail(bean, "2");
            }
        });
    }

    /**
     * Extras are the record's process odd as "odd", the mode string as "templateType" and an int 1
     * as "isEdit", the same for both modes.
     */
    private void openDetail(AddDeviceListBean bean, String mode) {
        Intent intent = new Intent(this, DeviceAddListDetailActivity.class);
        intent.putExtra("odd", bean.getProcessOdd());
        intent.putExtra("templateType", mode);
        intent.putExtra("isEdit", 1);
        startActivity(intent);
    }

    private void confirmCancel(AddDeviceListBean bean) {
        // The message and both button labels come from string resources. Declining does nothing
        // further.
        ConfirmDisDialog confirmDisDialog = new ConfirmDisDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.confirm_to_cancel),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        confirmDisDialog.setListener(new ConfirmDisDialog.DialogButtonListener() {
            @Override
            public void onConfirm() {
                cancelProcess(bean);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDisDialog.show();
    }

    /**
     * Sends the record's processOdd. The reply lands in onDataSuccess, which toasts the message
     * and reloads the list.
     */
    private void cancelProcess(AddDeviceListBean bean) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "processOdd", bean.getProcessOdd());
        sendRequest(URLManager.CancelMechanicalProcess, jsonObject);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkChange, boolean isNetworkAvailable) {

    }

    /**
     * Nothing is reset here, so the list and tip keep the visibility given by the layout until a
     * query result sets them.
     */
    @Override
    protected void initDefaultValues() {

    }
}
