/*
 * Shows a statistics screen with a sliding tab bar over one ConcreteStatisticFragment per entry in
 * tabTitles. A title bar whose icon or text opens a detail list for the current tab. initData
 * creates the pager adapter and the fragment list, and initView finds the views. initDefaultValues
 * styles the tab bar, attaches the adapter and then binds the tab bar to the pager, which takes
 * its tab texts from the adapter's getPageTitle.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.material.ConcreteStatisticFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ConcreteStatisticActivity extends BaseActivity {

    public TitleBarView titleBar;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void initDefaultValues() {
        tabLayout.setTextSelectColor(Color.parseColor("#314B91"));
        tabLayout.setTextUnselectColor(Color.parseColor("#7C8DB9"));
        tabLayout.setIndicatorColor(Color.parseColor("#EE781B"));
        tabLayout.setIndicatorHeight(4);
        tabLayout.setIndicatorWidth(38);
        tabLayout.setIndicatorCornerRadius(2);
        tabLayout.setBackgroundColor(Color.WHITE);
        // The adapter has to be attached before setViewPager, which builds the tabs from the
        // pager's adapter.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.vp_list);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onTextClick() {
                // Text clicks reuse the icon handler, so both open the same detail screen.
                onIconClick();
            }

            @Override
            public void onIconClick() {
                // Converts the 0-based tab index to the 1-based number sent as "enter": index 0
                // sends "1", index 2 sends "3", and index 3 gives 4.
                int currentItem = tabLayout.getCurrentTab() + 1;
                // the fourth tab (stock) has no detail page
                if (currentItem != 4) {
                    Intent intent = new Intent(ConcreteStatisticActivity.this, MaterialOutGoWarehouseActivity.class);
                    intent.putExtra("enter", String.valueOf(currentItem));
                    // Forwards the caller's queryType, falling back to 1 when this screen was
                    // opened without one.
                    intent.putExtra("queryType", getIntent().getIntExtra("queryType", 1));
                    startActivity(intent);
                }
            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pagerAdapter = new StatisticPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        // One fragment per title, in title order, so tab position i shows tabTitles[i]; four
        // titles give four tabs.
        for (int i = 0; i < tabTitles.length; i++) {
            ConcreteStatisticFragment viewFragment = new ConcreteStatisticFragment();
            viewFragment.setFragmentTitle(tabTitles[i]);
            fragments.add(viewFragment);
        }
    }

    @Override
    public void onNetworkChanged(int currentNetworkStatus, boolean isConnected) {
        super.onNetworkChanged(currentNetworkStatus, isConnected);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Filled in initData; the adapter reads this list on every call, so it must exist before the
     * pager is given the adapter.
     */
    private List<ConcreteStatisticFragment> fragments;
    private StatisticPagerAdapter pagerAdapter;
    /**
     * The order here fixes the tab order, and the last entry is the tab that onIconClick does not
     * open.
     */
    private String[] tabTitles = {
            ToolUtils.getStringRes(getBaseContext(), R.string.production_statistics),
            ToolUtils.getStringRes(getBaseContext(), R.string.materials_put_in_storage),
            ToolUtils.getStringRes(getBaseContext(), R.string.materials_outbound),
            ToolUtils.getStringRes(getBaseContext(), R.string.stock_material)};

    @Override
    public int getLayoutId() {
        return R.layout.activity_concrete_statistic;
    }

    @Override
    public void handleNetworkChange(int currentNetworkStatus, boolean isConnected) {

    }

    private class StatisticPagerAdapter extends FragmentPagerAdapter {

        public StatisticPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the list size, so adding a title in tabTitles adds a page.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each fragment, as set in initData.
            return fragments.get(position).getFragmentTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Delegates to FragmentPagerAdapter, which reuses a fragment already attached for this
            // position instead of calling getItem again.
            return super.instantiateItem(container, position);
        }
    }
}
