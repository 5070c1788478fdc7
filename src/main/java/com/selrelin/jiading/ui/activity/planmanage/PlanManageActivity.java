/*
 * Hosts two plan list pages, monthly and overall, in a view pager with a matching tab bar, and
 * opens MonthPlanAddActivity from the top bar's right button. The tab titles and fragments are
 * built in initData and must line up by index, because a tab position is used directly as a page
 * position and the reverse. Tab taps move the pager and page swipes move the tab highlight, so the
 * two stay in step.
 */
package com.selrelin.jiading.ui.activity.planmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.monthplan.AllPlanListFragment;
import com.selrelin.jiading.ui.fragment.monthplan.MonthPlanListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.CustomScrollViewPager;

import java.util.ArrayList;

public class PlanManageActivity extends BaseActivity {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private CustomScrollViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    public void initData(Bundle bundle) {
        // Position 0 is the monthly plan in both lists and position 1 the overall plan; adding a
        // tab means adding to both at the same index.
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_plan), 0,0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_total_plan), 0,0));

        fragments.add(new MonthPlanListFragment());
        fragments.add(new AllPlanListFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_manage;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        // Relies on tabEntities and fragments already being filled by initData.
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
               // Opens the add screen without asking for a result, so nothing here refreshes the
               // lists when it closes.
               startActivity(new Intent(PlanManageActivity.this,MonthPlanAddActivity.class));
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager to the same index.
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
                // Keeps the tab highlight in step when the user swipes between pages.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void handleBackPress() {
       finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
    }
}
