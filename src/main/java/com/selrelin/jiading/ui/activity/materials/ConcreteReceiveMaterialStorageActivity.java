/*
 * Shows a two-tab screen for receiving material into storage, where the "code" intent extra picks
 * the title, whether the tab bar is visible and what the top-right button sends. initData builds
 * the tab labels and the two ConcreteMaterialPutInFragment pages in matching order. initView looks
 * up the views, and initEvent links tab clicks and page changes to each other. initDefaultValues
 * binds that data to those views, so it needs both earlier steps to have run. The top-right button
 * fills a UnDoBean chosen by the same code and opens AllocationActivity with it.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.material.ConcreteMaterialPutInFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * Function:混凝土收料入库
 */
public class ConcreteReceiveMaterialStorageActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter adapter;
    /**
     * initData overwrites this with the extra, which is null when the extra is absent; every
     * comparison puts the literal first, so a null code simply matches no branch.
     */
    private String taskCode = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskCode = getIntent().getStringExtra("code");//2643==混凝土进料入库  2488==普通收料入库  2724==水稳收料入库 2732==泥浆收料入库（应用于灌浆）
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_processed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_to_deal_with), 0, 0));
        // Page order must match the labels above, since tab positions are used directly as page
        // indexes: index 0 (to be processed) gets newInstance(false) and index 1 gets
        // newInstance(true).
        fragments.add(ConcreteMaterialPutInFragment.newInstance(false));
        fragments.add(ConcreteMaterialPutInFragment.newInstance(true));
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        // Keeps the tab bar and pager in step both ways: a tab click moves the pager, and a page
        // selection highlights its tab.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Reloads the page that just became visible, so moving from index 0 to 1 refreshes
                // the second fragment instead of showing what it loaded earlier.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        tabLayout.setTabData(tabEntities);
        viewPager.setAdapter(adapter);
        // Only code 2643 shows the tab bar; 2488, 2724 and 2732 hide it. An unmatched or null code
        // keeps the title and visibility the layout gives.
        if ("2488".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.receiving_warehouse));
            tabLayout.setVisibility(View.GONE);
        } else if ("2643".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_is_collected_and_stored));
            tabLayout.setVisibility(View.VISIBLE);
        } else if ("2724".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.the_water_steadily_receives_the_material_into_storage));
            tabLayout.setVisibility(View.GONE);
        } else if ("2732".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.mud_green_material_receipt_warehousing));
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleBackPress() {
        // Back press and the top-left button both just close the screen.
        finish();
    }

    @Override
    public void handleNetworkChange(int currentNetworkStatus, boolean isConnected) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator; no response data is read here.
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        // Each known code sets a task name, template code, step code and request action; an
        // unmatched or null code sends a bean with only the template type set.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean undoBean = new UnDoBean();
        if ("2488".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.receiving_warehouse));
            undoBean.setTemplateCode("RMPI0101");
            undoBean.setStepCode("RMPI001");
            // Appending an empty string turns the action into the String the setter takes; 2488
            // and 2732 use QueryTemplateByCode, while 2643 and 2724 use
            // Add_Concrete_Material_ReceiveMaterial.
            undoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        } else if ("2643".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_is_collected_and_stored));
            undoBean.setTemplateCode("CRMPI0101");
            undoBean.setStepCode("CRMP0001");
            undoBean.setRequestCode(URLManager.Add_Concrete_Material_ReceiveMaterial.action + "");
        } else if ("2724".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.the_water_steadily_receives_the_material_into_storage));
            undoBean.setTemplateCode("SWCRMPI0101");
            undoBean.setStepCode("SWCRMP0001");
            undoBean.setRequestCode(URLManager.Add_Concrete_Material_ReceiveMaterial.action + "");
        } else if ("2732".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.mud_green_material_receipt_warehousing));
            undoBean.setTemplateCode("ASPRMP001");//灌浆-泥浆浆液收料入库
            undoBean.setStepCode("CRMP0001");//泥浆浆液收料入库
            undoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        }
        // Set after the branches, so it applies to every code, unmatched ones included.
        undoBean.setTemplateType(1);
        // putExtra only accepts this object if UnDoBean is Serializable or Parcelable.
        intent.putExtra("bean", undoBean);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Shares the send screen's layout, which must therefore contain common_top_bar, tab_layout
        // and vp_task for initView.
        return R.layout.activity_concrete_send_material_outgo;
    }
}
