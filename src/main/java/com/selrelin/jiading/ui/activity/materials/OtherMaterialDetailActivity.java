/*
 * Lists material lines for one of several material screens and chooses labels for the four header
 * rows from the "m_type" string extra. initData reads the type and creates the adapter, initEvent
 * attaches the row and title-bar listeners, and initDefaultValues wires the RecyclerView and
 * relabels the header. initData must therefore run before the other two, or the adapter is still
 * null. Tapping a row whose type is "5" or "6" opens OtherMaterialPositionDetailActivity with that
 * type.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.adapter.materials.PurchaseMaterialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/***
 * 其他物资相关界面
 * 物资验收
 * 物资盘点
 * 物资调拨
 */
public class OtherMaterialDetailActivity extends BaseActivity {

    TitleBarView titleBar;
    /**
     * Header rows whose labels are rewritten per materialType; needDateItem is hidden instead for
     * type "5".
     */
    ItemView planTypeItem, subProjectItem, needDateItem, purchaseListItem;
    RecyclerView listRecycler;
    PurchaseMaterialAdapter listAdapter;
    /**
     * String code from the "m_type" extra; it is null when absent, which falls through to the last
     * branch in initDefaultValues.
     */
    String materialType;

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        planTypeItem = findViewById(R.id.item_plan_type);
        subProjectItem = findViewById(R.id.item_sub_project);
        needDateItem = findViewById(R.id.item_need_date);
        purchaseListItem = findViewById(R.id.item_purchase_list);
        listRecycler = findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() {
        // Needs listAdapter from initData; if initData has not run, this call throws a
        // NullPointerException.
        listAdapter.setOnItemClickListener(new PurchaseMaterialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,String type) {
                // Only row types "5" and "6" open a position detail, and other types ignore the
                // tap; equals is called on the literal, so a null type just fails the test.
                if ("5".equals(type) || "6".equals(type)) {
                    // Passes the row type under the key "type", which is the key
                    // OtherMaterialPositionDetailActivity reads as a string.
                    Map<String,Object> map = new HashMap<>(10);
                    map.put("type",type);
                    ToolUtils.openActivityClearTop(OtherMaterialDetailActivity.this,OtherMaterialPositionDetailActivity.class,map);
                }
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
        materialType = getIntent().getStringExtra("m_type");
        listAdapter = new PurchaseMaterialAdapter(this);
    }

    @Override
    protected void initDefaultValues() {
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
        listRecycler.setItemAnimator(new DefaultItemAnimator());
        listRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));//分割线
        listRecycler.setAdapter(listAdapter);
        // The adapter receives no items here, only the type.
        listAdapter.setItems(null,materialType);

        // The branches compare strings, so the type must be exactly "4", "5" or "6". Any other
        // value, including null, gets the call-up and transfer construction-team labels.
        if ("4".equals(materialType)) {
            planTypeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.project_type));
            subProjectItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.project_name));
            needDateItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.construction_team));
            purchaseListItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.material_requisition_list_details));
        } else  if ("5".equals(materialType)) {
            planTypeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.construction_team));
            subProjectItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.head));
            // Type "5" hides the need-date row instead of relabelling it.
            needDateItem.setVisibility(View.GONE);
            purchaseListItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.details_of_outgoing_inventory));
        }else  if ("6".equals(materialType)) {
            planTypeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.construction_team));
            subProjectItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.contractor_leader));
            needDateItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.completion_time));
            purchaseListItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.inventory_list));
        } else {
            planTypeItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.call_up_the_construction_team));
            subProjectItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.transfer_to_construction_team));
            needDateItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.completion_time));
            purchaseListItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.inventory));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Adds nothing beyond BaseActivity's handling; the two data callbacks below do the same.
     */
    @Override
    public void onNetworkChanged(int mode, boolean isSuc) {
        super.onNetworkChanged(mode, isSuc);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
    }

    @Override
    public void onDataFailure(HttpUtils util, SimpleResult sr) {
        super.onDataFailure(util, sr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_other_material_list;
    }

    @Override
    public void handleNetworkChange(int net_mode, boolean is_success) {

    }

    @Override
    public void onRequestFinished(HttpUtils util) {
        dismissLoading();
    }
}
