/*
 * Hosts three statistics fragments in a ViewPager under a tab strip, one tab title per fragment.
 * initData builds the titles and fragments in matching order and picks the first title from the
 * intent extra type. initView hands both to the tab layout and pager and opens the page given by
 * the intent extra index. initEvent keeps the tab strip and pager in step by having each one's
 * listener move the other.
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
import com.selrelin.jiading.ui.fragment.statistic3.DailyMaterialFragment;
import com.selrelin.jiading.ui.fragment.statistic3.YieldParStatisticAllFragment;
import com.selrelin.jiading.ui.fragment.statistic3.YieldStatisticAllFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class YieldForMatterParStatisticsActivity extends BaseActivity {


    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Index-aligned with mFragments: entry i titles the fragment at position i, so adding or
     * reordering an entry in one list needs the same change in the other.
     */
    private ArrayList<CustomTabEntity> mTabEntities;
    private ArrayList<BaseFragment> mFragments;

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mTabEntities = new ArrayList<>();
        mFragments = new ArrayList<>();
        // Only the first title depends on type. Exactly "history" picks the opened-material label,
        // while any other value or a missing extra picks the current-material label; calling
        // equals on the constant needs no null check.
        String type = getIntent().getStringExtra("type");
        if ("history".equals(type)) {
            mTabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),
                    R.string.amount_of_material_opened), 0, 0));

        } else {
            mTabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),
                    R.string.current_material_amount), 0, 0));
        }
        mTabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),
                R.string.monthly_material_amount), 0, 0));
        mTabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),
                R.string.material_amount_of_the_day), 0, 0));


        // The fragments follow the same order as the three tab titles above, whichever first title
        // was chosen.
        mFragments.add(new YieldStatisticAllFragment());
        mFragments.add(new YieldParStatisticAllFragment());
        mFragments.add(new DailyMaterialFragment());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        tabLayout.setTabData(mTabEntities);

        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments);
        // With a limit of 1 the pager keeps one page on each side of the current one, so from the
        // middle page all three fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mAdapter);
        // Starting page from the intent extra index, 0 when absent; it is set on both the pager
        // and the tab strip since each holds its own selection.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_material));
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initEvent() {

        topBar.setCommonTopBarListener(new CommonTopBar.CommonTopBarListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                YieldForMatterParStatisticsActivity.this.finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });
        // Tab taps move the pager, and page changes, swipes included, move the tab strip back, so
        // both show the same position.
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

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yield_staistics;
    }

    @Override
    public void handleBackPress() {
        finish();
    }




    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
