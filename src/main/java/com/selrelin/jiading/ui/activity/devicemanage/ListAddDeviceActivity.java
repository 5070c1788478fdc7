/*
 * Lists the records that QueryMechanicalApplyRecordByAccount returns for category "1", filtered by
 * a search keyword, and lets the user open, edit or cancel each record. Every lookup goes through
 * queryDevices, which sends the trimmed search text. It runs on resume, on pull-to-refresh, on
 * each edit of the search field and after a cancel succeeds. Responses arrive in onDataSuccess or
 * onDataFailure, and onRequestFinished then dismisses the loading indicator. A non-empty result
 * rebuilds the list adapter, whose row callbacks either open DeviceAddListDetailActivity or show a
 * confirm dialog that sends CancelMechanicalProcess.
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
 * The view fields are looked up once in initView. initEvent, initDefaultValues and the response
 * handlers dereference them without null checks, so those calls depend on initView having run
 * first.
 */
public class ListAddDeviceActivity extends BaseActivity {

    private CommonTopBar topBar;
    private AppCompatEditText keyEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_add_normal_device;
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
                // The add button opens the entry form with a fixed template code and step code as
                // its two parameters.
                Map<String, Object> params = new HashMap<>(10);
                params.put("templateCode", "CGDIT0101");
                params.put("stepCode", "CGDI001");
                ToolUtils.openActivityClearTop(ListAddDeviceActivity.this, DeviceFormOperateActivity.class, params);
            }
        });
        // Pull-to-refresh reuses the current search text, so a refreshed list keeps the active
        // filter instead of showing every record.
        refreshLayout.setOnRefreshListener(this::refreshList);
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Queries on every edit, trimmed as refresh and resume send it.
            // Each change sends its own request.
            @Override
            public void afterTextChanged(Editable s) {
                queryDevices(s.toString().trim());
            }
        });
    }

    /**
     * Reads the field at call time rather than caching the keyword, so it always matches what is
     * on screen.
     */
    private void refreshList() {
        queryDevices(keyEdit.getText().toString().trim());
    }

    @Override
    protected void initDefaultValues() {
        // The list starts visible and the empty-state tip hidden. onDataSuccess swaps the two
        // whenever a decoded result turns out to be empty.
        tipText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        // Re-querying on each resume means that coming back from the form or detail screens
        // started here shows the server's current list.
        super.onResume();
        queryDevices(keyEdit.getText().toString().trim());
    }

    /**
     * Builds a body such as {"keyWord":"pump","categories":"1"} from input "  pump ". A blank
     * field sends an empty keyword. Only the categories value ties this screen to its set of
     * records.
     */
    private void queryDevices(String keyWord) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "keyWord", keyWord);
        ToolUtils.putJsonString(jsonObject, "categories", "1");
        sendRequest(URLManager.QueryMechanicalApplyRecordByAccount, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Clears the refresh spinner for every successful response, including the cancel response
        // that has no list of its own.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.QueryMechanicalApplyRecordByAccount.action) {
            refreshLayout.setRefreshing(false);
            // A null list means result.getData() could not be decoded as an array of records. That
            // case only shows a format-error toast and leaves the current rows and visibility as
            // they were.
            List<AddDeviceListBean> addDeviceListBeans = JsonFormat.decodeArrayData(result.getData(), AddDeviceListBean.class);
            if (addDeviceListBeans == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                // With at least one record the adapter is rebuilt. With zero records the list is
                // hidden and the tip shown, so stale rows are not left visible.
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
            // After a cancel succeeds, the server's message is shown and the list is reloaded with
            // the same keyword so the cancelled record's new state appears.
            ToastHelper.showToast(result.getMessage());
            queryDevices(keyEdit.getText().toString().trim());
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // A failed request keeps the previous list and only reports the message and stops the
        // spinner.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs for each request, whichever of the two result callbacks fired.
        dismissLoading();
    }

    private void showDeviceList(List<AddDeviceListBean> addDeviceListBeans) {
        // Each result gets a new adapter and layout manager, and the row listener is attached to
        // that new adapter after it is installed.
        AddDeviceAdapter addDeviceAdapter = new AddDeviceAdapter();
        addDeviceAdapter.setDevices(addDeviceListBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removing the decoration at index 0 before adding one keeps repeated results from
        // stacking dividers. On the second load the count is 1, it drops to 0, and the new divider
        // makes it 1 again.
        int cnt = recyclerView.getItemDecorationCount();
        if (cnt != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // The divider spacing is 8 dp converted to pixels, drawn in the bgColor color.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(addDeviceAdapter);
        addDeviceAdapter.setOnDeviceActionListener(new AddDeviceAdapter.OnDeviceActionListener() {
            @Override
            public void onRest(AddDeviceListBean bean) {
                confirmCancel(bean);
            }

            @Override
            public void onEdit(AddDeviceListBean bean) {
                // Edit and plain row taps open the same detail screen and differ only in the
                // templateType passed: "1" for edit, "2" for a tap.
                openDetail(bean, "1");
            }

            @Override
            public void onItemClick(AddDeviceListBean bean) {
                openDetail(bean, "2");
            }
        });
    }

    /**
     * Passes the record's process odd under "odd", the mode string under "templateType", and an
     * int 1 under "isEdit" for both modes.
     */
    private void openDetail(AddDeviceListBean bean, String mode) {
        Intent intent = new Intent(this, DeviceAddListDetailActivity.class);
        intent.putExtra("odd", bean.getProcessOdd());
        intent.putExtra("templateType", mode);
        intent.putExtra("isEdit", 1);
        startActivity(intent);
    }

    private void confirmCancel(AddDeviceListBean bean) {
        // The dialog texts are loaded from string resources. Only the confirm button leads to a
        // request, and the cancel button just closes the dialog without further action.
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
     * Sends only the record's processOdd. The reply is handled by the CancelMechanicalProcess
     * branch of onDataSuccess, which reloads the list.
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
}
