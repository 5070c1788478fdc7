/*
 * Shows pouring production orders as four tabs: in progress, can be opened, waiting to open, and
 * finished. The second and third tabs reuse one fragment class with the WAIT and ERROR statuses.
 * The start tab comes from the intent's index extra. The first two fragments send refresh codes
 * that either reload a tab or set a flag. Leaving by the return arrow or by back checks that flag
 * to decide between reopening the production management screen and simply finishing.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.ui.adapter.divide.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.pouring.PouringProductListFragment;
import com.selrelin.jiading.ui.fragment.pouring.PouringProductOrderFinishFragment;
import com.selrelin.jiading.ui.fragment.pouring.PouringProductOrderListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PouringProductListActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> tabTitles;
    private ArrayList<BaseFragment> fragments;
    private PouringProductListFragment homeworkFragment;
    private PouringProductOrderListFragment waitFragment;
    private PouringProductOrderListFragment errorFragment;
    private PouringProductOrderFinishFragment offStocksFragment;
    private TabPagerAdapter pagerAdapter;
    /**
     * Set when a fragment reports code -1 and read only when leaving. initData clears it each time
     * the screen is set up.
     */
    private boolean isRefreshMyMag = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        isRefreshMyMag = false;

        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.activity_in_the_homework), 0, 0));
        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.can_be_opened), 0, 0));
        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.stay_open), 0, 0));
        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));

        homeworkFragment = new PouringProductListFragment();
        fragments.add(homeworkFragment);
        // Tabs 1 and 2 use the same list fragment, told apart only by the status passed in: WAIT
        // for the second tab, ERROR for the third.
        waitFragment = new PouringProductOrderListFragment(Status.WAIT);
        fragments.add(waitFragment);
        errorFragment = new PouringProductOrderListFragment(Status.ERROR);
        fragments.add(errorFragment);
        offStocksFragment = new PouringProductOrderFinishFragment();
        fragments.add(offStocksFragment);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.vp_page);

    }

    @Override
    public void initEvent() {
        // The return arrow goes through onCheckAll to onError2, the same exit path as the back
        // press.
        titleBar.setOnReturnClickListener(() -> onCheckAll());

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

        // Only these two fragments report refresh codes. Both routes end in refreshFragments, so
        // either can ask to reload the other tab.
        homeworkFragment.setOnNeedRefrshListener(types -> refreshProductList(types));
        waitFragment.setOnNeedRefrshListener(types -> refreshWaitList(types));
    }

    private void onCheckAll() {
        onError2();
    }

    private void refreshProductList(int[] types) {
        refreshFragments(types);
    }

    private void refreshWaitList(int[] types) {
        refreshFragments(types);
    }

    @Override
    protected void initDefaultValues() {
        tabLayout.setTabData(tabTitles);
        // The adapter is made here, after initData has filled all four fragments into the list it
        // pages over.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // The index extra defaults to 0. Both the pager and the tab strip are set so they agree
        // from the start. For example, an index of 3 opens on the finished tab.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
    }

    @Override
    public void handleBackPress() {
        onError2();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    private void refreshFragments(int[] types) {
        // Code 1 reloads the in-progress tab, 2 reloads the waiting tab, and -1 only marks that
        // the management screen needs reopening. For example, {2, -1} reloads the waiting list and
        // sets the flag, and any other code does nothing.
        for (int type : types) {
            // 进行中
            if (type == 1 && homeworkFragment.isAdded()) {
                homeworkFragment.onDismissed();
            }

            // 待开仓
            if (type == 2 && waitFragment.isAdded()) {
                waitFragment.onDismissed();
            }

            // 标记刷新
            if (type == -1) {
                isRefreshMyMag = true;
            }
        }
    }

    private void onError2() {
        // When the flag is set, PouringManagementActivity is opened with clear-top, an empty
        // engineeringCode and isChange true, instead of just closing this screen.
        if (isRefreshMyMag) {
            // 混凝土生产管理
            Map<String, Object> params = new HashMap<>(10);
            params.put("engineeringCode", "");
            params.put("isChange", true);
            ToolUtils.openActivityClearTop(this, PouringManagementActivity.class, params);
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_product_list;
    }
}
