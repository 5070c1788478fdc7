/*
 * Shows a planned purchase list with two RecyclerViews, one for plan entries and one for purchase
 * materials, under a title bar whose return button closes the screen. initData reads the "type"
 * string extra and creates both adapters, and initDefaultValues attaches them, so initData must
 * run first. Only the plan adapter is given the type.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.PlannedPurchaseListAdapter;
import com.selrelin.jiading.ui.adapter.materials.PurchaseMaterialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * 计划内采购清单
 */
public class PlannedPurchaseListActivity extends BaseActivity {

    TitleBarView titleBar;
    ItemView applyDateItem;
    RecyclerView planRecycler, purchaseRecycler;
    PurchaseMaterialAdapter purchaseAdapter;
    PlannedPurchaseListAdapter planAdapter;
    /**
     * From the "type" extra; it is null when absent and is passed unchanged to the plan adapter.
     */
    String materialType;

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        applyDateItem = findViewById(R.id.item_apply_date);
        planRecycler = findViewById(R.id.plan_recyclerView);
        purchaseRecycler = findViewById(R.id.purchase_recyclerView);
    }

    @Override
    public void initEvent() {
        applyDateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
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

    }

    @Override
    public void initData(Bundle bundle) {
        materialType = getIntent().getStringExtra("type");
        purchaseAdapter = new PurchaseMaterialAdapter(this);
        // If this has not run before initDefaultValues, the planAdapter.setItems call there throws
        // a NullPointerException.
        planAdapter = new PlannedPurchaseListAdapter(this);
    }

    @Override
    protected void initDefaultValues() {
        // Both lists use a vertical linear layout and a divider built from ToolUtils.dpToPx(8) in
        // the background colour.
        planRecycler.setLayoutManager(new LinearLayoutManager(this));
        planRecycler.setItemAnimator(new DefaultItemAnimator());
        planRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8),
                ToolUtils.getColorSafe(R.color.bgColor)));//分割线
        planRecycler.setAdapter(planAdapter);
        // The plan adapter gets no items, only the type, and the purchase adapter gets no setItems
        // call here.
        planAdapter.setItems(null, materialType);
        purchaseRecycler.setLayoutManager(new LinearLayoutManager(this));
        purchaseRecycler.setItemAnimator(new DefaultItemAnimator());
        purchaseRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));//分割线
        purchaseRecycler.setAdapter(purchaseAdapter);
    }
    @Override
    public void onNetworkChanged(int mode, boolean isSuc) {
        super.onNetworkChanged(mode, isSuc);
    }

    @Override
    public void onRequestFinished(HttpUtils util) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_planned_purchase_list;
    }

    @Override
    public void handleNetworkChange(int net_mode, boolean is_success) {

    }
}
