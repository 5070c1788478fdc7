/*
 * Shows a read-only, pull-to-refresh list of technicians fetched from one of two endpoints,
 * depending on which id the launching intent supplies. initData reads orgId or inspectionId and
 * builds the adapter over dataList, and initView binds the views. initEvent wires the top bar and
 * refresh listeners, and initDefaultValues configures the list and sends the first request.
 * loadData sends through the inherited sendRequest, and onDataSuccess refills dataList in place so
 * the adapter, which was handed that same list, sees the new rows.
 */
package com.selrelin.jiading.ui.activity.personnel.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.PollingTechnicianBean;
import com.selrelin.jiading.ui.adapter.polling.PollingTechnicianAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 指定行业人员活动
 */
public class ChooseIndustryPersonActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {
    private CommonTopBar topBar;
    private LinearLayout emptyLayout;
    private AppCompatImageView ivRight;
    private AppCompatTextView tipText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PollingTechnicianAdapter adapter;
    /**
     * Shared by reference with the adapter from initData on; it is only cleared and refilled,
     * never reassigned, so the adapter always reads the current rows.
     */
    private List<PollingTechnicianBean> dataList;

    /**
     * 0 means the extra was not supplied; loadData tests orgId first, so when the intent carries
     * both ids the orgId request is sent and inspectionId is ignored.
     */
    private int orgId = 0;
    private int inspectionId = 0;

    /**
     * 初始化默认值
     */
    @Override
    protected void initDefaultValues() {
        // Uses recyclerView from initView and adapter from initData, so both must have run before
        // this method or these calls dereference null.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_indust_person;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        adapter = new PollingTechnicianAdapter(this, dataList);
        // A missing extra falls back to 0, the value loadData treats as absent.
        orgId = getIntent().getIntExtra("orgId", 0);
        inspectionId = getIntent().getIntExtra("inspectionId", 0);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.title_view);
        emptyLayout = findViewById(R.id.lin_no_list);
        ivRight = findViewById(R.id.iv_icon);
        tipText = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int netWorkType, boolean isNetWorkUseful) {
        super.onNetworkChanged(netWorkType, isNetWorkUseful);
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    /**
     * 加载数据
     */
    private void loadData() {
        showDefaultLoading();
        // A fresh map per call keeps a key from an earlier request out of this one; params is a
        // field of the base class and is what sendRequest receives.
        params = new HashMap<>(10);
        if (orgId != 0) {
            params.put("orgId", orgId);
            sendRequest(URLManager.Get_Product_User, params);
        } else if (inspectionId != 0) {
            params.put("inspectionId", inspectionId);
            sendRequest(URLManager.View_Inspection_Notice_Users, params);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils sender, SimpleResult simpleResult) {
        // Both endpoints return the same array of technicians, so one branch decodes either;
        // responses for any other action go straight to stopping the indicators.
        if (sender.getAction() == URLManager.Get_Product_User.action|| sender.getAction() == URLManager.View_Inspection_Notice_Users.action) {
            List<PollingTechnicianBean> beanList = JsonFormat.decodeArrayData(simpleResult.getData(), PollingTechnicianBean.class);
            // A null decode keeps the current rows untouched and shows the format error; this path
            // does not call dismissLoading itself.
            if (beanList == null) {
                ToastHelper.showToast(sender.getFormatErrorMessage());
                refreshLayout.setRefreshing(false);
                return;
            }
            // Clearing before the size check means an empty response wipes old rows: 3 rows
            // followed by a response of [] leaves 0 rows and emptyLayout visible.
            dataList.clear();
            if (beanList.size() > 0) {
                dataList.addAll(beanList);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils sender, SimpleResult simpleResult) {
        // On failure the previous rows and empty-layout state are kept; only the refresh spinner
        // and loading dialog are stopped.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils sender) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-runs the same request with the ids read once in initData.
        loadData();
    }
}
