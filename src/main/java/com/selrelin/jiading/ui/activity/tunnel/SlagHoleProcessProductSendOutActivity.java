/*
 * Hosts two SlagHoleSendOutFragment pages under a tab bar, the first built with false and the
 * second with true, and the top bar's right button opens the add screen. initData creates the tab
 * entries and the fragments in matching order, so index 0 in tabEntities is page 0 in pages.
 * initDefaultValues then hands them to the tab layout and the pager. Tab taps move the pager and
 * page swipes move the tab, which keeps both on the same index. A new intent calls onDismissed on
 * both fragments.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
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
import com.selrelin.jiading.ui.fragment.tunnel.SlagHoleSendOutFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class SlagHoleProcessProductSendOutActivity extends BaseActivity {
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> pages;

    /**
     * Kept as fields so onNewIntent can reach both pages directly.
     */
    private SlagHoleSendOutFragment toBeCompletedFragment, offStocksFragment;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both pages get onDismissed, not only the one currently visible.
        if (toBeCompletedFragment != null) {
            toBeCompletedFragment.onDismissed();
        }
        if (offStocksFragment != null) {
            offStocksFragment.onDismissed();
        }
    }

    @Override
    public void initData(Bundle extra) {
        tabEntities = new ArrayList<>();
        pages = new ArrayList<>();

        // Tab labels are matched to pages only by position, so this order must follow the order of
        // pages below.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));

        toBeCompletedFragment = new SlagHoleSendOutFragment(false);
        offStocksFragment = new SlagHoleSendOutFragment(true);
        pages.add(toBeCompletedFragment);
        pages.add(offStocksFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pages);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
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
                ToolUtils.openActivity(SlagHoleProcessProductSendOutActivity.this, AddSlagHoleProcessProductSendOutActivity.class);
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The sync is by index only. A third tab would need a third page at the same
                // position in pages.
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
        /**
         在这里设置页面初始化数据内容信息
         */
        tabLayout.setTabData(tabEntities);
        // The tab data is set first, then the adapter is attached and notified so the pager reads
        // the two pages.
        viewPager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int id, boolean show) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_slag_hole_process_prodect_sendout;
    }
}
