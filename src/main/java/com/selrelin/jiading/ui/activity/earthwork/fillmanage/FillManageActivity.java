/*
 * FillManageActivity shows two fill-management lists under tabs, with a ViewPager that stays in
 * step with the tab bar in both directions. initData builds the tab titles, the two
 * FillManageListFragment instances and the pager adapter. initDefaultValues attaches them to the
 * views, so initData must run first. Each time a page is selected, its fragment is asked to
 * refresh.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.earthwork.roadbed.FillManageListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

import java.util.ArrayList;
import java.util.List;

public class FillManageActivity extends BaseActivity implements TitleSwitchBarView.OnReturnClickListener {
    private ConstraintLayout rootLayout;
    private TitleSwitchBarView titleBar;
    private AppCompatEditText searchEdit;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<TabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;



    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetConnect) {

    }

    /**
     * Tab titles and fragments are added in the same order, and their indexes must line up,
     * because the tabs and the pager are linked by position.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        //add tabs
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));


        //add fragment
        fragments.add(FillManageListFragment.newInstance(false));
        // The flag passed to newInstance is false for the first tab ("to be completed") and true
        // for the second.
        fragments.add(FillManageListFragment.newInstance(true));

        //pager adapter
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.linearLayout4);
        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab click moves the pager, and the page listener below moves the tab back,
                // which keeps them in step both ways.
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
                // The position indexes the same list the adapter was given, so the selected page's
                // own fragment is the one refreshed.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The raw cast passes the TabEntity list to setTabData.
        tabLayout.setTabData((ArrayList) tabEntities);
        // Attaching the adapter here needs the pagerAdapter that initData created.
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
    public void onReturnClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_manage;
    }



}
