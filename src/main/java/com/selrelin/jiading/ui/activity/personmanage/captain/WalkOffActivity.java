/*
 * Hosts two WalkOffListFragment pages, created with false and with true and labelled with the
 * apply_for_personnel and retired_workers strings, in a ViewPager kept in step with a
 * CommonTabLayout. Tapping a tab moves the pager. A page change selects the matching tab and calls
 * that fragment's onRefresh, so switching pages reloads the list now in view. The top-right button
 * opens WalkOffFaceComparisonActivity with type 2 and the code extra this screen was started with.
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
import com.selrelin.jiading.ui.fragment.walkoff.WalkOffListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离场
 */
public class WalkOffActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * tabEntities and fragments are parallel lists: entry i of one labels entry i of the other,
     * and the tab layout and pager share the same index.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_walk_off;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            // Reselecting the current tab does nothing, so it does not trigger a refresh.
            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
                tabLayout.setCurrentTab(position);
                // The pager position indexes fragments directly, so the adapter's page order must
                // match this list.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.apply_for_personnel), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.retired_workers), 0, 0));
        fragments.add(WalkOffListFragment.newInstance(false));
        fragments.add(WalkOffListFragment.newInstance(true));
        // The adapter is built only after both fragments are in the list, and the tab data is set
        // from the parallel list of labels.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabData(tabEntities);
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
        // Passes on this screen's incoming code extra together with type 2.
        params = new HashMap<>(10);
        params.put("type",2);
        params.put("code",getIntent().getStringExtra("code"));
        ToolUtils.openActivityClearTop(this, WalkOffFaceComparisonActivity.class, params);
    }
}
