/*
 * Shows the tester's mix-proportion work in two swipeable tabs, "to fill" and "filled", with a
 * date held in the title bar. The title stores the date as yyyy.MM.dd, and each use swaps the dots
 * for hyphens before passing it to a fragment. The date text and icon are shown only on the second
 * tab, and either one opens a date picker. Confirming a date reloads both fragments that are
 * attached. On resume the to-fill tab reloads, and an incoming intent with isRefresh reloads the
 * filled tab.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.app.Dialog;
import android.content.Intent;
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
import com.selrelin.jiading.ui.fragment.pouring.FinishRoadTesterMixFragment;
import com.selrelin.jiading.ui.fragment.pouring.UnFinishRoadTesterMixFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 试验员浇筑---配合比
 */
public class RoadTesterMixProportActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private List<CustomTabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private UnFinishRoadTesterMixFragment toFillFragment;
    private FinishRoadTesterMixFragment haveFilledFragment;
    private CommonTimePicker timePicker;
    private String today;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Today's date is formatted as yyyy-MM-dd here.
        today = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // Tab order must match the fragment order below, because a tab position is used as the
        // pager index.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_fill_in), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_to_fill_out), 0, 0));

        toFillFragment = new UnFinishRoadTesterMixFragment();
        haveFilledFragment = new FinishRoadTesterMixFragment();
        fragments.add(toFillFragment);
        fragments.add(haveFilledFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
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
                timePicker.show();
                // Opens the picker at midnight of the title's date, after converting yyyy.MM.dd to
                // yyyy-MM-dd.
                timePicker.setDateText(titleBar.getText().replace(".", "-") + " 00:00:00");
            }

            @Override
            public void onTextClick() {
                timePicker.show();
                timePicker.setDateText(titleBar.getText().replace(".", "-") + " 00:00:00");
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);

                // Only the filled tab uses the date controls, so the first tab hides them.
                if (position == 0) {
                    titleBar.setTextShow(false);
                    titleBar.setIconShow(false);
                } else {
                    titleBar.setTextShow(true);
                    titleBar.setIconShow(true);
                }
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
                // Swiping keeps the tab strip and the date controls in step with the page, just as
                // tapping a tab does.
                tabLayout.setCurrentTab(position);
                titleBar.setTextShow(position != 0);
                titleBar.setIconShow(position != 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long milliseconds) {
                dialog.dismiss();
                // The chosen day is written back in dotted form, then read and hyphenated for the
                // fragments.
                titleBar.setValue(DateUtils.format2(new Date(milliseconds), "yyyy.MM.dd"));
                // isAdded guards each call, so a fragment not yet attached to the pager is
                // skipped.
                if (haveFilledFragment.isAdded()) {
                    haveFilledFragment.setDate(titleBar.getText().replace(".", "-"));
                }
                if (toFillFragment.isAdded()) {
                    toFillFragment.loadData(titleBar.getText().replace(".", "-"));
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Starts on today's date with the date text hidden, as the first tab expects.
        titleBar.setValue(DateUtils.format2(new Date(), "yyyy.MM.dd"));
        titleBar.setTextShow(false);
        // The cast holds because initData creates tabEntities as an ArrayList.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabEntities);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int newStatus, boolean oldNoNetwork) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The detail activity sends isRefresh after a successful submit, so the filled list
        // reloads for the title's date.
        if (intent.getBooleanExtra("isRefresh", false)) {
            if (haveFilledFragment.isAdded()) {
                String date = titleBar.getText().replace(".", "-");
                haveFilledFragment.setDate(date);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the picker path, this call has no isAdded check and reloads the to-fill list for
        // the title's date on every resume, including the return from the detail screen.
        if (toFillFragment != null) {
            String s = titleBar.getText().replace(".", "-");
            toFillFragment.loadData(s);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_tester_mixproport;
    }
}
