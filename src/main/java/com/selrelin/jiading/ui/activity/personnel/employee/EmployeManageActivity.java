/*
 * Shows two employee lists as tabs over a ViewPager, with a CommonTabLayout above it kept in step
 * both ways. initData builds the tab labels and the fragments in matching order. initView hands
 * both to the tab layout and a TabPagerAdapter, so initData must run first or those lists are
 * null. Picking a tab moves the pager to the same index, and swiping the pager selects the same
 * tab.
 */
package com.selrelin.jiading.ui.activity.personnel.employee;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.personnel.roster.EmployeeRosterFragment;
import com.selrelin.jiading.ui.fragment.personnel.roster.QuitPersonFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

/**
 * 在职人员
 */
public class EmployeManageActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Pages in the same order as tabEntities: index 0 is EmployeeRosterFragment and index 1 is
     * QuitPersonFragment, so a new tab has to be added to both lists at the same position.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_employe_manage;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Tab 0 is labelled on_the_job_personnel and tab 1 employee, matching the fragments added
        // below.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.on_the_job_personnel), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.employee), 0, 0));

        fragments.add(new EmployeeRosterFragment());
        fragments.add(new QuitPersonFragment());
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // A tap on tab i moves the pager to page i, which relies on both lists having the
                // same order and length.
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe to page i marks tab i, the reverse of the tab listener, so either
                // control leaves both showing the same index.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        tabLayout.setTabData(tabEntities);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onNetworkChanged(int networkType, boolean State) {
        // Network changes go straight to the base class; handleNetworkChange below ignores them.
        super.onNetworkChanged(networkType, State);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean state) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpBack) {
        dismissLoading();
    }
}
