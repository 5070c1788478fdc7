/*
 * Shows maintenance statistics grouped by area, with the child departments of each area, filtered
 * by a search keyword. initDefaultValues, every search edit and pull-to-refresh all call onError2,
 * which sends only the keyword to the statistics endpoint. onDataSuccess wraps each area and its
 * department list as an expandable group and builds a new adapter. Tapping a department opens
 * DeviceListByDeptActivity with the department id and a title that includes its machine count.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.AllDeviceStaticsitBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.AllDeviceStatisticsAdapter;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceAllStatisticActivity extends BaseActivity {

    private CommonTopBar topBar;
    private AppCompatEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private AppCompatTextView tipText;
    private AppCompatImageView iconView;

    /**
     * Refilled from every non-empty response after being cleared.
     */
    private List<ExpandableAdapter.Group2<AllDeviceStaticsitBean, AllDeviceStaticsitBean.ChildDeptListBean>> areaList = new ArrayList<>();

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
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
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
            }
        });

        // Repeats the query with the current keyword. Both onDataSuccess and onDataFailure stop
        // the spinner.
        refreshLayout.setOnRefreshListener(() -> onCheckAll());

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends its own query.
                onError2();
            }
        });
    }

    private void onCheckAll() {
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        // The first load happens here. This class has no onResume override, so coming back from
        // the department list does not reload.
        onError2();
    }

    /**
     * The body holds only "keyWord". There is no state filter and no choice of endpoint here.
     */
    private void onError2() {
        JSONObject jo = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jo, "keyWord", searchEdit.getText().toString().trim());
        sendRequest(URLManager.StatisticsProMaintenances, jo);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The spinner is stopped for every successful response, whatever its action.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.StatisticsProMaintenances.action) {
            List<AllDeviceStaticsitBean> list = JsonFormat.decodeArrayData(result.getData(), AllDeviceStaticsitBean.class);
            // Data that fails to decode shows a toast and leaves the current list in place.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty result hides the list and shows the tip, without clearing areaList.
            if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                return;
            }
            if (list != null && !list.isEmpty()) {
                areaList.clear();
                for (int i = 0; i < list.size(); i++) {
                    // Each group pairs an area with its child-department list.
                    areaList.add(new ExpandableAdapter.Group2<>(list.get(i), list.get(i).getChildDeptList()));
                }
                showAreaList(areaList);
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Every call replaces the layout manager and the adapter. The divider is added only once,
     * guarded by the decoration count.
     */
    private void showAreaList(List<ExpandableAdapter.Group2<AllDeviceStaticsitBean, AllDeviceStaticsitBean.ChildDeptListBean>> areaList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                    ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        AllDeviceStatisticsAdapter areaDeviceAdapter = new AllDeviceStatisticsAdapter(this);
        areaDeviceAdapter.updateGroups(this.areaList);
        recyclerView.setAdapter(areaDeviceAdapter);
        // Only department taps are wired here. No action is attached to tapping an area.
        areaDeviceAdapter.setOnSubItemClickListener(data -> onChildClick(data));

        // A lone area is expanded straight away. Two or more areas stay collapsed.
        if (areaList.size() < 2) {
            areaDeviceAdapter.expandAll();
        }
    }

    private void onChildClick(AllDeviceStaticsitBean.ChildDeptListBean data) {
        openDeptDevices(data);
    }

    /**
     * The department's mechanical info list must not be null, because its size is read to build
     * the title.
     */
    private void openDeptDevices(AllDeviceStaticsitBean.ChildDeptListBean data) {
        Intent intent = new Intent(this, DeviceListByDeptActivity.class);
        intent.putExtra("deptId", data.getId());
        // For example, a department named "North" with 3 machines gets the title "North (3)".
        intent.putExtra("title", data.getName() + " (" + data.getMechanicalInfoList().size() + ")");
        startActivity(intent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_statistic_page;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }
}
