/*
 * Hosts two tabbed pages, a DoingRoadOrderFragment and a FinishRoadOrderFragment, in a ViewPager
 * kept in step with a tab strip. initData fills the tab titles and the page list, and initView
 * hands both to the tab layout and a new adapter. initData therefore has to run before initView,
 * or those calls receive null lists. The title bar's return button and the back key both close the
 * screen, and network callbacks only pass through to the base class.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.road.DoingRoadOrderFragment;
import com.selrelin.jiading.ui.fragment.road.FinishRoadOrderFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

public class RoadConstructFactoryManageActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Titles in page order; title i labels fragments entry i.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    private DoingRoadOrderFragment factoryFragment;
    private FinishRoadOrderFragment stockFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_construct_factory_manage;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        // Reads tabEntities and fragments, which are only created in initData; if this runs first,
        // both are still null here.
        tabLayout.setTabData(tabEntities);

        // Kept local: only the pager holds the adapter afterwards.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.activity_in_the_homework), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));

        factoryFragment = new DoingRoadOrderFragment();
        stockFragment = new FinishRoadOrderFragment();
        fragments.add(factoryFragment);
        fragments.add(stockFragment);
    }

    @Override
    public void initEvent() {
        // The return arrow finishes the activity through onError2, the same as the back key.
        titleBar.setOnReturnClickListener(this::onError2);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, and the page listener below then sets the tab, which
                // also keeps both in step for swipes.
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

    private void onError2() {
        finish();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int status, boolean connected) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpHelper, SimpleResult response) {
        super.onDataSuccess(httpHelper, response);
    }

    @Override
    public void onDataFailure(HttpUtils httpHelper, SimpleResult response) {
        super.onDataFailure(httpHelper, response);
    }

    @Override
    public void onRequestFinished(HttpUtils httpHelper) {
        dismissLoading();
    }

    @Override
    public void onNetworkChanged(int type, boolean connected) {
        super.onNetworkChanged(type, connected);
    }
}
