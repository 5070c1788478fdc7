/*
 * Searchable, pull-to-refresh list screen backed by AddSubentryAdapter. The activity itself acts
 * as the item click, top-bar and refresh listener. Setup configures the list and then calls
 * loadData, and each pull to refresh calls loadData again. Success and failure replies both stop
 * the refresh spinner, and onRequestFinished closes the loading indicator.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.adapter.materials.AddSubentryAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.view.DrawableEditText;

public class AddSubentryActivity extends BaseActivity implements AddSubentryAdapter.SubentryClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private DrawableEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatButton commitButton;
    private AddSubentryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_subentry;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Needed so onRefresh runs when the user pulls the list down.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {

        // Constructed in this method, so it must stay above setAdapter and setOnItemClickListener,
        // which would otherwise receive a null adapter.
        adapter = new AddSubentryAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        // Runs once at setup; later loads come only from onRefresh.
        loadData();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult result) {
        // Stops the pull-to-refresh spinner; the reply itself is not read here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtil, SimpleResult result) {
        // Also stopped on failure, so the spinner does not stay visible after an error.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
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
    public void onRefresh() {
        loadData();
    }

    private void loadData() {

    }
}
