/*
 * Shows output-value statistics as four swipeable pages in a ViewPager under a CommonTabLayout
 * strip. initData builds position-paired lists of tab labels and fragments. initView wires them to
 * the strip and a TabPagerAdapter and opens on the page given by the "index" extra. initEvent
 * syncs tab taps and swipes in both directions. initDefaultValues may retitle the top bar with the
 * default project name, reading the topBar field that initView assigns.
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
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.statistic.ProductionProgressFragment;
import com.selrelin.jiading.ui.fragment.statistic.YieldOfDayFragment;
import com.selrelin.jiading.ui.fragment.statistic.YieldOfDayFragment2;
import com.selrelin.jiading.ui.fragment.statistic.YieldOfMonthFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * 产值统计
 */
public class YieldStatisticsActivity extends BaseActivity {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Paired by index with fragments, so the fourth label goes with ProductionProgressFragment.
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
        // Labels are fixed here. Unlike YieldForParStatisticsActivity, no "type" extra is read.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.a_tired_output), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_monthly_output), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.on_the_day_of_production), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.progress_of_the_statistics), 0, 0));
        // Order matters: position 0 puts YieldOfDayFragment under the first label, and position 2
        // puts YieldOfDayFragment2 under the third.
        fragments.add(new YieldOfDayFragment());
        fragments.add(new YieldOfMonthFragment());
        fragments.add(new YieldOfDayFragment2());
        fragments.add(new ProductionProgressFragment());
    }

    @Override
    public void initView() {
        topBar =findViewById(R.id.common_top_bar);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // One page on each side of the current page stays alive. Pages further off may be rebuilt
        // when shown again.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(tabPagerAdapter);

        // A missing "index" extra opens page 0. An index of 3 opens ProductionProgressFragment and
        // marks the fourth tab.
        int  index =getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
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
                // A tab tap turns the pager, whose page callback then re-marks the same tab.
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
                // Moves the tab highlight after a swipe.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // When AppConfig.projectMode is nonzero, the title includes the default project name, so a
        // project named A gives "产值统计（A）". In mode 0 the title is left as it was. This needs
        // topBar, so initView must have run first.
        if (AppConfig.projectMode!=0){
            topBar.setTitle(String.format("产值统计（%s）", UserInfo.getInstance().getAccountConfigure().getDefaultProName()));
        }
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
        // Hides the loading indicator whenever any request finishes; the argument is ignored.
        dismissLoading();
    }
}
