/*
 * Loads the sub-item project list for the deptId passed in the intent, filtered by an optional
 * keyword, and opens the wall-rock change form for the tapped row. initData creates the list and
 * its adapter, initEvent registers this activity as the top bar, item and refresh listener, and
 * initDefaultValues sets up the RecyclerView and makes the first request. Replies refill itemList
 * in place. The loading overlay and the refresh spinner are both stopped in onRequestFinished
 * rather than in the success or failure handlers.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.SubItemProjectBean;
import com.selrelin.jiading.ui.adapter.tunnel.TunnelSubItemProjectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 选择分项工程列表
 */
public class TunnelChoiceSubItemProjectActivity extends BaseActivity implements TunnelSubItemProjectAdapter.OnItemCheckedListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private List<SubItemProjectBean> itemList;
    private TunnelSubItemProjectAdapter adapter;
    /**
     * Department id from the intent, -1 when the extra is missing; it is sent unchanged with every
     * request.
     */
    private int deptId;
    private DrawableEditText searchEdit;

    @Override
    public void initData(Bundle savedInstanceState) {
        deptId = getIntent().getIntExtra("deptId", -1);
        itemList = new ArrayList<>();
        // The adapter keeps this same list, so it must be refilled in place with clear and addAll.
        adapter = new TunnelSubItemProjectAdapter(this, itemList);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.rv_list);
        searchEdit = findViewById(R.id.et_key);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Row taps arrive in onItemChecked with the adapter position.
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        searchEdit.setOnDrawableRightListener(this::onCheckAll);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard search action reloads with the current keyword and is consumed; other
        // actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadData();
            return true;
        }
        return false;
    }

    private void onCheckAll() {
        // The clear icon empties the keyword and reloads the full list for the department.
        searchEdit.setText("");
        loadData();
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置item增加和消失时的动画效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 给recyclerView增加下划线
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0,
                ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        showDefaultLoading();
        // params is not declared in this class; a new map is built on each call so nothing from an
        // earlier request is reused.
        params = new HashMap<>(1);
        params.put("deptId", deptId);
        params.put("keyWord", searchEdit.getText().toString().trim());
        // 得到分项工程列表
        sendRequest(URLManager.Tunnel_Wall_Rock_ListEngineeringLists, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult successResult) {
        super.onDataSuccess(httpUtils, successResult);
        List<SubItemProjectBean> list = JsonFormat.decodeArrayData(successResult.getData(), SubItemProjectBean.class);
        // A null decode means the data could not be parsed: a toast is shown and the previous rows
        // stay.
        if (list == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }
        // An empty reply empties the list and shows the empty view.
        if (list != null && list.size() > 0) {
            itemList.clear();
            itemList.addAll(list);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            itemList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult failureResult) {
        super.onDataFailure(httpUtils, failureResult);
        // On failure only the message is shown; the rows already loaded are kept.
        ToastHelper.showToast(failureResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        // The refresh spinner is stopped only here, not in the success or failure handlers.
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onItemChecked(int position) {
        // The position indexes itemList directly, since the adapter displays this same list.
        SubItemProjectBean projectBean = itemList.get(position);
        Intent intent = new Intent(this, AddWallRockChangeActivity.class);
        // The whole project bean is passed on as an extra to the wall-rock change form.
        intent.putExtra("subItemProjectBean", projectBean);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_choice_subitem_project;
    }

    @Override
    public void handleNetworkChange(int appNetworkState, boolean isNetworkRestored) {

    }
}
