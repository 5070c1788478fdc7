/*
 * Screen for choosing a month plan. It looks up the top bar, the empty-state views (a layout, an
 * icon and a tip text) and a swipe-refresh list. An AddConcreteMaterialAdapter is attached to the
 * recycler view with a vertical layout and 1 dp dividers in the background color. No request is
 * sent from this class, and the top bar's left button closes the screen.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.AddConcreteMaterialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

/**
 * 选择月计划
 */
public class ChoiceMonthPlanActivity extends BaseActivity implements CommonTopBar.CommonTopBarButtonListener {

    private CommonTopBar commonTopBar;
    // 无列表布局
    private LinearLayout emptyLayout;
    /**
     * The icon and tip text belong to the empty-state layout found just above them.
     */
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyTipView;

    // 列表布局
    private XswipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initDefaultValues with only the activity as its argument; no items are passed to
     * it here.
     */
    private AddConcreteMaterialAdapter monthPlanAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_month_plan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);

        emptyLayout = findViewById(R.id.lin_no_list);// 无列表布局

        emptyIcon = findViewById(R.id.iv_icon);
        emptyTipView = findViewById(R.id.tv_tip);

        swipeRefreshLayout = findViewById(R.id.lin_swipe_refresh);// 列表布局
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        // The activity is its own top bar listener, so the left button reaches
        // onTopLeftButtonClick.
        commonTopBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        monthPlanAdapter = new AddConcreteMaterialAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider thickness is 1 dp converted to pixels, so its drawn width depends on screen
        // density.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(monthPlanAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator whenever any request issued through the base class finishes.
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
    }
}
