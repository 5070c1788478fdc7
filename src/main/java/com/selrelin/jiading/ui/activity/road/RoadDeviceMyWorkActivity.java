/*
 * Two-tab screen showing a workload list and a statistics page, with a tab strip and a ViewPager
 * kept in step. initData builds the tab titles and fragments in the same order, and initView hands
 * both lists to the tab layout and a TabPagerAdapter, so tab i always shows fragment i. initEvent
 * then makes each control follow the other: a tab tap moves the pager, and a swipe moves the tab
 * highlight.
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
import com.selrelin.jiading.ui.fragment.road.MyWorkFragment;
import com.selrelin.jiading.ui.fragment.road.RoadWorkStatFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

//设备管理中的我的工作量
public class RoadDeviceMyWorkActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel to fragments; adding a tab without a matching fragment at the same index would pair
     * titles with the wrong pages.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;//存放tab
    private ArrayList<BaseFragment> fragments;//存放fragment

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        // Both icon arguments are 0, so the tabs show text only.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.my_workload), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.statistical), 0, 0));

        fragments.add(new MyWorkFragment());
        fragments.add(new RoadWorkStatFragment());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_road_my_work_list;
    }

    @Override
    protected void initDefaultValues() {}

    @Override
    public void initEvent() {
        //TitleView的返回事件的监听
        titleBar.setOnReturnClickListener(this::onError2);
        //setOnTabSelectListener对TabLayout的点击事件的监听
        //当TabLayout中位置时，ViewPager切换自动变为相应位置下fragment
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager to the page at the same index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //当ViewPager 的位置改变时，TabLayout切换自动变为相应位置
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            //位置改变时，TabLayout切换相应位置
            @Override
            public void onPageSelected(int position) {
                // A swipe to another page moves the tab highlight to the same index, keeping the
                // two controls in step in both directions.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The title bar's return action only closes this screen.
     */
    private void onError2() {
        finish();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager =findViewById(R.id.vp_task);

        // The tab data and adapter use the lists filled in initData, so initData has to run before
        // this method.
        tabLayout.setTabData(tabEntities);
        //通过适配器来绑定ViewPager和fragments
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
        // Closes any loading dialog once a request finishes.
        dismissLoading();
    }
}
