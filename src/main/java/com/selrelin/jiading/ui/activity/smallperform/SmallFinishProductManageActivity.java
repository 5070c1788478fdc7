/*
 * Hosts three pages (finished-product warehousing, outbound, and inventory query) in a ViewPager
 * kept in step with a CommonTabLayout. initData fills the tab labels and the fragments as parallel
 * lists, so entry i of tabEntities labels page i of fragments. initView needs both lists already
 * filled when it passes them to the tab layout and the TabPagerAdapter. A tab tap moves the pager
 * and a page change moves the tab, so taps and swipes stay matched. The title-bar icon is shown
 * only while page 1 is selected, and tapping it opens SmallAddExitStockOrderActivity.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.smallperform.SmallAddExitStockFragment;
import com.selrelin.jiading.ui.fragment.smallperform.SmallFinishWarehousQueryFragment;
import com.selrelin.jiading.ui.fragment.smallperform.SmallFormEnterFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

public class SmallFinishProductManageActivity extends BaseActivity {


    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Tab labels, index-aligned with fragments; reordering one list without the other mislabels
     * pages.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities;
    /**
     * Pages in display order; the list index is the position the tab and page listeners use.
     */
    private ArrayList<BaseFragment> fragments;


    @Override
    public void initData(Bundle savedInstanceState) {

        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Labels are read from string resources through the base context, in the same order the
        // fragments are added below.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.finishing_warehousing), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.the_finished_product_outbound), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.inventory_query), 0, 0));


        // Each page comes from its fragment's newInstance factory with the argument shown; list
        // order, not that argument, decides the page position.
        fragments.add(SmallFormEnterFragment.newInstance(1));
        fragments.add(SmallAddExitStockFragment.newInstance(2));
        fragments.add(SmallFinishWarehousQueryFragment.newInstance(3));


    }



    @Override
    public void initView() {


        titleBar=findViewById(R.id.title_view);
        tabLayout=findViewById(R.id.tab_layout);
        viewPager=findViewById(R.id.vp_task);
        // Needs tabEntities filled by initData; with a null list this call would fail.
        tabLayout.setTabData(tabEntities);

        // The pager adapter gets the activity's support fragment manager and the same fragments
        // list whose order matches the tabs.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabPagerAdapter);


    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

                // The icon is made visible only on page 1 in onPageSelected, so this opens the add
                // exit-stock order screen from the outbound page.
                Intent intent = new Intent(SmallFinishProductManageActivity.this,SmallAddExitStockOrderActivity.class);
                startActivity(intent);

            }

            @Override
            public void onTextClick() {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // When the position changes, ViewPager.setCurrentItem fires onPageSelected, which
                // calls setCurrentTab with the same position and so leaves the tab unchanged.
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

                // Example: swiping to page 1 (outbound) shows the icon, and moving to page 0 or 2
                // hides it again.
                if (position == 1) {
                    titleBar.setIconShow(true);
                } else {
                    titleBar.setIconShow(false);
                }

                // Moves the tab indicator after a swipe so it matches the page now shown.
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
    public void handleNetworkChange(int netMobile, boolean isNetAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils instance) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_finish_product_manage;
    }
}
