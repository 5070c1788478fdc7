/*
 * Counterpart of AddMaterialsActivity that binds only display rows, a count text and a list in
 * place of selector and editor rows. It lists items through AddMaterialAdapter created with its
 * flag set to false. Setup creates the adapter, configures the list and then calls loadData, so
 * the list already has its adapter when loading starts. The top-left button and the system back
 * both finish the screen, and finished requests only dismiss the loading indicator.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.AddMaterialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemView;

public class AddMaterialsDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener{

    private CommonTopBar topBar;
    private ItemView item1View;
    private ItemView item2View;
    private ItemView item3View;
    private ItemView item4View;
    private ItemView item9View;
    private TextView countText;
    private ItemView item10View;
    private WrapContentRecyclerView recyclerList;
    private AddMaterialAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_materials_detail;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        item1View = findViewById(R.id.item1);
        item2View = findViewById(R.id.item2);
        item3View = findViewById(R.id.item3);
        item4View = findViewById(R.id.item4);
        item9View = findViewById(R.id.item9);
        countText = findViewById(R.id.tv_count);
        item10View = findViewById(R.id.item10);
        recyclerList = findViewById(R.id.lv_occ);

    }

    @Override
    public void initEvent() {
        // Routes top-bar clicks to onTopLeftButtonClick and onTopRightButtonClick below.
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {

        // Created in initDefaultValues rather than initData, so it exists only after initView has
        // bound recyclerList.
        adapter = new AddMaterialAdapter(this, false);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        recyclerList.addItemDecoration(new DividerItemDecoration(
                this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerList.setAdapter(adapter);
        // Called last, so any data it loads goes into a list that already has its layout manager,
        // decoration and adapter.
        loadData();
    }

    @Override
    public void handleBackPress() {
        // Same exit as the top-left button; nothing on this screen needs to be kept.
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    private void loadData() {

    }
}
