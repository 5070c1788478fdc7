/*
 * Shows slag-car workload on two swipeable tabs, today's workload backed by DayStatisticsFragment
 * and statistics backed by MonthStatisticsFragment. initData builds matching lists of tab entries
 * and fragments, and initView hands them to the tab strip and the pager adapter, so initData must
 * run first. initEvent links the two widgets both ways, so a tap on a tab moves the pager and a
 * swipe moves the tab highlight.
 */
package com.selrelin.jiading.ui.activity.earthwork.slagcar;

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
import com.selrelin.jiading.ui.fragment.earthwork.slagcar.DayStatisticsFragment;
import com.selrelin.jiading.ui.fragment.earthwork.slagcar.MonthStatisticsFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class SlagCarMyWorkActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener{
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Kept in the same order as tabEntities, so tab index i always shows fragment i. Adding a tab
     * means adding to both lists at the same position.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<CustomTabEntity> tabEntities;
    private TabPagerAdapter pagerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_slag_car_my_work;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.today_workload),0,0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.statistics),0,0));

        fragments.add(new DayStatisticsFragment());
        fragments.add(new MonthStatisticsFragment());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp);

        // Uses the lists built in initData, so initView would fail if those were still null.
        tabLayout.setTabData(tabEntities);
        // The adapter gets the activity's fragment manager and the fixed list of fragments.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager to the same index.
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
                // Swiping the pager updates the highlighted tab, keeping both widgets on one
                // index.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * No request is made here; both lists and the pager are already set up in initData and
     * initView.
     */
    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Hides the loading indicator once a request finishes.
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
