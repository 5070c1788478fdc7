/*
 * Lists the organisations (SubContractorBean rows) returned by one request that takes no
 * parameters, and hands the tapped organisation's id and nickname to PillingStartNoticeActivity.
 * initData builds the adapter over dataList, initView and initEvent bind views and listeners, and
 * initDefaultValues configures the list and triggers the first load. Each successful response
 * refills dataList in place and redraws; pull-to-refresh repeats the same request.
 */
package com.selrelin.jiading.ui.activity.personnel.polling;

import android.content.Intent;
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
import com.selrelin.jiading.model.personmanage.SubContractorBean;
import com.selrelin.jiading.ui.adapter.polling.SubContractorAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业分包活动
 */
public class ChooseSpecialContractActivity extends BaseActivity implements SubContractorAdapter.SubContractorClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {
    private CommonTopBar topBar;
    private LinearLayout emptyLayout;
    private AppCompatImageView ivRight;
    private AppCompatTextView tipText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubContractorAdapter adapter;
    /**
     * Shared by reference with the adapter and read by onItemSelected, so it is cleared and
     * refilled rather than replaced.
     */
    private List<SubContractorBean> dataList;

    /**
     * 初始化默认值
     */
    @Override
    protected void initDefaultValues() {
        // Uses recyclerView from initView and adapter from initData, so both must have run before
        // this method.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_special_contract;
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
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        adapter = new SubContractorAdapter(this, dataList);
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
        // The endpoint takes no parameters, so null is passed instead of the inherited params map.
        sendRequest(URLManager.Get_Contractor_OrgInfo, null);
    }

    @Override
    public void onDataSuccess(HttpUtils sender, SimpleResult simpleResult) {
        // Other actions skip decoding and only stop the indicators.
        if (sender.getAction() == URLManager.Get_Contractor_OrgInfo.action) {
            List<SubContractorBean> beanList = JsonFormat.decodeArrayData(simpleResult.getData(), SubContractorBean.class);
            // A null decode keeps the current rows, shows the format error, and this branch closes
            // the loading dialog itself before returning.
            if (beanList == null) {
                ToastHelper.showToast(sender.getFormatErrorMessage());
                refreshLayout.setRefreshing(false);
                dismissLoading();
                return;
            }
            // Cleared before the size check, so a response of [] after 4 rows leaves 0 rows with
            // the empty layout visible.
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
        // A failed request leaves the rows and empty-layout state as they were.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils sender) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the same request.
        loadData();
    }

    @Override
    public void onItemSelected(int position) {
        // Passes the organisation as orgId and orgName extras, whereas ChoosePollingPersonActivity
        // opens the same screen with accountId and accountName.
        Intent intent = new Intent(ChooseSpecialContractActivity.this, PillingStartNoticeActivity.class);
        intent.putExtra("orgId", dataList.get(position).getOrgId());
        intent.putExtra("orgName", dataList.get(position).getNickName());
        startActivity(intent);
    }
}
