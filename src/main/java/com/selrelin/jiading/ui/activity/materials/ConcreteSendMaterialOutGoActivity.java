/*
 * Shows a two-tab screen for sending material out of storage. The "code" intent extra sets the
 * title and the task data that the top-right button passes on. initData pairs the "to be
 * processed" and "have to deal with" labels with two ConcreteSendMaterialOutGoFragment pages in
 * the same order. initEvent keeps the tab bar and pager in step and refreshes each page when it is
 * selected. initDefaultValues binds the labels and adapter to the views found in initView, so it
 * needs both earlier steps first.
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
import com.selrelin.jiading.ui.fragment.material.ConcreteSendMaterialOutGoFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * Function:发料出库
 */
public class ConcreteSendMaterialOutGoActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter adapter;
    /**
     * Replaced in initData by the extra, possibly null; the literal-first equals checks below
     * treat null as no match rather than throwing.
     */
    private String taskCode = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskCode = getIntent().getStringExtra("code");//2642==混凝土发料出库  2555==普通发料出库   2721==水稳 2729 ==泥浆发料出库（应用于灌浆）
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_processed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_to_deal_with), 0, 0));
        // Order matters because tab position doubles as page index: position 0 holds
        // newInstance(false) under the first label, and position 1 holds newInstance(true).
        fragments.add(ConcreteSendMaterialOutGoFragment.newInstance(false));
        fragments.add(ConcreteSendMaterialOutGoFragment.newInstance(true));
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
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager fires onPageSelected, which in turn refreshes the chosen page.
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
                // Reloads the newly selected page each time it becomes current, for example
                // position 1 after a swipe from position 0.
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
        // Unlike the receive screen, the tab bar stays visible for every code; an unmatched or
        // null code leaves the layout's default title.
        if ("2555".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.sending_outbound));
        } else if ("2642".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_is_sent_out_of_the_warehouse));
        } else if ("2721".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.water_steady_delivery_of_materials_out_of_storage));
        } else if ("2729".equals(taskCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.mud_green_hair_material_out_of_storage));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int currentNetworkStatus, boolean isConnected) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator; no result is examined.
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        // Builds the bean from the same code as the title; if no branch matches, only the template
        // type reaches AllocationActivity.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean undoBean = new UnDoBean();
        if ("2555".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.sending_outbound));
            undoBean.setTemplateCode("SMPO0101");
            undoBean.setStepCode("SMPO001");
            undoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        } else if ("2642".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_is_sent_out_of_the_warehouse));
            undoBean.setTemplateCode("CSMPO0101");
            undoBean.setStepCode("CSMPO001");
            // 2642 and 2721 use the Add_Concrete_Material_Send_Material action, while 2555 and
            // 2729 use QueryTemplateByCode.
            undoBean.setRequestCode(URLManager.Add_Concrete_Material_Send_Material.action + "");
        } else if ("2721".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.water_steady_delivery_of_materials_out_of_storage));
            undoBean.setTemplateCode("SWCSMPO0101");
            undoBean.setStepCode("SWCSMPO001");
            undoBean.setRequestCode(URLManager.Add_Concrete_Material_Send_Material.action + "");
        } else if ("2729".equals(taskCode)) {
            undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.mud_green_hair_material_out_of_storage));
            undoBean.setTemplateCode("ASPSMP001");
            // This step code is the same one used by 2642 above; only the template code differs.
            undoBean.setStepCode("CSMPO001");
            undoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        }
        // Applied whatever the code, so the bean is never sent without it.
        undoBean.setTemplateType(1);
        // The bean goes under the "bean" key, and putExtra requires UnDoBean to be Serializable or
        // Parcelable.
        intent.putExtra("bean", undoBean);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Uses activity_concrete_send_material_outgo, the same layout as the receive screen, so
        // both rely on the same view ids.
        return R.layout.activity_concrete_send_material_outgo;
    }
}
