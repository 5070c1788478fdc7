/*
 * Hosts a two-tab pager of safety education items, pending and done, with a count in brackets in
 * each tab title. initData builds the two tab entries and the two fragments, and initView hands
 * them to the tab bar and a TabPagerAdapter, so initData must run first. Tab taps move the pager
 * and page swipes move the tab highlight, which keeps both at the same index. The fragments get
 * this activity as their SafeListCallBack and report counts to steyListCallBack, which rewrites
 * the matching tab title. The title bar icon opens AddSafetySendEducNoticeActivity.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeListCallBack;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.safetyservice.SafeEduDoneFragment;
import com.selrelin.jiading.ui.fragment.safetyservice.SafeEduWaitFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

public class SafeServiceCenterActivity extends BaseActivity implements SafeListCallBack {
    /**
     * Kept as fields so steyListCallBack can retitle the same entry objects the tab bar holds.
     */
    private TabEntity todoTab, doneTab;
    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> tabTitles;
    private ArrayList<BaseFragment> fragments;
    private SafeEduWaitFragment todoFragment;
    private SafeEduDoneFragment doneFragment;


    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                ToolUtils.openActivity(SafeServiceCenterActivity.this, AddSafetySendEducNoticeActivity.class);
            }

            @Override
            public void onTextClick() {

            }
        });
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
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        // Both lists come from initData and must be filled before this point, or the tab bar and
        // adapter receive null.
        tabLayout.setTabData(tabTitles);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData(Bundle bundle) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Both titles start with a count of 0 until a fragment reports its own.
        todoTab = new TabEntity("待办" + "(" +0+ ")", 0, 0);
        doneTab = new TabEntity("已办" + "(" +0+ ")", 0, 0);

        tabTitles.add(todoTab);
        tabTitles.add(doneTab);


        // The fragments take indexes 0 and 1, the same as their pages, and adding them in the same
        // order as the tabs keeps tab i on fragment i.
        todoFragment = SafeEduWaitFragment.newInstance(0, this);
        doneFragment = SafeEduDoneFragment.newInstance(1, this);

        fragments.add(todoFragment);
        fragments.add(doneFragment);

    }

    @Override
    public void steyListCallBack(int todoSize, int doneSize, int type) {
        if (type == 1) {
            todoTab.setTitle("待办" + "(" + todoSize + ")");
        }
        if (type == 2) {
            doneTab.setTitle("已办" + "(" + doneSize + ")");
        }

        // The tab bar redraws from its entries only after this call, so a changed title does not
        // show without it; the call runs even when type matched neither case.
        tabLayout.notifyDataSetChanged();
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isAvailable) {

    }

    @Override
    public void onNetworkChanged(int networkState, boolean isAvailable) {
        super.onNetworkChanged(networkState, isAvailable);
    }

    @Override
    public void onRequestFinished(HttpUtils httptools) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safeservice_center;
    }

}
