/*
 * Lists subcontractor organisations. loadData sends Get_Contractor_OrgInfo with no parameters, and
 * onDataSuccess decodes the reply into SubContractorBean items, refills the subContractors list
 * rendered by SubContractorAdapter, and shows the empty view when nothing came back. Tapping a row
 * opens StatisticLookSpecialActivity with that organisation's orgId and name, which that screen
 * uses as its request filter and title. Pull-to-refresh reloads the list, and success and failure
 * both stop the refresh spinner.
 */
package com.selrelin.jiading.ui.activity.personnel.statisticalquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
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
import com.selrelin.jiading.ui.adapter.contractor.SubContractorAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticQueryWorkerActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {
    private TitleBarView titleBar;
    private AppCompatEditText searchEdit;
    private LinearLayout emptyLayout;
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private SubContractorAdapter workerAdapter;
    /**
     * Shared with workerAdapter from construction; it is only cleared and refilled in place, so
     * row positions from the adapter index straight into it.
     */
    private List<SubContractorBean> subContractors;

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistic_query;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        subContractors = new ArrayList<>();
        workerAdapter = new SubContractorAdapter(StatisticQueryWorkerActivity.this, subContractors);

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        emptyLayout = findViewById(R.id.lin_no_list);
        emptyIcon = findViewById(R.id.iv_icon);
        emptyText = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() { bindWidgetEvent();
    }

    /**
     * Binds the row click, the title bar actions and the refresh listener; both adapter and layout
     * must already exist when this runs from initEvent.
     */
    private void bindWidgetEvent() {
        /** 点击选项*/
        workerAdapter.setOnItemClickListener(i -> openOrgDetail(i));
        /** 返回键*/
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        /** 刷新*/
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The keys "orgId" and "name" match the extras that StatisticLookSpecialActivity reads in
     * initData, so renaming one side breaks the filter or the title. params is the inherited map,
     * recreated here so no earlier request keys are carried along.
     */
    private void openOrgDetail(int position) {
        params = new HashMap<>(10);
        params.put("orgId",subContractors.get(position).getOrgId());
        params.put("name", subContractors.get(position).getOrgName());
        ToolUtils.openActivityClearTop(StatisticQueryWorkerActivity.this, StatisticLookSpecialActivity.class, params);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(StatisticQueryWorkerActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(StatisticQueryWorkerActivity.this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(workerAdapter);
            // The adapter is attached before the first load, so the notifyDataSetChanged call in
            // onDataSuccess has a view to update.
            loadData();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onNetworkChanged(int level, boolean isConnection) {
        super.onNetworkChanged(level, isConnection);
    }

    @Override
    public void handleNetworkChange(int level, boolean isConnection) {

    }

    private void loadData() {
        showDefaultLoading();
        // Null is passed because this request takes no parameters; it returns every organisation
        // the server provides.
        sendRequest(URLManager.Get_Contractor_OrgInfo, null);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Contractor_OrgInfo.action) {
            List<SubContractorBean> subContractorBeanList = JsonFormat.decodeArrayData(simpleResult.getData(), SubContractorBean.class);
            // A null result means decoding failed. The code shows the format error, stops the
            // refresh spinner and returns, leaving the current rows untouched.
            if (subContractorBeanList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                refreshLayout.setRefreshing(false);
                return;
            }
            subContractors.clear();
            // The list is already cleared at this point. A size of 0 leaves it empty and shows the
            // "no list" layout, while any positive size copies every item in and hides that
            // layout.
            if (subContractorBeanList.size()== 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else if(subContractorBeanList.size() > 0){
                subContractors.addAll(subContractorBeanList);
                emptyLayout.setVisibility(View.GONE);
            }
            workerAdapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == URLManager.Exit_Recall_Process.action) {
        }
        // Reached for every action, matched or not, except the early return on a decode failure.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // On failure the previous rows stay visible and only the spinners are reset.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
    @Override
    public void onRefresh() {
        // Triggered by the pull gesture; it sends the same parameterless request again.
        loadData();
    }
}
