/*
 * Hosts three order lists as tabs over a ViewPager: to-apply, in-work and off-stocks, built in
 * that order in initData so that tab position, page position and fragment index match. initView
 * binds the views, initEvent keeps tab and pager in step and hooks up a shared refresh listener,
 * and initDefaultValues attaches the tab data and the adapter. Selecting a page calls onRefresh on
 * its fragment, and the first two fragments can make the listener call onDismissed on either of
 * them.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.activity.pouringmanage.TemporaryUseConcreteActivity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.road.PouringDoingListFragment;
import com.selrelin.jiading.ui.fragment.road.PouringFinishListFragment;
import com.selrelin.jiading.ui.fragment.road.RoadUnRegListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运输订单界面
 */

public class RoadOrderActivity extends BaseActivity {

    private TitleBarView titleBar;                              // 标题栏构件
    private CommonTabLayout tabLayout;                          // 标签标题构件
    private ViewPager viewPager;                                // 内容显示构件
    private List<CustomTabEntity> tabEntities;                  // 标签实体列表
    private List<BaseFragment> fragments;                       //内容Fragment列表
    private TabPagerAdapter pagerAdapter;                       // 内容适配器
    private RoadUnRegListFragment toApplyFragment;             // 到场登记
    private PouringFinishListFragment offStocksFragment;         // 下单订单Fragment
    private PouringDoingListFragment inWorkFragment;           // 作业中Fragment

    /**
     * 回调接口，通知刷新
     */
    private BaseFragment.NeedRefreshListener refreshListener = new BaseFragment.NeedRefreshListener() {
        @Override
        public void isNeedRefresh(int[] actions) {
            if (actions == null || actions.length == 0) {
                return;
            }
            for (int action : actions
                    ) {

                // isAdded skips a fragment that is not attached to the activity.
                if (action == 1 && toApplyFragment != null && toApplyFragment.isAdded()) {
                    toApplyFragment.onDismissed();
                }
                if (action == 2 && inWorkFragment != null && inWorkFragment.isAdded()) {
                    inWorkFragment.onDismissed();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_order;
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Tab entities and fragments must be added in the same order, because the pager index is
        // used directly as the tab index and as the fragment index.
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_apply_for), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.activity_in_the_homework), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
        toApplyFragment = new RoadUnRegListFragment();
        inWorkFragment = new PouringDoingListFragment();
        offStocksFragment = new PouringFinishListFragment();
        fragments.add(toApplyFragment);
        fragments.add(inWorkFragment);
        fragments.add(offStocksFragment);
        // The adapter is built here but only attached to the pager in initDefaultValues, after
        // initView has bound the pager.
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
                hideKeyboard();
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                ToolUtils.openActivity(RoadOrderActivity.this, TemporaryUseConcreteActivity.class);
            }

        });
        // A second return handler is set, with the same keyboard-hide-and-finish effect as
        // onReturnClick above.
        titleBar.setOnReturnClickListener(this::hideKeyboardAndFinish);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab-to-pager half of the sync; the pager's onPageSelected then sets the tab,
                // which keeps both on the same index.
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
                // A page reloads each time it becomes the selected page, including after a tab
                // tap, since setCurrentItem fires onPageSelected when the page changes.
                fragments.get(position).onRefresh();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only these two fragments register the listener, so the off-stocks list never takes part
        // in these refresh calls.
        toApplyFragment.setOnNeedRefrshListener(refreshListener);
        inWorkFragment.setOnNeedRefrshListener(refreshListener);

    }

    private void hideKeyboardAndFinish() {
        hideKeyboard();
        finish();
    }

    @Override
    protected void initDefaultValues() {
        titleBar.setTextShow(false);
        // The cast holds because initData created the list as an ArrayList, the type setTabData
        // takes.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabEntities);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
