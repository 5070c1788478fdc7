/*
 * Shows one account's table-statistics detail. The department names and table count passed in the
 * launching Intent are shown in two item views, and the same extras plus checkAccount are posted
 * to Query_Tab_Whistle_Account. The decoded TabWhistleEntityList rows fill a
 * TabWhistleAdapter-backed RecyclerView. requestData runs once from initDefaultValues and again on
 * each pull-to-refresh. The success, failure and finished callbacks each dismiss the loading
 * dialog and stop the refresh spinner, so whichever of them arrives clears both indicators.
 */
package com.selrelin.jiading.ui.activity.safepatrol;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.safepatrol.TabWhistleEntityBean;
import com.selrelin.jiading.model.safepatrol.TabWhistleEntityList;
import com.selrelin.jiading.ui.adapter.safepatrol.TabWhistleAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计账号占用 详情
 */
public class OneManOneTableStatisticsDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener , XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initData and attached to the RecyclerView in initDefaultValues. onDataSuccess
     * hands it each decoded row list.
     */
    private TabWhistleAdapter adapter;
    private List<TabWhistleEntityList> dataList;
    private ItemView deptItem;
    private ItemView numItem;



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_man_one_table_statistics_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        // The adapter must exist before initDefaultValues calls setAdapter on the RecyclerView.
        adapter = new TabWhistleAdapter(this);
        dataList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.recycler_view);
        deptItem = findViewById(R.id.item_dept);
        numItem = findViewById(R.id.item_num);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The deptNames extra is shown as passed; if the extra is missing, the value is null.
        deptItem.setValue(getIntent().getStringExtra("deptNames"));
        // A missing tabTotalNum shows as 0. Any count gets the sheet suffix, so 12 is displayed as
        // "12（张）".
        numItem.setValue(getIntent().getIntExtra("tabTotalNum",0)+"（张）");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 1dp divider in bgColor between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The title comes from the realName extra, not from the response.
        topBar.setTitle(getIntent().getStringExtra("realName"));
        // This is the first load. onRefresh repeats the same call later.
        requestData();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Sends the identical request again, built from the same Intent extras.
        requestData();
    }

    private void requestData() {
        showDefaultLoading();
        // params is an inherited field, not declared here. It is replaced on each call so no
        // entries survive from a previous request. The capacity of 10 covers the three keys added
        // below.
        params = new HashMap<>(10);
        // checkAccount and tabTotalNum default to 0 when the extras are absent.
        params.put("checkAccount", getIntent().getIntExtra("checkAccount",0));
        params.put("deptNames", getIntent().getStringExtra("deptNames"));
        params.put("tabTotalNum", getIntent().getIntExtra("tabTotalNum",0));
        sendRequest(URLManager.Query_Tab_Whistle_Account, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Responses for any other action skip the decoding below; only the indicators are cleared.
        if (httpUtils.getAction() == URLManager.Query_Tab_Whistle_Account.action) {
            TabWhistleEntityBean bean= (TabWhistleEntityBean) JsonFormat.decodeData(simpleResult.getData(),TabWhistleEntityBean.class);
            // A body that cannot be decoded and a bean whose list is null both show the same
            // format-error toast. In both cases the adapter is not touched and the current rows
            // stay.
            if (bean == null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (bean.getTabWhistleEntityList() ==null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (bean.getTabWhistleEntityList() != null){
                adapter.setData(bean.getTabWhistleEntityList());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Blank server messages are suppressed, so a failure without a message only stops the
        // indicators.
        if (!TextUtils.isEmpty(simpleResult.getMessage())) {
            ToastHelper.showToast(simpleResult.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

}
