/*
 * Shows a two-tab yield breakdown screen for one work area. The intent extras code, date, type and
 * workAreaName are read into fields, and a project-output tab and a contractors-output tab are
 * paired with a ProductYieldFragment and a SubCompanyYieldFragment, which a ViewPager shows. The
 * tab strip and the pager each update the other when the user switches pages. initData must run
 * before initView, because the tab list and fragment list it builds are handed to the views there.
 * initView must in turn run before initDefaultValues, which writes the title into the top bar.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.selrelin.jiading.ui.fragment.statistic.ProductYieldFragment;
import com.selrelin.jiading.ui.fragment.statistic.SubCompanyYieldFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class SecondYieldDetail extends BaseActivity {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private String date;
    private String type;
    private String code;
    private String workAreaName;
    @Override
    public void handleNetworkChange(int i, boolean b) {

    }

    /**
     * Builds both lists in the same order so that tab index i always shows fragment i. Adding a
     * tab without a matching fragment at the same index would make the tab strip and the pager
     * disagree.
     */
    @Override
    public void initData(Bundle bundle) {
        // A missing extra leaves its field null. Only workAreaName is checked before use, in
        // initDefaultValues.
        code = getIntent().getStringExtra("code");
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        workAreaName = getIntent().getStringExtra("workAreaName");
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new com.selrelin.jiading.model.config.TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.project_output), 0, 0));
        tabEntities.add(new com.selrelin.jiading.model.config.TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.contractors_output), 0, 0));
        fragments.add(new ProductYieldFragment());
        fragments.add(new SubCompanyYieldFragment());
    }

    /**
     * Returns the code extra read in initData, so the result is null until initData runs or when
     * the intent lacked that extra.
     */
    public String onError2() {
        return code;
    }

    public String onCheckAll() {
        return date;
    }
    public String onUncheckAll() {
        return type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_space_yield_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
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
        // Selecting tab 1 calls setCurrentItem(1), which fires onPageSelected(1) below and sets
        // the same tab again. A tap and a swipe therefore end in the same state.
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
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // With a null or empty name, the top bar keeps whatever title the layout gave it.
        if (!TextUtils.isEmpty(workAreaName)){
            topBar.setTitle(workAreaName);

        }

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

}
