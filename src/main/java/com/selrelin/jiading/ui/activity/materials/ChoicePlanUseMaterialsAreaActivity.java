/*
 * Screen for choosing a planned material-usage area. It finds the top bar, an area row, an area
 * selector, a plan row, a swipe-refresh list and a commit button. It attaches a
 * ConcreteMaterialAdapter to the recycler view with a vertical layout and 1 dp background-colored
 * dividers. Only the top bar is given a listener, whose left button closes the screen; the commit
 * button and selector get no handlers in this class.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.ConcreteMaterialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

/**
 * 选择计划用料区域
 */
public class ChoicePlanUseMaterialsAreaActivity extends BaseActivity implements CommonTopBar.CommonTopBarButtonListener {

    private CommonTopBar commonTopBar;
    /**
     * The area and plan rows use ItemView, while the area selector in between uses ItemSelectView.
     */
    private ItemView areaItemView;
    private ItemSelectView areaSelectView;
    private ItemView planItemView;
    // 列表
    private XswipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built in initDefaultValues from the activity alone, so no data is passed to it here.
     */
    private ConcreteMaterialAdapter areaAdapter;
    // 提交
    private AppCompatButton commitButton;


    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_plan_use_materials_area;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);
        areaItemView = findViewById(R.id.item1);
        areaSelectView = findViewById(R.id.item2);
        planItemView = findViewById(R.id.item3);

        // 列表
        swipeRefreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);

        // 提交
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        // Registering the activity routes the top bar buttons to onTopLeftButtonClick and
        // onTopRightButtonClick below.
        commonTopBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        areaAdapter = new ConcreteMaterialAdapter(this);
        // The layout manager, animator and divider are all set before the adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A thickness of 1 dp is converted to pixels and drawn in the bgColor resource between
        // rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(areaAdapter);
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
        // Dismisses the loading indicator when any request from the base class completes.
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        // Both the top bar's left button and the back press simply finish the activity.
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
    }
}
