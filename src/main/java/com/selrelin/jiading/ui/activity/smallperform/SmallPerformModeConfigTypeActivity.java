/*
 * Shows mode configuration types in a RecyclerView backed by ModeConfigTypeAdapter, with a search
 * field, a swipe-refresh container and an empty-state layout looked up alongside it. initData
 * creates the adapter and initDefaultValues attaches it with a linear layout and an 8dp divider.
 * Tapping the title-bar icon opens AddSmalPerformMaterConsumpConfigActivity, and return or back
 * finishes the screen.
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
import com.selrelin.jiading.ui.adapter.perform.ModeConfigTypeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.TitleBarView;

public class SmallPerformModeConfigTypeActivity extends BaseActivity {


    private TitleBarView titleBar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Looked up from the et_key id and held as a DrawableEditText.
     */
    private DrawableEditText searchEditText;
    private ModeConfigTypeAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {

        // Must exist before initDefaultValues calls setAdapter; otherwise the list would be given
        // null.
        adapter=new ModeConfigTypeAdapter(this);
    }



    @Override
    public void initView() {


        titleBar=findViewById(R.id.title_view);
        searchEditText=findViewById(R.id.et_key);
        recyclerView=findViewById(R.id.recyclerView);
        emptyLayout=findViewById(R.id.ll_nodata);
        swipeRefresh=findViewById(R.id.swipe_refresh);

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

                // The add screen is started with no extras, so it opens blank whichever type is
                // shown here.
                Intent intent = new Intent(SmallPerformModeConfigTypeActivity.this,AddSmalPerformMaterConsumpConfigActivity.class);
                startActivity(intent);

            }

            @Override
            public void onTextClick() {

            }
        });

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
        return R.layout.activity_small_perform_mode_config_type;
    }
}
