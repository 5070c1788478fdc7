/*
 * Shows a task list as two swipeable pages under a tab bar, plus a floating button that fetches
 * today's device statistics into a dialog and a button that opens the new temporary task screen.
 * Tabs and pages are kept in step both ways: selecting a tab moves the pager and swiping the pager
 * moves the tab. Tapping the title text flips temporaryMode and replaces the contents of the
 * shared fragments list with the temporary or normal pair, then hands that list to the pager
 * adapter. The statistics request goes through sendRequest, and its reply comes back in
 * onDataSuccess, matched by action.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.earthwork.TodayDeviceStatistic;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.divide.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.earthwork.task.ArrangeTaskFragment;
import com.selrelin.jiading.ui.fragment.earthwork.task.FinishedTaskFragment;
import com.selrelin.jiading.ui.fragment.earthwork.task.TempArrangeTaskFragment;
import com.selrelin.jiading.ui.fragment.earthwork.task.TempFinishedTaskFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.TodayStatisticDialog;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：任务列表
 */

public class TaskListActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private IconButton flowButton, addTempButton;


    /**
     * Tab labels and pages are built in matching order in initData: index 0 is the to-be-completed
     * page, index 1 the finished one.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    /**
     * One-based default; initView subtracts one, so without an "index" extra the pager opens on
     * page 1 - 1 = 0.
     */
    private int defaultIndex = 1;
    private boolean temporaryMode = false;//临时任务编辑


    /**
     * True after an odd number of title text taps, when the temporary task pages are in the pager.
     */
    public boolean isTemporaryMode() {
        return temporaryMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tsf_task_list;
    }

    @Override
    public void initData(Bundle bundle) {

        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
        fragments.add(new ArrangeTaskFragment());
        fragments.add(new FinishedTaskFragment());

    }

    @Override
    public void initView() {

        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        flowButton = findViewById(R.id.img_flout);
        addTempButton = findViewById(R.id.img_add_temp);

        // Needs tabEntities and fragments from initData, so initData must have run before this.
        tabLayout.setTabData(tabEntities);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // The caller's "index" extra, or 0 when it is absent, sets both the pager and the tab bar
        // so they start in step.
        int tab = getIntent().getIntExtra("index", defaultIndex - 1);
        viewPager.setCurrentItem(tab);
        tabLayout.setCurrentTab(tab);

    }

    @Override
    public void initEvent() {


        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

                // Each tap builds new fragment instances rather than reusing the old ones; the
                // same list object is cleared and refilled before setPages and
                // notifyDataSetChanged ask the pager to rebuild its pages. Title and text labels
                // swap places, so the text always names the mode the next tap switches to, and the
                // add-temporary button is visible only in temporary mode.
                temporaryMode = !temporaryMode;
                if (temporaryMode) {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.temporary_duty), ToolUtils.getStringRes(getBaseContext(), R.string.management_of_earth_and_stone));
                    fragments.clear();
                    fragments.add(new TempArrangeTaskFragment());
                    fragments.add(new TempFinishedTaskFragment());
                    pagerAdapter.setPages(fragments);
                    pagerAdapter.notifyDataSetChanged();
                    addTempButton.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.management_of_earth_and_stone), ToolUtils.getStringRes(getBaseContext(), R.string.temporary_duty));
                    fragments.clear();
                    fragments.add(new ArrangeTaskFragment());
                    fragments.add(new FinishedTaskFragment());
                    pagerAdapter.setPages(fragments);
                    pagerAdapter.notifyDataSetChanged();
                    addTempButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onIconClick() {

            }

        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab-to-pager half of the two-way sync; onPageSelected below covers swipes.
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

        flowButton.setOnClickListener(this);
        addTempButton.setOnClickListener(this);

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int netMobile, boolean state) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Three outcomes for the statistics reply: an undecodable payload (null list) shows the
        // request's format error message, an empty array shows the no-data text, and any entries
        // open the dialog.
        if (httpUtils.getAction() == URLManager.Get_Today_Statistic.action) {
            List<TodayDeviceStatistic> list = JsonFormat.decodeArrayData(simpleResult.getData(), TodayDeviceStatistic.class);
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (list.size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_data));
                } else if (!list.isEmpty()) {
                    showStatistics(list);
                }
            }
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Shows the server message for any failed request from this screen.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_flout:
                // Sent with no parameters.
                sendRequest(URLManager.Get_Today_Statistic, null);
                break;
            case R.id.img_add_temp:
                startActivity(new Intent(TaskListActivity.this, NewAddTempTaskActivity.class));
                break;
        }

    }

    private void showStatistics(List<TodayDeviceStatistic> list) {
        // A new dialog is created for every reply and filled with the decoded list before it is
        // shown.
        TodayStatisticDialog dialog = new TodayStatisticDialog(TaskListActivity.this);
        dialog.setStatistics(list);
        dialog.show();
    }

}
