/*
 * Shows the user's workload under two tabs, today's workload and statistics, each backed by its
 * own fragment in a ViewPager. initData builds the tab titles and fragments in matching order.
 * initView hands them to the tab layout and the pager adapter. initEvent links the two controls,
 * so tapping a tab pages the pager and swiping the pager selects the tab.
 */
package com.selrelin.jiading.ui.activity.earthwork.specialwork;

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
import com.selrelin.jiading.ui.fragment.earthwork.spdevice.SpDeviceWorkDayStatisticsFragment;
import com.selrelin.jiading.ui.fragment.earthwork.spdevice.SpDeviceWorkMonthStatisticsFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * 特重作业 - 我的工作量
 */
public class SpDeviceMyWorkActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Tab entry i and fragment i describe the same page. Both lists must keep the same length and
     * order, or a tab would open the wrong page.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sp_device_my_work;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.today_workload), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.statistics), 0, 0));

        // The day fragment goes first to match the today tab, and the month fragment second to
        // match the statistics tab.
        fragments.add(new SpDeviceWorkDayStatisticsFragment());
        fragments.add(new SpDeviceWorkMonthStatisticsFragment());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp);

        // This needs initData to have filled tabEntities and fragments first; empty lists here
        // would give no tabs and no pages.
        tabLayout.setTabData(tabEntities);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Tab taps move the pager to the same index, and reselecting the current tab does nothing.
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
                // Swipes update the selected tab. Because the two listeners mirror each other,
                // either control keeps the other in step.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {

    }
    @Override
    public void handleNetworkChange(int type, boolean isConnected) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }
}
