/*
 * Lists machinery lease-review records for the project in AppConfig.proCode, shown through a
 * shared list that the adapter displays. onError2 loads the list on every onResume and on
 * pull-to-refresh. The search action and the search field's right icon also call it, but
 * initDefaultValues hides that field. The title icon and the item, revoke and edit callbacks open
 * AddDeviceApplyActivity with different "lookDetail" values, or ask for confirmation. Once
 * confirmed, the edit callback sends the cancel request, and a successful cancel triggers a
 * reload. Every request builds a new params map before calling sendRequest.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.DeviceLeasingAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceLeasingActivity extends BaseActivity {

    private DrawableEditText searchEdit;
    private LinearLayout emptyLayout;
    private TitleBarView titleBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private DeviceLeasingAdapter adapter;
    /**
     * Refilled in place by onDataSuccess, followed by notifyDataSetChanged. The adapter is built
     * with this list, and the click callbacks index into it.
     */
    private List<DeviceListBean> deviceList;

    @Override
    public void initData(Bundle bundle) {
        deviceList = new ArrayList<>();
        // The adapter is made before any views exist. initDefaultValues attaches it to the
        // RecyclerView.
        adapter = new DeviceLeasingAdapter(this, deviceList);
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_key);
        emptyLayout = findViewById(R.id.ll_nodata);
        titleBar = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initEvent() {
        // Pull-to-refresh clears the keyword first, so it always reloads the full list.
        refreshLayout.setOnRefreshListener(() -> onUncheckAll());
        // Only the IME search action starts a query. onEditorAction returns false for every other
        // action, so default handling goes ahead.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // The right-side icon clears the keyword and reloads.
        searchEdit.setOnDrawableRightListener(() -> onCheckAll());

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                Intent it = new Intent(DeviceLeasingActivity.this, AddDeviceApplyActivity.class);
                // lookDetail is 3 from the title icon, 2 for an item tap and 1 for revoke. The
                // receiving screen uses it to choose its mode.
                it.putExtra("lookDetail", 3);
                startActivity(it);
            }

            @Override
            public void onTextClick() {

            }
        });

        adapter.setOnClickListener(new DeviceLeasingAdapter.OnLeasingClickListener() {
            @Override
            public void onItemClick(int position) {
                // All three callbacks pass recyclerView to isRapidClick and show the same toast
                // when it returns true.
                if (AppConfig.isRapidClick(recyclerView)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_click_too_often));
                    return;
                }
                // The position must lie within deviceList, which holds what the adapter is
                // showing.
                DeviceListBean item = deviceList.get(position);
                Intent it = new Intent(DeviceLeasingActivity.this, AddDeviceApplyActivity.class);
                it.putExtra("lookDetail", 2);
                it.putExtra("processOdd", item.getProcessOdd());
                // The id is concatenated into a String, so the extra is a string even though getId
                // may not return one.
                it.putExtra("applyId", "" + item.getId());
                startActivity(it);
            }

            @Override
            public void onRevokeClick(int position) {
                if (AppConfig.isRapidClick(recyclerView)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_click_too_often));
                    return;
                }
                DeviceListBean item = deviceList.get(position);
                Intent it = new Intent(DeviceLeasingActivity.this, AddDeviceApplyActivity.class);
                it.putExtra("lookDetail", 1);
                it.putExtra("processOdd", item.getProcessOdd());
                startActivity(it);
            }

            @Override
            public void onEditClick(int position) {
                if (AppConfig.isRapidClick(recyclerView)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_click_too_often));
                    return;
                }
                DeviceListBean item = deviceList.get(position);
                // The dialog's two buttons are labelled with the OK and cancel strings.
                ConfirmDialog confirmDialog = new ConfirmDialog(DeviceLeasingActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.are_you_sure_you_want_to_cancel_please_be_careful),
                        ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The cancel request is sent first and the dialog is dismissed afterwards.
                        // Its result comes back through onDataSuccess or onDataFailure.
                        findIndex(item.getProcessOdd());
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    private void onUncheckAll() {
        searchEdit.setText("");
        onError2();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onError2();
            hideKeyboard();
            return true;
        }
        return false;
    }

    private void onCheckAll() {
        searchEdit.setText("");
        onError2();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Loading is dismissed here as well as in onRequestFinished, so every response clears both
        // indicators.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.ReviewMechanicalLease.action) {
            List<DeviceListBean> list = JsonFormat.decodeArrayData(result.getData(), DeviceListBean.class);
            // A decode failure shows a toast and leaves deviceList unchanged.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The list is cleared before refilling, so an empty response leaves nothing behind.
            // While the empty layout is visible, the refresh layout is hidden.
            deviceList.clear();
            if (list == null || list.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                deviceList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == URLManager.CancelMechanicalLeaseProcess.action) {
            ToastHelper.showToast(result.getMsg());
            onError2();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // Every failure shows the server's message, whichever request it came from.
        ToastHelper.showToast(result.getMsg());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Sets up the RecyclerView and attaches the adapter built in initData.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds an 8dp gap, drawn in the background colour, between records.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);

        // The search field is hidden, so users cannot reach the editor-action and icon callbacks.
        // onError2 still reads its text.
        searchEdit.setVisibility(View.GONE);
    }

    private void onError2() {
        showDefaultLoading();
        // A new map is made for each request, so the "processOdd" key from a cancel request is
        // never sent with a list query.
        params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode);
        params.put("keyWord", searchEdit.getText().toString().trim());

        sendRequest(URLManager.ReviewMechanicalLease, params);
    }

    private void findIndex(String processOdd) {
        showDefaultLoading();
        // The cancel request sends only "processOdd", in a new map.
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);

        sendRequest(URLManager.CancelMechanicalLeaseProcess, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, for example after returning from
        // AddDeviceApplyActivity.
        onError2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_leasing;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {
    }
}
