/*
 * Holds two receiving-task lists, to-be-completed and in-progress, as pages of a ViewPager kept in
 * step with a CommonTabLayout. initData builds the tab entries and the fragments in the same
 * order, so a tab's index is its page's index. initDefaultValues then attaches both, after
 * initView has found the views. Tapping a tab moves the pager. A page change moves the tab back
 * and calls that fragment's onRefresh, so a list reloads whenever its page becomes selected. The
 * title bar's icon and text both open RoadWorkDetailActivity.
 */
package com.selrelin.jiading.ui.activity.road;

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
import com.selrelin.jiading.ui.fragment.road.RoadReceiveDoingFragment;
import com.selrelin.jiading.ui.fragment.road.RoadReceiveTodoFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收料管理列表页面
 */
public class ReceivingManageListActivity extends BaseActivity {
    private TitleBarView titleBarView;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel to fragments: entry i labels page i, and onPageSelected relies on the two lists
     * having the same order.
     */
    private List<CustomTabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private RoadReceiveTodoFragment toBeCompletedFragment;
    private RoadReceiveDoingFragment offStocksFragment;


    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
        toBeCompletedFragment = new RoadReceiveTodoFragment();
        offStocksFragment = new RoadReceiveDoingFragment();
        fragments.add(toBeCompletedFragment);
        fragments.add(offStocksFragment);
        // Built before any view exists and attached to the pager in initDefaultValues.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        // Return hides the soft keyboard before finishing, so it does not stay open over the
        // previous screen.
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener(){
            @Override
            public void onReturnClick() {
                hideKeyboard();
                finish();
            }

            @Override
            public void onIconClick() {
                openRoadWorkDetail();
            }

            @Override
            public void onTextClick() {
                ToolUtils.openActivity(ReceivingManageListActivity.this, RoadWorkDetailActivity.class);
            }
        });
        titleBarView.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
                hideKeyboard();
                finish();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // ViewPager reports the change through onPageSelected, so a tap also refreshes the
                // newly selected fragment.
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
                // Keeps the tab strip in step when the user swipes between pages.
                tabLayout.setCurrentTab(position);
                // Uses the page position as an index into fragments, which holds exactly two
                // entries matching the two tabs.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both fragments report to the same listener.
        toBeCompletedFragment.setOnNeedRefrshListener(needRefreshListener);
        offStocksFragment.setOnNeedRefrshListener(needRefreshListener);

    }

    private BaseFragment.NeedRefreshListener needRefreshListener = new BaseFragment.NeedRefreshListener() {
        @Override
        public void isNeedRefresh(int[] isNeed) {
            // A null or empty array returns at once.
            if(isNeed == null || isNeed.length == 0){
                return;
            }
            for(int index : isNeed){
            }
        }
    };

    private void openRoadWorkDetail() {
        ToolUtils.openActivity(this, RoadWorkDetailActivity.class);
    }

    @Override
    protected void initDefaultValues() {
        // Hides the title bar's text item.
        titleBarView.setTextShow(false);

        // The cast holds because initData creates tabEntities as an ArrayList.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabEntities);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_receiveing_list_manage;
    }
}
