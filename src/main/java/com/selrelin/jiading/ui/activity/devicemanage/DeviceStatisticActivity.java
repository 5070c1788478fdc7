/*
 * Lists per-department device statistics, filtered by a keyword, and drills into one department's
 * devices on tap. A request is sent when the screen's default values are set, after every keyword
 * edit and on pull-to-refresh, always carrying only the trimmed keyword. The decoded rows either
 * fill the list through a freshly built adapter or, when empty, switch to a tip view. Tapping a
 * row starts DeviceListByDeptActivity with the department id and a title built from the row.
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
import com.selrelin.jiading.model.devicemanage.DeptDeviceStaBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.DeptDeviceStatAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class DeviceStatisticActivity extends BaseActivity {

    private CommonTopBar topBar;

    private AppCompatEditText keyWordEdit;
    private XswipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_statistic_page;
    }

    /**
     * Nothing is read from the intent. The screen's only input is the keyword box.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        keyWordEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.rv_device_add);
        tipView = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);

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


        // A pull reissues the same keyword query. The spinner stops in onDataSuccess or
        // onDataFailure.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> refreshStatistics());
        keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so every keystroke sends a new request with the trimmed
                // text.
                requestStatistics();
            }
        });

    }

    private void refreshStatistics() {
        requestStatistics();
    }

    @Override
    public void handleNetworkChange(int netState, boolean isNetAvailable) {

    }

    @Override
    protected void initDefaultValues() {
        // The first load uses whatever the keyword box holds, normally empty, so it asks for all
        // departments.
        requestStatistics();
    }

    /**
     * Unlike the per-department list, the only filter here is the keyword, with no department or
     * category.
     */
    private void requestStatistics() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "keyWord", keyWordEdit.getText().toString().trim());

        sendRequest(URLManager.StatisticsDeptMaintenances, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The spinner is stopped before the action check, so it also stops for responses to other
        // actions.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.StatisticsDeptMaintenances.action) {
            List<DeptDeviceStaBean> deptDeviceStaBeans = JsonFormat.decodeArrayData(simpleResult.getData(), DeptDeviceStaBean.class);
            // Data that cannot be decoded only shows a toast. The list and tip keep their previous
            // visibility.
            if (null == deptDeviceStaBeans) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty result hides the list and shows the tip. Only a non-empty result reaches
            // showStatistics.
            if (deptDeviceStaBeans.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            if (!deptDeviceStaBeans.isEmpty()) {
                showStatistics(deptDeviceStaBeans);
                tipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void showStatistics(List<DeptDeviceStaBean> deptDeviceStaBeans) {
        final DeptDeviceStatAdapter adapter = new DeptDeviceStatAdapter();
        adapter.setStatistics(deptDeviceStaBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the previous divider before adding one, so repeated loads keep a single 8dp gap
        // per row.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Each row tap leads to openDeptDevices with that row's bean.
        adapter.setOnItemClickListener(statistic -> onItemClick(statistic));
    }

    private void onItemClick(DeptDeviceStaBean statistic) {
       openDeptDevices(statistic);
    }

    private void openDeptDevices(DeptDeviceStaBean statistic) {
        Intent orderIntent = new Intent(this, DeviceListByDeptActivity.class);
        orderIntent.putExtra("deptId", statistic.getDeptId());
        // The title joins the name and the count, for example department "Lab" with 12 devices
        // gives "Lab (12)". The id is what the next screen queries by.
        orderIntent.putExtra("title", statistic.getDeptName() + " (" + statistic.getMechanicalCount() + ")");
        startActivity(orderIntent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
