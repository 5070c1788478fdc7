/*
 * Shows two road-work task pages in a ViewPager that is kept in step with a CommonTabLayout.
 * Tapping a tab moves the pager. A page change moves the tab and calls onRefresh on the page that
 * became selected. The title bar's icon and text both open RoadWorkDetailActivity, and its return
 * actions hide the keyboard and close the screen. initData must build the tabs, fragments and
 * adapter before initDefaultValues binds them to the views.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.road.RoadWorkDoingFragment;
import com.selrelin.jiading.ui.fragment.road.RoadWorkTaskFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class RoadWorkListManageForDZActivity extends BaseActivity {
    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * tabEntities and fragments are filled in the same order, so one pager position indexes both:
     * 0 is the task page and 1 is the doing page.
     */
    private List<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private RoadWorkTaskFragment toBeCompletedFragment;
    private RoadWorkDoingFragment offStocksFragment;
    /**
     * Both fragments share this one listener; a null or empty state array is ignored.
     */
    private BaseFragment.NeedRefreshListener refreshListener = new BaseFragment.NeedRefreshListener() {
        @Override
        public void isNeedRefresh(int[] fragmentState) {
            if (fragmentState == null || fragmentState.length == 0) {
                return;
            }
            for (int i : fragmentState) {

            }
        }
    };

    @Override
    public void initData(Bundle bundle) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Tab titles come from string resources. Adding or reordering a tab here needs the
        // matching change to fragments.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
        toBeCompletedFragment = new RoadWorkTaskFragment();
        offStocksFragment = new RoadWorkDoingFragment();
        fragments.add(toBeCompletedFragment);
        fragments.add(offStocksFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        // The return button is wired through both onReturnClick and setOnReturnClickListener. Both
        // routes hide the keyboard and finish.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                hideKeyboard();
                finish();
            }

            @Override
            public void onIconClick() {
                openDetail();
            }

            @Override
            public void onTextClick() {
                ToolUtils.openActivity(RoadWorkListManageForDZActivity.this, RoadWorkDetailActivity.class);
            }
        });
        titleBar.setOnReturnClickListener(this::closePage);
        // A tab tap only sets the pager item; reselecting the current tab does nothing.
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
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        toBeCompletedFragment.setOnNeedRefrshListener(refreshListener);
        offStocksFragment.setOnNeedRefrshListener(refreshListener);
    }

    private void closePage() {
        hideKeyboard();
        finish();
    }

    private void openDetail() {
        ToolUtils.openActivity(this, RoadWorkDetailActivity.class);
    }

    @Override
    protected void initDefaultValues() {
        // The cast holds because initData created tabEntities as an ArrayList, the type setTabData
        // takes.
        tabLayout.setTabData((ArrayList<com.flyco.tablayout.listener.CustomTabEntity>) tabEntities);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // No request is sent here, but any request the base class runs still clears the loading
        // indicator.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_work_list_manage;
    }

    @Override
    public void handleNetworkChange(int msg, boolean success) {

    }
}
