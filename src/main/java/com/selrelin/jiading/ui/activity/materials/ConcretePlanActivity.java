/*
 * Concrete plan screen that shows one "to deal with" page, a ConcretePlanFragment created with
 * true, inside a ViewPager whose tab bar is hidden. The "code" intent extra chooses the top bar
 * title. It also chooses the template and step codes that the top bar's right button puts into a
 * UnDoBean before opening AllocationActivity. Tabs and pages are kept in sync by two listeners,
 * and selecting a page asks its fragment to refresh.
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
import com.selrelin.jiading.ui.fragment.material.ConcretePlanFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * 混凝土计划
 */
public class ConcretePlanActivity extends BaseActivity {


    private CommonTopBar commonTopBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * tabEntities and fragments are parallel lists, so tab i corresponds to fragment i;
     * onPageSelected relies on this when it indexes fragments by position.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Becomes null if the "code" extra is missing; the comparisons below put the constant first,
     * so a null code matches no branch instead of throwing.
     */
    private String planCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_concrete_plan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        planCode = getIntent().getStringExtra("code");
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // 添加待处理数据
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_to_deal_with), 0, 0));
        // 添加待处理界面
        fragments.add(ConcretePlanFragment.newInstance(true));
        // The pager adapter is created before any view exists and is only attached to the
        // ViewPager in initDefaultValues.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        // The tab bar is hidden, but its tab data and listener are still set, so position syncing
        // keeps working.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection drives the pager, and onPageSelected drives the tab back, keeping
                // the two on the same position.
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
                // Every time a page becomes selected, its fragment reloads through onRefresh.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        commonTopBar.setCommonTopBarListener(new CommonTopBar.CommonTopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
                // The bean carries the task and template details that AllocationActivity receives
                // under the "bean" extra.
                Intent intent = new Intent(ConcretePlanActivity.this, AllocationActivity.class);
                UnDoBean bean = new UnDoBean();
                // Each recognised code sets its own template and step codes; for "2217" the task
                // name is also set, using the same string as the screen title. An unrecognised or
                // null code leaves these three fields unset.
                if ("2217".equals(planCode)) {
                    bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_procurement_application));
                    bean.setTemplateCode("CCOPP0101");
                    bean.setStepCode("COPP001");
                } else if ("2733".equals(planCode)) {
                    commonTopBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.mud_green_purchase_application));
                    bean.setTemplateCode("ASPRPL001");
                    bean.setStepCode("COPP001");
                } else if ("3381".equals(planCode)) {
                    commonTopBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_purchase_application));
                    bean.setTemplateCode("SWCCOPP0101");
                    bean.setStepCode("SWCOPP001");
                }
                // The request code is the QueryTemplateByCode action number turned into its
                // decimal string by appending "".
                bean.setTemplateType(1);
                bean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
                // putExtra with an object compiles only if UnDoBean is Serializable or Parcelable.
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Tab data and the pager adapter are attached here, after initView has found both views.
        tabLayout.setTabData(tabEntities);
        viewPager.setAdapter(pagerAdapter);
        // If the code is missing or unrecognised, the title set in the layout stays unchanged.
        if ("2217".equals(planCode)) {
            commonTopBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_procurement_application));
        } else if ("2733".equals(planCode)) {
            commonTopBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.mud_green_purchase_application));
        } else if ("3381".equals(planCode)) {
            commonTopBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_purchase_application));
        }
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
        dismissLoading();
    }
}
