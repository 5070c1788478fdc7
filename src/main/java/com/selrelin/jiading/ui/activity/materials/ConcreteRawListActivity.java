/*
 * Raw material list screen. The "type" intent extra is stored as the list type, and a
 * PurchaseMaterialAdapter is created before the views are found. The recycler view is set up with
 * a vertical layout and 8 dp background-colored dividers, and the adapter then receives the items
 * together with the list type. The title bar's return action closes the screen, and taps on the
 * apply-date row go to onApplyDateClick.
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
 * 原材料列表界面
 */
public class ConcreteRawListActivity extends BaseActivity {

    TitleBarView titleBarView;
    ItemView applyDateItemView;
    RecyclerView recyclerView;
    /**
     * 原材料列表适配器
     */
    PurchaseMaterialAdapter rawListAdapter;
    /**
     * 列表类型
     */
    String listType;

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_concrete_raw_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the caller omits the "type" extra; it is passed on to the adapter unchanged.
        listType = getIntent().getStringExtra("type");
        // The adapter exists before initView runs, so initDefaultValues can attach it straight
        // away.
        rawListAdapter = new PurchaseMaterialAdapter(this);
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        applyDateItemView = findViewById(R.id.item_apply_date);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() {
        // The lambda forwards the clicked view to the static handler, which takes no activity
        // state.
        applyDateItemView.setOnClickListener(view -> onApplyDateClick(view));
        // Of the three title bar callbacks, only onReturnClick acts, closing the screen.
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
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
        // The gap between rows is 8 dp converted to pixels, which is wider than the 1 dp dividers
        // used on the other material screens.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(rawListAdapter);
        // Items are passed as null together with listType, so any rows depend on how the adapter
        // treats a null list for that type.
        rawListAdapter.setItems(null,listType);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {
    }

    @Override
    public void onNetworkChanged(int networkType, boolean available) {
        // Only delegates to the base class; any screen-specific reaction goes in
        // handleNetworkChange.
        super.onNetworkChanged(networkType, available);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private static void onApplyDateClick(View view) {

    }
}
