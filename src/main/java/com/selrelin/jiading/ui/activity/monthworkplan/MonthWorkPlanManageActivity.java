/*
 * Hosts the monthly work plan management screen as a tab strip over a swipeable pager. initData
 * builds two parallel lists, tab entries and fragments, which here hold a single monthly plan
 * entry each. initView hands those lists to the tab layout and to a TabPagerAdapter. initEvent
 * keeps the tab and page selection in step in both directions and wires the top bar: the left
 * button closes the screen and the right one opens MonthWorkPlanAddActivity.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.content.Intent;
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
import com.selrelin.jiading.ui.fragment.monthworkplan.MonthWorkPlanListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.CustomScrollViewPager;

import java.util.ArrayList;

// 月计划任务管理
public class MonthWorkPlanManageActivity extends BaseActivity {

    private CommonTopBar topBar;

    private CommonTabLayout tabLayout;
    private CustomScrollViewPager viewPager;

    /**
     * Tab titles, where index i labels page i in fragments, so both lists must be added to in the
     * same order and kept the same length.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    public void handleNetworkChange(int connectionType, boolean connected) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator; no result handling happens in this activity.
        dismissLoading();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both lists must exist before initView runs, because it passes them straight to the tab
        // layout and the pager adapter.
        tabEntities = new ArrayList<CustomTabEntity>();
        fragments = new ArrayList<BaseFragment>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_plan), 0, 0));
        fragments.add(new MonthWorkPlanListFragment());
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        // The tab strip gets only titles; the fragments reach the pager separately, so the two are
        // linked only by matching positions.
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
                // Opens the add screen with a plain start, so no result comes back to this
                // activity.
                startActivity(new Intent(MonthWorkPlanManageActivity.this, MonthWorkPlanAddActivity.class));
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, and the page listener below moves the tab, so a tap or
                // a swipe leaves both on the same index.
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
                // Mirrors swipes onto the tab strip, the reverse direction of the tab listener
                // above.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void handleBackPress() {
        // Back press behaves the same as the top bar's left button.
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_work_plan_manage;
    }
}
