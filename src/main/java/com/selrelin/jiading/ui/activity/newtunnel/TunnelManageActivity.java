/*
 * Shows two task lists, pending and finished, as pages of a ViewPager under a CommonTabLayout tab
 * strip. initData builds the tab entries and the fragments in matching order, so index 0 and 1 of
 * each list describe the same page. initView needs both lists already filled when it binds them to
 * the tab strip and the pager adapter. initEvent then links the two widgets both ways: tapping a
 * tab moves the pager, and swiping the pager moves the tab highlight.
 */
package com.selrelin.jiading.ui.activity.newtunnel;

import android.os.Bundle;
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
import com.selrelin.jiading.ui.fragment.task2.FinishedTaskFragment;
import com.selrelin.jiading.ui.fragment.task2.UndoTaskFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class TunnelManageActivity extends BaseActivity {

    private CommonTopBar        topBar;

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    protected void initDefaultValues() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed),0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.off_the_stocks),0,0));

        // Fragment order must match the tab order above, because the tab strip and the pager
        // address pages by the same position index.
        fragments.add(new UndoTaskFragment());
        fragments.add(new FinishedTaskFragment());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        tabLayout = findViewById(R.id.tab_layout);

        viewPager = findViewById(R.id.vp_task);

        // The tab data and adapter are bound here, so tabEntities and fragments must already be
        // non-null when initView runs.
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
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

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the pager in step when the user taps a tab; the page listener below does
                // the reverse for swipes.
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
                // Moves the tab highlight after a swipe. onPageScrolled and
                // onPageScrollStateChanged stay empty because only the settled page matters here.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_tunnel_manage;
    }

    @Override
    public void handleNetworkChange(int variable, boolean isConnected) {

    }

}
