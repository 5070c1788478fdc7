/*
 * Shows certificate items in two tabs, each holding its own CertificateManageFragment, with tab
 * clicks and page swipes kept in step. The tab data and the fragments are built together in
 * initData, so index 0 and index 1 match in both lists. Selecting a page also refreshes that
 * page's fragment. The top bar's right button opens DetailAndFlowActivity with type 4.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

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
import com.selrelin.jiading.ui.fragment.walkoff.CertificateManageFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 证件管理
 */

public class CertificateManageActivity extends BaseActivity {

    private CommonTopBar topBar;

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;


    @Override
    public void initData(Bundle saveInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // The tab order must match the fragment order below, because tab position and page
        // position are used as the same index.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_processed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_to_deal_with), 0, 0));
        // The first page is created with false and the second with true, matching the "to be
        // processed" and "have to deal with" tab titles.
        fragments.add(CertificateManageFragment.newInstance(false));
        fragments.add(CertificateManageFragment.newInstance(true));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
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
                // A tab click only moves the pager. The tab highlight and the refresh then come
                // from onPageSelected.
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
                // Keeps the tab highlight in line with swipes, then reloads the fragment at the
                // new position, so a page refreshes each time it is selected.
                tabLayout.setCurrentTab(position);
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {
                // Builds a new params map for each click and passes type 4 to
                // DetailAndFlowActivity.
                params = new HashMap<>(10);
                params.put("type", 4);
                ToolUtils.openActivityClearTop(CertificateManageActivity.this, DetailAndFlowActivity.class, params);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The tab data is set before the adapter, both from the lists built in initData.
        tabLayout.setTabData(tabEntities);
        viewPager.setAdapter(pagerAdapter);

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
    public int getLayoutId() {
        return R.layout.activity_certificate_manage;
    }

    @Override
    public void handleNetworkChange(int id, boolean isConnected) {

    }

}
