/*
 * List screen with a search field, a pull-to-refresh RecyclerView driven by ProductManageAdapter,
 * and an empty-state layout. The title bar's icon opens AddProductManageActivity, while its return
 * action and the back key finish the screen. Pull-to-refresh stops the spinner at once without
 * loading anything, and onRequestFinished also clears the spinner when a request completes.
 * onDataSuccess only defers to the base class, so this class passes no response data to the
 * adapter.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.adapter.perform.ProductManageAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.TitleBarView;

public class ProductManageActivity extends BaseActivity {

    private TitleBarView titleBar;
    private DrawableEditText searchEdit;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    /**
     * Created in initData with just the context and attached to recyclerView in initDefaultValues,
     * so initData must run first.
     */
    private ProductManageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_perform_product_manage_list;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter  = new ProductManageAdapter(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.ll_nodata);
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
                // The icon action launches AddProductManageActivity with no extras and no result
                // expected.
                Intent intent = new Intent(ProductManageActivity.this, AddProductManageActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTextClick() {

            }
        });

        // Calling setRefreshing(false) directly in onRefresh hides the spinner right after the
        // pull. Without it, the SwipeRefreshLayout would keep spinning until something else stops
        // it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses the same divider class as the other screens, written with its full name, giving 8
        // dp gaps in bgColor.
        recyclerView.addItemDecoration(new com.selrelin.jiading.utils.common.DividerItemDecoration(this, 0, ToolUtils.dpToPx(8),ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override

    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        refreshLayout.setRefreshing(false);
    }
}
