/*
 * Lists material consumption configurations in a RecyclerView backed by MaterConsumpConfigAdapter,
 * with swipe-to-refresh and empty-state views looked up alongside it. initData builds the adapter.
 * initEvent gives it a row click handler and initDefaultValues attaches it to the list, so both
 * rely on initData running first. Tapping a row goes through openModeConfig to
 * SmallPerformModeConfigTypeActivity.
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
import com.selrelin.jiading.ui.adapter.perform.MaterConsumpConfigAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class SmallPerformMaterConsumpConfigActivity extends BaseActivity {


    private TitleBarView titleBar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Built in initData and used by both initEvent and initDefaultValues, so it must be created
     * before them.
     */
    private MaterConsumpConfigAdapter adapter;


    @Override
    public void initData(Bundle savedInstanceState) {

        adapter=new MaterConsumpConfigAdapter(this);
    }



    @Override
    public void initView() {


        titleBar=findViewById(R.id.title_view);
        swipeRefresh=findViewById(R.id.swipe_refresh);
        recyclerView=findViewById(R.id.recyclerView);
        emptyLayout=findViewById(R.id.ll_nodata);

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

        // The method reference works because the adapter's listener takes a single int position,
        // matching openModeConfig's signature.
        adapter.setOnItemClickListener(this::openModeConfig);

    }

    /**
     * The position is ignored, so every row opens the same mode-config screen with an intent that
     * carries no extras.
     */
    private void openModeConfig(int position) {
        startActivity(new Intent(this, SmallPerformModeConfigTypeActivity.class));
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a divider decoration built from 8dp converted to pixels and the bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe( R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {

        // Back closes the screen just as the title bar's return does.
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils instance) {

        // Only hides the loading indicator when a request finishes.
        dismissLoading();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_perform_mater_consump_config;
    }
}
