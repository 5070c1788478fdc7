/*
 * Shows the debit management screen: a two-tab pager for unfinished and finished records, a list
 * of daily car statistics, and an overlay panel that the top-right button opens. Tab data built in
 * initData is attached to the widgets only in initDefaultValues, so the tab bar and pager stay
 * empty until then. Tabs and pages follow each other both ways through the two listeners set in
 * initEvent. The overlay, R.id.frameLayout_debit_collect, is made visible by onTopRightButtonClick
 * and hidden again by onClick, which is wired only to pendingItem.
 */
package com.selrelin.jiading.ui.activity.earthwork.debitmanage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.adapter.earthwork.debit.CarDayStatisticAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.earthwork.debitmanage.DebitManageFinishedFragment;
import com.selrelin.jiading.ui.fragment.earthwork.debitmanage.DebitManageUnfinishedFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;

/**
 * 功能：欠方管理列表
 */

public class DebitManageActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {


    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Index 0 is the unfinished page and index 1 the finished one, in the same order as the tab
     * labels.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private ItemView pendingItem,offStockItem,thirdItem;

    private RecyclerView recyclerView;
    private CarDayStatisticAdapter listAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debit_manage;
    }

    @Override
    public void initData(Bundle bundle) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
        // Both pages come from static factory methods of the fragment classes rather than
        // constructors.
        fragments.add(DebitManageUnfinishedFragment.onDismissed());
        fragments.add(DebitManageFinishedFragment.getInstance());
    }

    @Override
    public void initView() {

        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout_debit);
        viewPager = findViewById(R.id.vp_debit);
        pendingItem = findViewById(R.id.item1);
        offStockItem = findViewById(R.id.item2);
        thirdItem = findViewById(R.id.item3);
        recyclerView = findViewById(R.id.rcv);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        pendingItem.setOnClickListener(this);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab-to-pager direction; onPageSelected below moves the tab when the user swipes.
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

    @Override
    protected void initDefaultValues() {
        // Relies on initData having filled tabEntities and fragments; this screen uses the device
        // package's TabPagerAdapter.
        tabLayout.setTabData(tabEntities);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        listAdapter = new CarDayStatisticAdapter(this);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean state) {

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
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        findViewById(R.id.frameLayout_debit_collect).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here hides the overlay without checking which view was tapped; only
        // pendingItem is registered.
        findViewById(R.id.frameLayout_debit_collect).setVisibility(View.GONE);
    }
}
