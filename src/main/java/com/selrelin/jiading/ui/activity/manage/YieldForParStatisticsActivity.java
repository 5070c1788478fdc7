/*
 * Shows output statistics as four swipeable pages in a ViewPager under a CommonTabLayout strip,
 * with a top bar whose left button closes the screen. initData fills two lists, tab labels and
 * fragments, that pair up by position. initView reads both lists, so it needs initData to have run
 * first, and it opens on the page named by the "index" extra. initEvent then keeps the strip and
 * the pager in step both ways.
 */
package com.selrelin.jiading.ui.activity.manage;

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
import com.selrelin.jiading.ui.fragment.statistic3.ParYearOutputFragment;
import com.selrelin.jiading.ui.fragment.statistic3.MonthYieldFragment;
import com.selrelin.jiading.ui.fragment.statistic3.DayYieldFragment;
import com.selrelin.jiading.ui.fragment.statistic3.ProductionProgressFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class YieldForParStatisticsActivity extends BaseActivity {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels, paired by position with fragments. Both lists must keep the same length and
     * order, or a tab opens the wrong page.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private CommonTopBar topBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yield_staistics;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // The "type" extra changes only the first tab's label, never the fragments. Calling equals
        // on the literal means a missing extra, which comes back null, does not throw. Null goes
        // to the else branch like any other value that is not "history".
        String type = getIntent().getStringExtra("type");
        if ("history".equals(type)){
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.a_tired_output), 0, 0));
        }else {
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_output_value_year), 0, 0));
        }
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_monthly_output), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.on_the_day_of_production), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.progress_of_the_statistics), 0, 0));

        // One fragment per label above, in the same order, four in all.
        fragments.add(new ParYearOutputFragment());
        fragments.add(new MonthYieldFragment());
        fragments.add(new DayYieldFragment());
        fragments.add(new ProductionProgressFragment());
    }

    @Override
    public void initView() {
        topBar =findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // ViewPager keeps one page on either side of the current one alive. Pages further away may
        // have their views torn down and rebuilt when they are shown again.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(tabPagerAdapter);
        // Defaults to 0, the first page, when the caller passes no index. The pager and the strip
        // are each set directly here instead of leaning on the listeners from initEvent.
        int  index =getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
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
                // A tab tap moves the pager, whose onPageSelected callback then marks the same tab
                // again.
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
            public void onPageSelected(int i) {
                // Runs when a swipe settles on a new page, so the strip follows gestures it did
                // not start.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isInternetOn) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator when any request ends. The httpUtils argument is not read,
        // so which request finished makes no difference.
        dismissLoading();
    }
}
