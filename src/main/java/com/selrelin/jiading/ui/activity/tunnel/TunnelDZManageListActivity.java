/*
 * Shows a two-tab screen that switches between an in-progress order fragment and a finished order
 * fragment. initData builds the tab entries, the fragments and the pager adapter before any view
 * exists. initDefaultValues then attaches them to the tab layout and the ViewPager. Tab and page
 * positions are kept in step in both directions, and each page that gets selected is asked to
 * refresh. The title bar's return action closes the screen, and its icon opens today's order
 * statistics.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelOrderTodayStatisticActivity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.tunnel.TunnelOrderDoingFragment;
import com.selrelin.jiading.ui.fragment.tunnel.TunnelOrderFinishedFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class TunnelDZManageListActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private List<CustomTabEntity> tabItems;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;

    private TunnelOrderDoingFragment doingFragment;
    private TunnelOrderFinishedFragment finishedFragment;

    /**
     * Both fragments share this one listener for refresh requests.
     */
    private BaseFragment.NeedRefreshListener listener = new BaseFragment.NeedRefreshListener() {
        @Override
        public void isNeedRefresh(int[] tags) {
            // A null or empty tag array returns at once.
            if (tags == null || tags.length == 0) {
                return;
            }
            for (int tag : tags) {

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_dz_order_list_manage;
    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean hasNetwork) {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        tabItems = new ArrayList<>();
        fragments = new ArrayList<>();

        // The tab order must match the fragment order added below. Index 0 is the in-progress
        // fragment and index 1 is the finished one, because the tab layout and the pager are
        // linked only by position.
        tabItems.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabItems.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));

        doingFragment = new TunnelOrderDoingFragment();
        finishedFragment = new TunnelOrderFinishedFragment();

        fragments.add(doingFragment);
        fragments.add(finishedFragment);
        // The adapter is built here but attached to the pager only in initDefaultValues, after
        // initView has found the ViewPager.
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
        // Return is handled both by this item listener and by the return listener below. Both hide
        // the keyboard before they finish the activity.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                hideKeyboard();
                finish();
            }

            @Override
            public void onIconClick() {
                openStatisticActivity();
            }

            @Override
            public void onTextClick() {

            }
        });
        titleBar.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
                hideKeyboard();
                finish();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, which then fires onPageSelected below.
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
                // Swiping to page 1 selects tab 1 and calls onRefresh on the finished-orders
                // fragment. So every page change, whether from a swipe or from a tab tap, reloads
                // the page it lands on.
                tabLayout.setCurrentTab(position);
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both fragments exist from initData, so they are registered here before any page is
        // shown.
        doingFragment.setOnNeedRefrshListener(listener);
        finishedFragment.setOnNeedRefrshListener(listener);
    }

    private void openStatisticActivity() {
        ToolUtils.openActivity(this, TunnelOrderTodayStatisticActivity.class);
    }

    @Override
    protected void initDefaultValues() {
        titleBar.setTextShow(false);
        // The cast holds because initData created tabItems as an ArrayList, and setTabData takes
        // that concrete type.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabItems);
        viewPager.setAdapter(pagerAdapter);

    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }
}
