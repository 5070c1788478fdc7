/*
 * Lists the unit projects under one category and unit engineering a page at a time, and opens
 * either a sub-item screen or a second-level detail screen for each row. initData reads the parent
 * screen's extras and wraps the list adapter in a LoadMoreAdapter. initDefaultValues fills the
 * header and loads page 1. All page requests go through one query builder. onDataSuccess lets the
 * load-more helper decide whether a page replaces the list or is appended to it, while
 * onDataFailure rolls back the helper's page counter.
 */
package com.selrelin.jiading.ui.activity.manage.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.statistics.ProjectEngineerInfoBean;
import com.selrelin.jiading.model.materials.statistics.ProjectEngineerListBean;
import com.selrelin.jiading.model.materials.statistics.ProjectMaterialStatisticBean;
import com.selrelin.jiading.model.materials.statistics.ProjectUnitEngineerinfoBean;
import com.selrelin.jiading.ui.activity.manage.BangSubItemDetailProjectActivity;
import com.selrelin.jiading.ui.adapter.material.EngineerDetailAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单位工程列表
 */
public class MaterialEngineerDetailActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {


    private TitleBarView titleBar;
    private TextView timeText;
    private TextView yieldTypeText;
    private TextView yieldValueText;
    private RecyclerView recyclerView;
    private EngineerDetailAdapter adapter;
    private String dayType = "history";
    private String commonData = "";
    private String engineerName;
    private ProjectMaterialStatisticBean topStatistic;
    private LoadMoreAdapter loadMoreHelper;
    private AppCompatTextView tipText;
    private String proCode = "5";
    /**
     * Rows requested per page, sent as pageSize on every request.
     */
    private int pageSize = 30;
    private ProjectUnitEngineerinfoBean unitEngineerInfo;
    private String categoryCode;
    private String engineeringCode;
    private String workAreaCode = "";
    /**
     * Shared with the adapter from construction. It is only changed in place (clear, addAll) and
     * never reassigned, so the adapter keeps seeing the same list.
     */
    private List<ProjectEngineerListBean> engineerList;
    private TextView numberText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_engineer_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        commonData = getIntent().getStringExtra("materialCommonData");
        dayType = getIntent().getStringExtra("dayType");
        workAreaCode = getIntent().getStringExtra("workAreaCode");
        engineerName = getIntent().getStringExtra("materialCommonEngineerName");
        topStatistic = (ProjectMaterialStatisticBean) getIntent().getSerializableExtra("materialTopEngineer");
        unitEngineerInfo = (ProjectUnitEngineerinfoBean) getIntent().getSerializableExtra("materialTwoListEngineer");
        // The unit bean must be present: its category and engineering codes fix the query for
        // every page.
        categoryCode = unitEngineerInfo.getCategoryCode();
        engineeringCode = unitEngineerInfo.getEngineeringCode();
        proCode = AppConfig.projectType + "";
        engineerList = new ArrayList<>();
        // Tab mode from the previous screen, forwarded to the adapter.
        int type = getIntent().getIntExtra("type", 0);
        adapter = new EngineerDetailAdapter(this, engineerList, type);
        // The helper wraps the adapter and owns the page counter used for load-more.
        loadMoreHelper = new LoadMoreAdapter(adapter);

    }

    @Override
    public void initView() {
        tipText = findViewById(R.id.tv_tip);
        timeText = findViewById(R.id.tv_time_day);
        yieldTypeText = findViewById(R.id.tv_yield_type);
        yieldValueText = findViewById(R.id.tv_yield_value);
        numberText = findViewById(R.id.tv_number);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() {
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
        adapter.setClickListener(this::openEngineerDetail);
    }

    /**
     * Virtual units open the sub-item screen with the codes needed to query it. Other rows open
     * the second-level detail with the period, date and heading. parentPosition indexes
     * engineerList, so it has to match the adapter's current rows.
     */
    private void openEngineerDetail(int type, int parentPosition) {
        ProjectEngineerListBean bean = engineerList.get(parentPosition);
        if (bean.isVirtualUnit()) {
            Intent intent = new Intent(MaterialEngineerDetailActivity.this, BangSubItemDetailProjectActivity.class);
            intent.putExtra("categoryCode", categoryCode);
            intent.putExtra("engineeringCode", bean.getEngineeringCode());
            intent.putExtra("type", dayType);
            intent.putExtra("workAreaCode", workAreaCode);
            intent.putExtra("date", commonData);
            intent.putExtra("ProjectEngineerListBean", bean);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MaterialEngineerDetailActivity.this, MaterialEngineerDetailTwoActivity.class);
            intent.putExtra("materialEngnieerTwo", bean);
            intent.putExtra("materialCommonData", commonData);
            intent.putExtra("dayType", dayType);
            intent.putExtra("materialCommonEngineerName", engineerName);
            startActivity(intent);
        }
    }

    @Override
    protected void initDefaultValues() {
        if (unitEngineerInfo != null) {
            // The header total comes from the unit bean passed in, not from the paged response.
            numberText.setText(NumberUtils.formatAmount(unitEngineerInfo.getOutputValue()));
        }
        loadMoreHelper.setupRecyclerViewWithSpacing(recyclerView, 8);
        // Later pages are requested with the page number the helper supplies.
        loadMoreHelper.setOnLoadMorePageListener(page -> loadPage(page));
        timeText.setText(commonData);
        yieldTypeText.setText(engineerName);
        if ("day".equals(dayType)) {
            yieldValueText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.material_amount_of_the_day_1));
        } else if ("month".equals(dayType)) {
            yieldValueText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_material_amount_1));
        } else {
            yieldValueText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_carryover_materials));
        }
        titleBar.setTitleAndText(unitEngineerInfo.getEngineeringName(), "");
        // First request; the load-more listener asks for the pages after it.
        loadFirstPage();
    }

    private void loadPage(int pageNo) {
        requestPage(pageNo);
    }

    private void loadFirstPage() {
        // Resets the helper's page counter before asking for page 1, so a refresh starts paging
        // over.
        loadMoreHelper.resetPage();
        requestEngineerRelation(dayType, commonData, categoryCode, proCode, engineeringCode, 1, pageSize, workAreaCode);

    }

    private void requestPage(int pageNo) {
        requestEngineerRelation(dayType, commonData, categoryCode, proCode, engineeringCode, pageNo, pageSize, workAreaCode);
    }

    /**
     * Builds the eight string parameters of the paged relation query. Page number and size are
     * sent as decimal strings; for example, page 2 at size 30 is sent as "2" and "30".
     */
    private void requestEngineerRelation(String dayType, String commonData, String categoryCode, String proCode, String engineeringCode, int pageNo, int pageSize, String workAreaCode) {
        HashMap<String, String> params = new HashMap<>(10);
        params.put("type", dayType);
        params.put("date", commonData);
        params.put("categoryCode", categoryCode);
        params.put("proCode", proCode);
        params.put("engineeringCode", engineeringCode);
        params.put("pageNum", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("workAreaCode", workAreaCode);
        sendRequest(URLManager.GetEngineeringRelationInfo, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // Hides the loading indicator here as well as in onRequestFinished.
        dismissLoading();
        if (http.getAction() == URLManager.GetEngineeringRelationInfo.action) {
            ProjectEngineerInfoBean bean = JsonFormat.decodeData(result.getData(), ProjectEngineerInfoBean.class);
            // A missing body or result list shows the format error and leaves the current rows as
            // they were.
            if (bean == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            List<ProjectEngineerListBean> pageList = bean.getResult();
            if (pageList == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // Passes the number of rows already held and the number just received, and the helper
            // chooses which callback runs. A refresh result replaces the list, a load-more result
            // is appended, and an empty refresh shows the tip instead of the list.
            loadMoreHelper.onLoadFinished(engineerList.size(), pageList.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        engineerList.clear();
                        engineerList.addAll(pageList);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    engineerList.addAll(pageList);
                }
            });
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        dismissLoading();
        if (http.getAction() == URLManager.GetEngineeringRelationInfo.action) {
            // Only page requests undo the page counter, so a failed load-more can request the same
            // page again.
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();

    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Drops the current rows before reloading from page 1.
        engineerList.clear();
        loadFirstPage();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }
}
