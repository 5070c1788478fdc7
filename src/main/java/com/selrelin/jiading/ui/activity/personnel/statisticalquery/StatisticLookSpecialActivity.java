/*
 * Lists the technicians of one organisation. The launching intent supplies "orgId", which filters
 * the request, and "name", which becomes the title label. loadData sends orgId to
 * Get_Product_User, and onDataSuccess decodes the reply into PollingTechnicianBean items, replaces
 * the contents of the technicians list rendered by ContractorAdapter, and shows or hides the empty
 * view. Pull-to-refresh calls loadData again, and tapping a row opens WorkerDetailActivity with
 * that row's userId. Success and failure both stop the refresh spinner and dismiss the loading
 * dialog.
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
import com.selrelin.jiading.model.personmanage.PollingTechnicianBean;
import com.selrelin.jiading.ui.activity.personmanage.captain.WorkerDetailActivity;
import com.selrelin.jiading.ui.adapter.contractor.ContractorAdapter;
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

public class StatisticLookSpecialActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {
    private TitleBarView titleBar;
    private AppCompatEditText searchEdit;
    private LinearLayout emptyLayout;
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * getIntExtra falls back to 0 when "orgId" is absent, and that 0 is sent in the request
     * unchanged.
     */
    private int orgId;
    /**
     * The empty default is overwritten in initData by getStringExtra, which yields null if the
     * intent has no "name" extra.
     */
    private String orgName = "";

    private ContractorAdapter adapter;
    /**
     * Handed to the adapter at construction and afterwards only changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private List<PollingTechnicianBean> technicians;


    @Override
    public int getLayoutId() {
        return R.layout.activity_statistic_look_special;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        technicians = new ArrayList<>();
        adapter = new ContractorAdapter(StatisticLookSpecialActivity.this, technicians);
        orgId = getIntent().getIntExtra("orgId", 0);
        orgName = getIntent().getStringExtra("name");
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
    public void initEvent() {
        /** 点击选项*/
        adapter.setOnItemClickListener(i -> openWorkerDetail(i));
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
     * The row index is valid against technicians because that list holds exactly the rows the
     * adapter displays. params is the inherited request map, replaced with a fresh map on each
     * call so keys from loadData do not travel to the detail screen.
     */
    private void openWorkerDetail(int position) {
        params = new HashMap<>(10);
        params.put("userId", technicians.get(position).getUserId());
        ToolUtils.openActivityClearTop(StatisticLookSpecialActivity.this, WorkerDetailActivity.class, params);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A 1dp divider drawn in the background colour separates the rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        titleBar.setLabel(orgName);
        // The label is set before the first request so the title appears while loading; this is
        // the only automatic load, and later loads come from refresh.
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
        // The loading dialog is shown on every call, including refreshes, and success or failure
        // dismisses it again.
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("orgId", orgId);
        sendRequest(URLManager.Get_Product_User, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
            // Replies for any other action skip the list update and fall through to stopping the
            // spinners.
            if (httpUtils.getAction() == URLManager.Get_Product_User.action) {

                List<PollingTechnicianBean> workerFilterBeanList = JsonFormat.decodeArrayData(simpleResult.getData(), PollingTechnicianBean.class);
                // A null result means the data could not be decoded as a PollingTechnicianBean
                // array. The code then shows the format error and returns, leaving the displayed
                // list as it was.
                if (workerFilterBeanList == null) {
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                    refreshLayout.setRefreshing(false);
                    dismissLoading();
                    return;
                }
                // The list is cleared before adding, so a refresh replaces rather than appends;
                // for example, 3 shown rows followed by a reply with 2 items leaves 2 rows.
                technicians.clear();
                if (workerFilterBeanList.size() > 0) {
                    technicians.addAll(workerFilterBeanList);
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
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only the spinners are reset on failure; the previous rows stay on screen.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
    @Override
    public void onRefresh() {
        // Fired by XswipeRefreshLayout's pull gesture; it repeats the same orgId request.
        loadData();
    }
}
