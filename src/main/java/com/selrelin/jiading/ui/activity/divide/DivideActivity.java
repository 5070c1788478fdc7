/*
 * Screen with three tabs over a ViewPager, each page a DivideListFragment built with its own
 * index. The tab labels and fragments sit in two lists in the same order, so tab i shows fragment
 * i, and listeners keep the tab and the page on the same index. The title return and back press
 * both close the screen.
 */
package com.selrelin.jiading.ui.activity.divide;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.divide.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.divide.DivideListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分台选择页面
 */
public class DivideActivity extends BaseActivity {
    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * fragments and tabEntities are filled in the same order, so a tab index is also a page index.
     */
    private List<BaseFragment> fragments;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;

    @Override
    public int getLayoutId() {
        return R.layout.activity_divide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.stay_single), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.points_in_the_single), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.has_been_single), 0, 0));
        // Each fragment's constructor argument is the position of its tab.
        fragments.add(new DivideListFragment(0));
        fragments.add(new DivideListFragment(1));
        fragments.add(new DivideListFragment(2));
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        // The title return closes the screen, as back press does.
        titleBar.setOnReturnClickListener(this::onError2);
        // A tab click moves the pager through the onTabSelect override, and onPageSelected moves the tab
        // back, so clicks and swipes keep both on the same index.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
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
                // Swiping updates the highlighted tab.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onError2() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        tabLayout.setTabData(tabEntities);
        // The adapter takes the fragments list built in initData, so page order follows that list.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Pager and tab both start on the first page.
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkReachable, boolean conn) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes any loading dialog when a request ends.
        dismissLoading();
    }

}
