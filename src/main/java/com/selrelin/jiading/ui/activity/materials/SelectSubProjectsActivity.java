/*
 * Sets up a pull-to-refresh list backed by SubentryProjectAdapter, with a top bar and a commit
 * button. initDefaultValues builds the adapter and the list and then calls onError2, and
 * pull-to-refresh calls onError2 again, so that method is the one path for loading in both cases.
 * The reply callbacks only stop the refresh spinner or hide the loading indicator. Only the top
 * bar's left button acts, by closing the screen; the delete, check and top-right callbacks do
 * nothing.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.adapter.materials.SubentryProjectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

/**
 * The activity is its own adapter, top-bar and refresh listener, so every user event arrives in
 * the methods below.
 */
public class SelectSubProjectsActivity extends BaseActivity implements SubentryProjectAdapter.OnItemClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private LinearLayout emptyView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubentryProjectAdapter adapter;
    private AppCompatButton commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_sub_projects;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }


    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        emptyView = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        adapter = new SubentryProjectAdapter(this, false, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Gap of 8 dp, converted to pixels, between items, drawn in the app background color.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The first load takes the same path as pull-to-refresh.
        onError2();
    }


    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onCheckedChanged(int position, boolean checked) {

    }

    @Override
    public void onRefresh() {
        // Refresh reuses the initial load path, so changing onError2 changes both.
        onError2();
    }

    private void onError2() {
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult result) {
        // Success and failure both only end the pull-to-refresh spinner; the adapter's items are
        // not changed here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtil, SimpleResult result) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        // Hides the loading indicator when the base class reports a request finished, whatever its
        // outcome.
        dismissLoading();
    }

}
