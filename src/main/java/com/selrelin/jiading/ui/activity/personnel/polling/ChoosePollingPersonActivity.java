/*
 * Lists the inspection staff of one organisation and, when a row is tapped, opens
 * PillingStartNoticeActivity with that person's account id and real name. The organisation comes
 * from the orgId extra, read once in initData and sent unchanged on the first load and on each
 * pull-to-refresh. A successful response replaces the contents of dataList, the same list the
 * adapter was built with, and the adapter is told to redraw. Failures only stop the indicators.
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
import com.selrelin.jiading.model.personmanage.PollingTechnicianBean;
import com.selrelin.jiading.ui.adapter.polling.PollingPersonAdapter;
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
 * 选择巡查人员活动
 */
public class ChoosePollingPersonActivity extends BaseActivity implements PollingPersonAdapter.PollingPersonClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {
    private CommonTopBar topBar;
    private LinearLayout emptyLayout;
    private AppCompatImageView ivRight;
    private AppCompatTextView tipText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PollingPersonAdapter adapter;
    /**
     * Shared by reference with the adapter; onItemSelected indexes it with adapter positions, so
     * it must stay in step with the rows last notified.
     */
    private List<PollingTechnicianBean> dataList;

    /**
     * Defaults to -1 when the extra is absent, and loadData sends that -1 as is; nothing here
     * checks it.
     */
    private int orgId;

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
    public int getLayoutId() {
        return R.layout.activity_choose_polling_person;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        adapter = new PollingPersonAdapter(this, dataList);
        orgId = getIntent().getIntExtra("orgId", -1);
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
        // onItemSelected is reached through this registration with the adapter.
        adapter.setOnItemClickListener(this);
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
        // Capacity 1 fits the single orgId key; a new map each call keeps the inherited params
        // field from carrying keys of another request.
        params = new HashMap<>(1);
        params.put("orgId", orgId);
        sendRequest(URLManager.Get_Inspection_UserByProCode, params);
    }

    @Override
    public void onDataSuccess(HttpUtils sender, SimpleResult simpleResult) {
        // Only this endpoint's response is decoded; any other action just stops the indicators.
        if (sender.getAction() == URLManager.Get_Inspection_UserByProCode.action) {
            List<PollingTechnicianBean> beanList = JsonFormat.decodeArrayData(simpleResult.getData(), PollingTechnicianBean.class);
            // A null decode keeps the existing rows and shows the format error; dismissLoading is
            // not called on this path.
            if (beanList == null) {
                ToastHelper.showToast(sender.getFormatErrorMessage());
                refreshLayout.setRefreshing(false);
                return;
            }
            // Cleared first so an empty array leaves no stale rows: 2 rows followed by a response
            // of [] ends with 0 rows and the empty layout shown.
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
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils sender) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onItemSelected(int position) {
        // The target activity's onNewIntent passes incoming intents to its notice fragment, so if
        // this intent reaches an already running instance, the choice is handed to that fragment.
        Intent intent = new Intent(ChoosePollingPersonActivity.this, PillingStartNoticeActivity.class);
        // position comes from the adapter and is used directly, so it is valid only while dataList
        // matches the rows on screen.
        intent.putExtra("accountId", dataList.get(position).getAccountId());
        intent.putExtra("accountName", dataList.get(position).getRealName());
        startActivity(intent);
    }
}
