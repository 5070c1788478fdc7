/*
 * Shows sub-contract amount statistics as three swipeable pages in a ViewPager under a
 * CommonTabLayout strip, titled from the the_sub_contract_sum string. initData builds tab labels
 * and fragments as two position-paired lists. initView hands them to the strip and a
 * TabPagerAdapter and picks the starting page from the "index" extra. Tapping a tab or swiping a
 * page updates the other, and both the top bar's left button and a back press finish the activity.
 */
package com.selrelin.jiading.ui.activity.manage;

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
import com.selrelin.jiading.ui.fragment.statistic3.YearSubcontractYieldFragment;
import com.selrelin.jiading.ui.fragment.statistic3.MonthSubcontractYieldFragment;
import com.selrelin.jiading.ui.fragment.statistic3.YieldPartStatisticFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * 分包金额统计
 */
public class YieldForThirdParStatisticsActivity extends BaseActivity {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Three labels, matched by position to the three fragments. Adding a tab means adding a
     * fragment at the same index.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private CommonTopBar topBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yield_staistics;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Only the first label depends on "type": "history" gives a_tired_amount, and any other
        // value or a missing extra gives the_amount_of_year.
        String type = getIntent().getStringExtra("type");
        if ("history".equals(type)){
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.a_tired_amount), 0, 0));
        }else {
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_amount_of_year), 0, 0));
        }

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_amount_of_monthly), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_amount_of_day), 0, 0));

        fragments.add(new YearSubcontractYieldFragment());
        fragments.add(new MonthSubcontractYieldFragment());
        fragments.add(new YieldPartStatisticFragment());
    }

    @Override
    public void initView() {
        topBar =findViewById(R.id.common_top_bar);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // Pages within one step of the current page stay alive. With three pages, the middle one
        // keeps both others loaded, while the first or last page may let the far end go.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(tabPagerAdapter);

        // With no "index" extra the screen opens on page 0. Example: index 2 shows
        // YieldPartStatisticFragment and marks the third tab.
        int  index =getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
        // The layout is shared with the other yield screens, so the screen-specific title is set
        // in code.
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.the_sub_contract_sum));
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab turns the pager, and the resulting onPageSelected call re-marks
                // that same tab.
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
            public void onPageSelected(int i) {
                // Keeps the strip in step after a swipe.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isInternetOn) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes the loading indicator when any request reports back, without checking which one.
        dismissLoading();
    }
}
