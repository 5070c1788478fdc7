/*
 * Presents five material statistics tabs, each a SteelBarStatisticFragment tagged with its tab
 * title, in a ViewPager bound to a SlidingTabLayout. initData builds the fragments and the pager
 * adapter, and initDefaultValues styles the tabs and binds the adapter and the pager.
 * TabPagerAdapter takes its pages and titles straight from the fragments list. The title bar's
 * icon opens a list screen for the selected tab and passes on the queryType this activity was
 * started with (default 1).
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
import com.selrelin.jiading.ui.fragment.material.SteelBarStatisticFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SteelBarStatisticActivity extends BaseActivity {

    public TitleBarView titleBar;

    public SlidingTabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * Filled once in initData. The adapter reads its count, titles and pages from this list, so
     * the list must exist before the pager is bound.
     */
    private List<SteelBarStatisticFragment> fragments;

    private TabPagerAdapter pagerAdapter;

    /**
     * The array order sets the tab order. Each title is also given to its fragment as its type,
     * and getPageTitle reads that type back, so a tab's label and its fragment's type are the same
     * string.
     */
    private String[] tabTitles = {ToolUtils.getStringRes(getBaseContext(), R.string.shopping_list), ToolUtils.getStringRes(getBaseContext(), R.string.materials_put_in_storage),
            ToolUtils.getStringRes(getBaseContext(), R.string.materials_outbound), ToolUtils.getStringRes(getBaseContext(), R.string.material_inventory),
            ToolUtils.getStringRes(getBaseContext(), R.string.supplies_to_allocate)};

    private int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_steelbar_statistic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            SteelBarStatisticFragment fragment = new SteelBarStatisticFragment();
            fragment.setCurrentType(tabTitles[i]);
            fragments.add(fragment);
        }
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
            public void onIconClick() {
                // Gives a one-based tab number. The first tab (index 0) gives 1 and opens the
                // purchase list. Any other tab, e.g. index 2, opens the search list with m_type 3.
                int currentPosition = tabLayout.getCurrentTab() + 1;
                if (currentPosition == 1) {
                    params = new HashMap<>(10);
                    params.put("queryType", getIntent().getIntExtra("queryType", 1));
                    // Here queryType travels in a params map given to openActivityClearTop, while
                    // the other branch sets it as an Intent extra.
                    ToolUtils.openActivityClearTop(SteelBarStatisticActivity.this, PurchaseListActivity.class, params);
                } else {
                    Intent intent = new Intent(SteelBarStatisticActivity.this, MaterialSearchListActivity.class);
                    intent.putExtra("m_type", currentPosition);
                    intent.putExtra("queryType", getIntent().getIntExtra("queryType", 1));
                    startActivity(intent);
                }

            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }
        });
    }

    @Override
    public void handleNetworkChange(int state, boolean changed) {
    }

    @Override
    public void onNetworkChanged(int networkType, boolean connected) {

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        tabLayout.setTextSelectColor(Color.parseColor("#314B91"));
        tabLayout.setTextUnselectColor(Color.parseColor("#b1b9d0"));
        tabLayout.setIndicatorColor(Color.parseColor("#EE781B"));
        tabLayout.setIndicatorHeight(4);
        tabLayout.setIndicatorWidth(38);
        tabLayout.setIndicatorCornerRadius(2);
        tabLayout.setBackgroundColor(Color.WHITE);
        // The adapter is set before setViewPager, because the tab layout builds its tabs from the
        // adapter's page titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void handleBackPress() {
        finish();
    }


    /**
     * Pages and titles come straight from fragments, so the pager shows one page per fragment
     * created in initData.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getCurrentType();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Records the position of the page being instantiated. The pager may also instantiate
            // neighbouring pages, so this holds the last page created, which is not necessarily
            // the one on screen.
            currentPosition = position;
            return super.instantiateItem(container, position);
        }
    }
}
