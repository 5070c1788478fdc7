/*
 * Hosts a one-tab pager whose only page is an AreaYieldFragment showing a work area's output
 * value. The code, date and type extras from the launching intent are stored and exposed through
 * public getters. A flag is set when the work area name is exactly "100章" and passed to the
 * fragment's constructor. Tab selection and page swipes are wired to keep the tab bar and the
 * pager in step, and the work area name becomes the title when present.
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
import com.selrelin.jiading.ui.fragment.statistic.AreaYieldFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class WorkAreaYieldActivity extends BaseActivity {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private String code;
    private String date;
    private String workAreaName;
    private String type;
    /**
     * True only when the workAreaName extra equals "100章"; it is read once in initData and handed
     * to the fragment.
     */
    private boolean hundredChapter = false;

    @Override
    public void initData(Bundle bundle) {
        code = getIntent().getStringExtra("code");
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        workAreaName = getIntent().getStringExtra("workAreaName");
        // Calling equals on the literal keeps this check working when the extra is missing, since
        // a null name simply leaves the flag false.
        if ("100章".equals(workAreaName)) {
            hundredChapter = true;
        }

        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_output_value), 0, 0));
        // The flag is fixed at construction, so changing hundredChapter later would not reach the
        // fragment.
        fragments.add(new AreaYieldFragment(hundredChapter));
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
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
        // Relies on the lists built in initData; the tab label at index 0 matches the single
        // fragment.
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

            }
        });
        // Each listener mirrors the other control's position so the tab highlight and the visible
        // page never diverge.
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
        // A null or empty name keeps the layout's default title.
        if (!TextUtils.isEmpty(workAreaName)) {
            topBar.setTitle(workAreaName);
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // No request is sent here; this only calls dismissLoading when a request finishes.
        dismissLoading();
    }
}
