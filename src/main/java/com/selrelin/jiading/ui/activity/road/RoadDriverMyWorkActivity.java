/*
 * Two-tab screen for driver workload, with a list tab backed by RoadMyWorkFragment and a
 * statistics tab backed by RoadWorkStaticFragment. initData fills the tab titles and fragments in
 * matching order before initView binds them to the tab layout and a TabPagerAdapter, so tab i
 * shows fragment i. initEvent links tab taps and page swipes so each control follows the other.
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
import com.selrelin.jiading.ui.fragment.road.RoadMyWorkFragment;
import com.selrelin.jiading.ui.fragment.road.RoadWorkStaticFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

public class RoadDriverMyWorkActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel to fragments; the index of each title must match the index of its page.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;


    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Both icon arguments are 0, so the tabs carry text only.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.my_workload), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.statistical), 0, 0));

        fragments.add(new RoadMyWorkFragment());//我的工作量
        fragments.add(new RoadWorkStaticFragment());//我的工作量统计

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_my_work_list;
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onError2);
        // A tab tap moves the pager to the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // A swipe updates the tab highlight, so both controls always point at the same page.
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

    private void onError2() {
        finish();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager =findViewById(R.id.vp_task);

        // Relies on initData having filled both lists before this method runs.
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean available) {
        // Adds nothing to the base class's network handling.
        super.onNetworkChanged(networkType, available);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading dialog when any request completes.
        dismissLoading();
    }
}
