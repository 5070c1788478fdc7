/*
 * Hosts a one-tab pager whose only page is a SubAreaYieldFragment for one work area's subcontract
 * output. The code, date and type extras from the launching intent are stored and exposed through
 * public getters. Two listeners keep the tab bar and the pager in step: choosing a tab moves the
 * pager, and swiping the pager moves the tab highlight. The title comes from the work area name
 * when one is given.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.selrelin.jiading.ui.fragment.statistic.SubAreaYieldFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class WorkAreaSubYieldActivity extends BaseActivity {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel lists in which the tab at index i labels the fragment at index i; both are filled
     * in initData before initView hands them to the tab bar and the adapter.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private String code;
    private String date;
    private String workAreaName;
    private String type;

    @Override
    public void initData(Bundle bundle) {
        // Any extra that was not supplied stays null, and the getters return it unchanged.
        code = getIntent().getStringExtra("code");
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        workAreaName = getIntent().getStringExtra("workAreaName");

        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_sub_contract_sum), 0, 0));
        fragments.add(new SubAreaYieldFragment());
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_sub_space_yield_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        // Relies on tabEntities and fragments having been filled in initData; the adapter receives
        // the same fragment list.
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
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
        // Tab selection drives the pager, and the page listener below drives the tab, so either
        // control keeps the other in sync.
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
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // A null or empty name leaves the title the layout provides.
        if (!TextUtils.isEmpty(workAreaName)) {
            topBar.setTitle(workAreaName);
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // This class sends no requests itself and only calls dismissLoading when one finishes.
        dismissLoading();
    }
}
