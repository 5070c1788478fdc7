/*
 * Shows the position-level lines of one material item, reusing the list layout of
 * OtherMaterialDetailActivity. The "type" string extra, which that activity supplies on a row tap,
 * picks the title and header labels in initDefaultValues. After that the list adapter receives the
 * type and two header rows are hidden.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.OtherMaterialPositionAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * 出库清点-盘点出库
 */
public class OtherMaterialPositionDetailActivity extends BaseActivity {

    TitleBarView titleBar;
    ItemView planTypeItem, subProjectItem, needDateItem, purchaseListItem;
    RecyclerView listRecycler;
    OtherMaterialPositionAdapter listAdapter;
    /**
     * Read from the "type" extra; "5", "6" and "11" have labelled branches, and the value is null
     * if the extra is absent.
     */
    String materialType;

    @Override
    public void initView() {
        listRecycler = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
        planTypeItem = findViewById(R.id.item_plan_type);
        subProjectItem = findViewById(R.id.item_sub_project);
        needDateItem = findViewById(R.id.item_need_date);
        purchaseListItem = findViewById(R.id.item_purchase_list);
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
    }

    @Override
    public void initData(Bundle bundle) {
        materialType = getIntent().getStringExtra("type");
        // Created here so it exists when initDefaultValues attaches it to the list.
        listAdapter = new OtherMaterialPositionAdapter(this);
    }

    @Override
    protected void initDefaultValues() {
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
        listRecycler.setItemAnimator(new DefaultItemAnimator());
        listRecycler.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(4), ToolUtils.getColorSafe(R.color.bgColor)));//分割线
        listRecycler.setAdapter(listAdapter);
        // Types "5" and "11" share the delivery labels and "6" gets the inventory-count labels;
        // any other value keeps the layout's title and labels. In both branches the title is a
        // fixed literal, not taken from a record.
        if ("5".equals(materialType) || "11".equals(materialType)) {
            titleBar.setLabel("光圆钢筋 / HPB300Φ12");
            planTypeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_delivery));
            purchaseListItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.material_location_details));
        } else if ("6".equals(materialType)) {
            titleBar.setLabel("光圆钢筋 / HPB300Φ12");
            planTypeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.sorting_inventory));
            purchaseListItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_inventory_detail));
        }
        // Runs for every type, including unmatched ones, after the labels are set.
        listAdapter.setItems(null,materialType);
        // The sub-project and need-date rows are hidden on every path, leaving only the first
        // header row and the list heading.
        subProjectItem.setVisibility(View.GONE);
        needDateItem.setVisibility(View.GONE);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils util) {
        dismissLoading();
    }

    @Override
    public void onNetworkChanged(int mode, boolean isSuc) {
        super.onNetworkChanged(mode, isSuc);
    }

    @Override
    public int getLayoutId() {
        // Same layout as OtherMaterialDetailActivity, so the item ids looked up in initView exist
        // for both screens.
        return R.layout.acitivity_other_material_list;
    }

    @Override
    public void handleNetworkChange(int net_mode, boolean is_success) {

    }
}
