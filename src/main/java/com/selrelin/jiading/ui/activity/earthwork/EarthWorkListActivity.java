/*
 * Lists earthwork tasks in two tabs, "to be completed" and "completed", each backed by a fragment
 * inside a ViewPager. initData builds the tab entries and the fragments in the same order, so one
 * position index means the same tab in the tab bar and in the pager. initDefaultValues binds both.
 * Listeners in initEvent keep them in step in both directions, so tapping a tab moves the pager
 * and swiping the pager highlights the tab. Back and return both finish the activity, and any
 * request failure shows the server message.
 */
package com.selrelin.jiading.ui.activity.earthwork;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.adapter.divide.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.earthwork.EarthWorkFinishedFragment;
import com.selrelin.jiading.ui.fragment.earthwork.UnfinishedTaskFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

import java.util.ArrayList;
import java.util.List;

/***
 * 土方作业 列表
 */
public class EarthWorkListActivity extends BaseActivity {

    private TitleSwitchBarView titleBar;
    private AppCompatEditText keywordEdit;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel to fragments by index. Reordering one list without the other would pair a tab title
     * with the wrong page.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private List<BaseFragment> fragments;

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.alr_complete), 0, 0));
        // Position 0 holds unfinished tasks and position 1 holds finished ones, matching the two
        // tab titles added above.
        fragments.add(new UnfinishedTaskFragment());
        fragments.add(new EarthWorkFinishedFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_earth_work_list;
    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        keywordEdit = findViewById(R.id.et_key);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp);
    }

    private void onError2() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> onError2());
        // Selecting a tab moves the pager. Reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swipes move the highlighted tab. Together with the tab listener, this keeps the tab bar
        // and the pager on the same position.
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
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }


    /**
     * 初始化数据
     */
    @Override
    protected void initDefaultValues() {
        tabLayout.setTabData(tabEntities);
        // The pager adapter gets the fragment list built in initData, in the same order as the tab
        // data set just above.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
    }


    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onRequestFinished(HttpUtils traceResult) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils traceResult, SimpleResult result) {
        // Only delegates to the base class. No result is handled here.
        super.onDataSuccess(traceResult, result);
    }

    @Override
    public void onDataFailure(HttpUtils traceResult, SimpleResult errorResult) {
        ToastHelper.showToast(errorResult.getMessage());
    }


}
