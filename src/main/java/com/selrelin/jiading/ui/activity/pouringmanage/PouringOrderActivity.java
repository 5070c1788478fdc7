/*
 * Hosts the pouring order list as three tabs, each backed by its own fragment at the same index.
 * The tab strip and the view pager drive each other, and each page change calls onRefresh on the
 * fragment now shown. The first two fragments can report refresh codes back to this activity,
 * which reloads the matching fragments. A new intent carrying isRefresh reloads the first tab.
 * Tapping the title text opens the temporary concrete usage screen.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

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
import com.selrelin.jiading.ui.fragment.pouring.DoingPouringOrderFragment;
import com.selrelin.jiading.ui.fragment.pouring.FinishPouringOrderFragment;
import com.selrelin.jiading.ui.fragment.pouring.UnRegPouringListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class PouringOrderActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * tabTitles and fragments are parallel lists: index 0 is the apply tab, 1 is in progress and 2
     * is finished.
     */
    private List<CustomTabEntity> tabTitles;
    private List<BaseFragment> fragments;
    private UnRegPouringListFragment toApplyFragment;
    private DoingPouringOrderFragment homeworkFragment;
    private FinishPouringOrderFragment offStocksFragment;
    private TabPagerAdapter pagerAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        // The order of these titles must match the order the fragments are added below, or tabs
        // would show the wrong page.
        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_apply_for), 0, 0));
        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.activity_in_the_homework), 0, 0));
        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));

        toApplyFragment = new UnRegPouringListFragment();
        homeworkFragment = new DoingPouringOrderFragment();
        offStocksFragment = new FinishPouringOrderFragment();
        fragments.add(toApplyFragment);
        fragments.add(homeworkFragment);
        fragments.add(offStocksFragment);

        // The adapter is built here but attached to the pager only in initDefaultValues, after
        // initView has found the pager.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
        // Only the to-apply fragment is reloaded. The isAdded check skips the reload when that
        // fragment is not attached to the activity.
        if (isRefresh && toApplyFragment != null && toApplyFragment.isAdded()) {
            toApplyFragment.onDismissed();
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        // The return click hides the keyboard and then finishes, the same as the separate return
        // listener set below.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {

            @Override
            public void onReturnClick() {
                hideKeyboard();
                finish();
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
                // The title text is visible because initDefaultValues turns it on, so this tap
                // opens TemporaryUseConcreteActivity.
                ToolUtils.openActivity(PouringOrderActivity.this, TemporaryUseConcreteActivity.class);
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
                // Tab taps move the pager, and the pager's onPageSelected moves the tab back.
                // Either path ends in the same page being shown.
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
                // Every page switch, from a tap or a swipe, reloads the fragment that became
                // visible.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the apply and in-progress fragments report refresh codes. The finished fragment has
        // no listener.
        toApplyFragment.setOnNeedRefrshListener(refreshListener);
        homeworkFragment.setOnNeedRefrshListener(refreshListener);
    }

    private BaseFragment.NeedRefreshListener refreshListener = new BaseFragment.NeedRefreshListener() {
        @Override
        public void isNeedRefresh(int[] refreshArry) {
            // A null or empty array does nothing. Codes are one-based: 1 reloads the apply tab and
            // 2 the in-progress tab. For example, {1, 2} reloads both, and other values are
            // ignored.
            if (refreshArry == null || refreshArry.length == 0) {
                return;
            }
            for (int index : refreshArry) {
                // 待申报
                if (index == 1 && toApplyFragment != null && toApplyFragment.isAdded()) {
                    toApplyFragment.onDismissed();
                }

                // 进行中
                if (index == 2 && homeworkFragment != null && homeworkFragment.isAdded()) {
                    homeworkFragment.onDismissed();
                }
            }
        }
    };

    @Override
    protected void initDefaultValues() {
        titleBar.setTextShow(true);
        // The cast holds because initData created tabTitles as an ArrayList, which setTabData
        // requires.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // Shows the server message for a failed request.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_order;
    }

}
