/*
 * Hosts three TaskPageFragment pages, created with indexes 0, 1 and 2, in a ViewPager under a
 * three-tab CommonTabLayout whose titles come from string resources. initData builds the tab
 * entries, initView binds the views, initEvent links tabs and pager in both directions, and
 * initDefaultValues applies the tab data and attaches the pager adapter. That last step therefore
 * depends on the earlier steps having filled tabEntities and the view fields. The left title and
 * the back handler both close the screen.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.earthwork.task.TaskPageFragment;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class CarryCarPlayActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout layoutRoot;
    private LinearLayout titleBar;
    private TextView leftTitle;
    private CommonTabLayout tabLayout;
    private ViewPager contentPager;
    /**
     * Page order in this list must match tab order in tabEntities, since a tab position is used
     * directly as a pager index.
     */
    private List<BaseFragment> fragmentList;
    private TaskPageFragment firstFragment, secondFragment, thirdFragment;
    private TabPagerAdapter pagerAdapter;
    private List<CustomTabEntity> tabEntities;

    @Override
    public int getLayoutId() {
        return R.layout.activity_carry_car_play;
    }

    @Override
    public void initData(Bundle bundle) {
        // The three titles are added in the order that tabs 0 to 2 appear, and both icon arguments
        // are 0.
        tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.activity_vehicle_arrangemen), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.activity_in_the_homework), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
    }

    @Override
    public void initView() {
        layoutRoot = findViewById(R.id.constraint_layout);
        titleBar = findViewById(R.id.lin_title);
        leftTitle = findViewById(R.id.tv_left_title);
        tabLayout = findViewById(R.id.common_top_bar);
        contentPager = findViewById(R.id.layout_content);
    }

    @Override
    public void initEvent() {
        leftTitle.setOnClickListener(this);

        // Tapping tab n moves the pager to page n; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                contentPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Keeps the tab strip in step with swipes, so landing on page 2 highlights the third tab.
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // Keep the content below the status bar
        layoutRoot.setPadding(0, ScreenAdapter.getStatusBarHeight(this), 0, 0);
        // The cast holds because initData always assigns an ArrayList.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabEntities);
        fragmentList = new ArrayList<>();
        // Each index passed to newInstance equals the page and tab position that the fragment
        // occupies.
        firstFragment = TaskPageFragment.newInstance(0);
        secondFragment = TaskPageFragment.newInstance(1);
        thirdFragment = TaskPageFragment.newInstance(2);
        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        // The adapter is set only after the fragment list is complete, so the pager sees all three
        // pages from the start.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        contentPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {

    }

    /**
     * Only hides the loading indicator; no result is handled here.
     */
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_title:
                finish();
                break;
            default:
                break;
        }
    }
}
