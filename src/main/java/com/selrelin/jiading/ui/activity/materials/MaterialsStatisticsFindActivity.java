/*
 * Sets up the material statistics query screen: a top bar, a tab strip and a view pager are looked
 * up from the layout, and initDefaultValues builds five tab entries whose titles come from string
 * resources. Both the left top-bar button and the back press close the screen, and a finished
 * request only hides the loading indicator.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * 物资统计查询
 */
public class MaterialsStatisticsFindActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager taskPager;
    /**
     * Tab entries in insertion order: purchase list, storage in, storage out, material count and
     * allocation.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;
    /**
     * Created empty in initDefaultValues; nothing in this class adds to it.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    protected void initDefaultValues() {
        // Both lists are created fresh here, so this must run before anything adds to them or
        // those entries are lost.
        tabEntities=new ArrayList<>();
        fragments=new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.shopping_list),0,0));//采购清单
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.materials_put_in_storage),0,0));//物资入库
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.materials_outbound),0,0));//物资出库
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.material_inventory),0,0));//材料盘点
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.supplies_to_allocate),0,0));//资材调拨
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        topBar=findViewById(R.id.common_top_bar);
        tabLayout=findViewById(R.id.tab_layout);
        taskPager=findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_materials_statistics_find;
    }

    @Override
    public void handleNetworkChange(int net_mode, boolean is_success) {

    }

    @Override
    public void onRequestFinished(HttpUtils util) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        // Behaves like the back press and closes the screen.
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }
}
