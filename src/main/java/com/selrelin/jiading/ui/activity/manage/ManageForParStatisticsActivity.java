/*
 * Hosts a tabbed statistics screen in which a tab strip sits over a ViewPager of three statistic
 * fragments. initData builds the tab entries and the fragment list in the same order, so tab i
 * always shows fragment i. initView reads both lists, so it must run after initData. Tab taps move
 * the pager and page swipes move the tab, which keeps the two in step whichever one the user
 * touches.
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
import com.selrelin.jiading.ui.fragment.statistic3.OnlineDeviceStatisticFragment;
import com.selrelin.jiading.ui.fragment.statistic3.ManageStatisticFragment;
import com.selrelin.jiading.ui.fragment.statistic3.ParStatisticFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

//实时统计（管理人员、产值人员、在场设备）
public class ManageForParStatisticsActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ViewPager viewPager;
    private CommonTabLayout tabLayout;

    /**
     * Tab labels and their pages are kept in parallel lists. Adding or reordering an entry in one
     * list without the other would pair a tab with the wrong page.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yield_staistics;
    }

    @Override
    public void handleNetworkChange(int type, boolean on) {

    }

    @Override
    public void initData(Bundle bundle) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.management_personnel),0,0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.industrial_workers),0,0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_presence_of_equipment),0,0));

        fragments.add(new ManageStatisticFragment());
        fragments.add(new ParStatisticFragment());
        fragments.add(new OnlineDeviceStatisticFragment());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        tabLayout.setTabData(tabEntities);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // With a limit of one, one neighbour on each side of the current page stays alive. With
        // three pages, showing the middle one keeps all three loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        // The caller can choose the starting tab with the "index" extra. It defaults to 0, the
        // first tab, and is expected to be 0, 1 or 2 to match the three pages.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        // The tab is set directly here because the page-change listener that mirrors pager moves
        // onto the tab is attached in initEvent, not here.
        tabLayout.setCurrentTab(index);

        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.real_time_statistics));
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        // Tab taps drive the pager. onPageSelected below does the reverse, so neither side can
        // show a different position for long.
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
                // A swipe selects the matching tab, so the highlighted tab follows the visible
                // page.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {
        // Back press simply closes the screen, the same as the top bar's left button.
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils req) {
        // Hides the loading indicator once a request reports that it is finished.
        dismissLoading();
    }
}
