/*
 * Sets up a purchase material list screen. It reads a type extra, shows a RecyclerView whose
 * PurchaseMaterialAdapter gets no items together with that type, and lets the title bar's return
 * action close the screen. The code here sends no network request.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.PurchaseMaterialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * @Description:未计划采购
 */
public class UnPlannedPurchaseListActivity extends BaseActivity {

    /**
     * 头部
     */
    TitleBarView titleBar;

    /**
     * 申请日期
     */
    ItemView applyDateView;

    /**
     * 列表
     */
    RecyclerView recyclerView;

    /**
     * 适配器
     */
    PurchaseMaterialAdapter adapter;

    /**
     * 类型
     */
    String type;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created here and only attached to the RecyclerView in initDefaultValues,
        // so it exists before the list is configured.
        type = getIntent().getStringExtra("type");
        adapter = new PurchaseMaterialAdapter(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        applyDateView = findViewById(R.id.item_apply_date);
        recyclerView = findViewById(R.id.purchase_recyclerView);
    }

    @Override
    public void initEvent() {
        applyDateView.setOnClickListener(UnPlannedPurchaseListActivity::onApplyDateClick);

        // Of the three title bar callbacks, only the return action has a body, and it closes the
        // screen.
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
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Separates the items with a 4 dp gap in the background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(4.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Passes null as the items, together with the type extra read in initData.
        adapter.setItems(null,type);
    }

    @Override
    public void handleNetworkChange(int connectType, boolean connected) {

    }

    /**
     * Only forwards the change to the base class.
     */
    @Override
    public void onNetworkChanged(int connectType, boolean connected) {
        super.onNetworkChanged(connectType, connected);
    }

    /**
     * Hides the loading indicator when any request completes.
     */
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    private static void onApplyDateClick(View view){
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_unplanned_purchase_list;
    }
}
