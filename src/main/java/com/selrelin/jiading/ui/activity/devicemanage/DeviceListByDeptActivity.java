/*
 * Shows the devices of one department as a list that can be filtered by keyword and by device
 * category, and opens a detail screen when a row is tapped. The department id and screen title
 * come from the launching intent. The query is built from the keyword box and the category label.
 * It is resent on every keyword edit, on a confirmed category pick and on pull-to-refresh. The
 * response toggles between the list and an empty-state tip. initData must run before initEvent,
 * because it creates the picker that initEvent wires up.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceDeptListbean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.DeviceDeptStatisticAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class DeviceListByDeptActivity extends BaseActivity {

    private CommonTopBar topBar;

    private AppCompatEditText keyWordEdit;
    private TextView typeText;
    private XswipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private String title;
    /**
     * The three category labels, with "all" first. requestDevices turns the shown label back into
     * a category code by comparing text with these same resource strings, so the labels and that
     * mapping must stay in step.
     */
    private String [] typeOptions;

    private PickerDialog<String> typePicker = null;

    /**
     * Holds -1 when the launching intent carries no "deptId". requestDevices treats -1 as "no
     * department" and sends nothing.
     */
    private int deptId;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_by_dept_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deptId = getIntent().getIntExtra("deptId", -1);
        title = getIntent().getStringExtra("title");
        typeOptions = new String[]{ToolUtils.getStringRes(getBaseContext(), R.string.all),
                ToolUtils.getStringRes(getBaseContext(), R.string.routine), ToolUtils.getStringRes(getBaseContext(), R.string.special_type)};
        typePicker = new PickerDialog<>(this, typeOptions);
        // This only preselects "all" inside the picker. It does not change typeText, whose first
        // value comes from the layout.
        typePicker.selectItem(typeOptions[0]);
    }

    @Override
    public void initView() {

        topBar = findViewById(R.id.common_top_bar);
        keyWordEdit = findViewById(R.id.et_key);
        typeText = findViewById(R.id.tv_type);
        refreshLayout = findViewById(R.id.sr_layout);

        recyclerView = findViewById(R.id.rv_device_add);
        tipView = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);

        // When opened from DeviceStatisticActivity, the title is the department name with its
        // count, for example "Lab (12)".
        topBar.setTitle(title);

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View mView) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View mView) {

            }
        });


        // A pull simply reissues the current query. The spinner is stopped in onDataSuccess or
        // onDataFailure.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> refreshDevices());
        typePicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, Object selectedObject) {
                String ob = (String)selectedObject;
                // An empty selection leaves the label and the list unchanged, but the dialog is
                // still dismissed below.
                if (!TextUtils.isEmpty(ob)) {
                    typeText.setText(ob);
                    requestDevices();
                }
                if (typePicker != null) {
                    typePicker.dismiss();
                }
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                if (typePicker != null) {
                    typePicker.dismiss();
                }
            }
        });
        typeText.setOnClickListener(v -> onTypeClick(v));
        keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing "abc" sends three requests, each with the
                // trimmed text at that moment.
                requestDevices();
            }
        });

    }

    private void refreshDevices() {
        requestDevices();
    }

    private void onTypeClick(View v) {
        showTypePicker();
    }

    private void showTypePicker() {
        // Points the picker at the label now shown, so reopening it highlights the last confirmed
        // choice.
        typePicker.selectItem(typeText.getText().toString());
        typePicker.show();
    }

    @Override
    public void handleNetworkChange(int netState, boolean isNetAvailable) {

    }

    @Override
    protected void initDefaultValues() {
        // The screen starts in the empty state until a non-empty result arrives. When deptId is -1
        // no request is sent and it stays this way.
        recyclerView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        requestDevices();
    }

    private void requestDevices() {
        if (deptId == -1) {
            return;
        }
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "keyWord", keyWordEdit.getText().toString().trim());
        ToolUtils.putJsonInt(jsonObject, "deptId", deptId);
        // If the label matches none of the three option strings, the "categories" key is simply
        // not added to the request.
        String dType = typeText.getText().toString();
        // category filter: empty for all, "1" routine, "2" special
        if (ToolUtils.getStringRes(getBaseContext(), R.string.all).equals(dType)) {
            ToolUtils.putJsonString(jsonObject, "categories", "");
        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.routine).equals(dType)) {
            ToolUtils.putJsonString(jsonObject, "categories", "1");
        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.special_type).equals(dType)) {
            ToolUtils.putJsonString(jsonObject, "categories", "2");
        }
        sendRequest(URLManager.StatisticsDeptMaintenanceInfo, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.StatisticsDeptMaintenanceInfo.action) {
            // A null result means the data could not be decoded, which shows a format-error toast.
            // An empty list only shows the tip. Both paths hide the list.
            List<DeviceDeptListbean> listbeans = JsonFormat.decodeArrayData(simpleResult.getData(), DeviceDeptListbean.class);
            if (null == listbeans) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            if (listbeans.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            if (!listbeans.isEmpty()) {
                showDevices(listbeans);
                tipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }



    private void showDevices(List<DeviceDeptListbean> listbeans) {
        // A new adapter is built for every response, so the shown rows are fully replaced rather
        // than appended.
        final DeviceDeptStatisticAdapter adapter = new DeviceDeptStatisticAdapter();
        adapter.setDevices(listbeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider added below is the only decoration. Removing index 0 first keeps one 8dp gap
        // per row across reloads instead of stacking them.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(listbean -> onItemClick(listbean));
    }

    private void onItemClick(DeviceDeptListbean device) {
        openDetail(device);
    }

    private void openDetail(DeviceDeptListbean device) {
        Intent orderIntent = new Intent(this, DeviceAddListDetailActivity.class);
        // The detail screen is keyed by the row's process number, and the template type is sent as
        // the string "2".
        orderIntent.putExtra("odd", device.getProcessOdd());

        orderIntent.putExtra("templateType", "2");
        startActivity(orderIntent);

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        // Shows the server message and stops the spinner. The current list or tip stays as it was.
        ToastHelper.showToast(simpleResult.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs whether the request succeeded or failed, so the loading indicator is always
        // cleared.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
