/*
 * Hosts three material amount fragments in a ViewPager with a matching tab strip: carryover,
 * monthly and daily, each given its period through a "dayType" argument. initData builds the tab
 * entries and the fragments as two parallel lists where the same index means the same page.
 * initView binds these lists to the tab layout and the pager, and initEvent keeps the two controls
 * in step in both directions. The caller's "index" extra picks the starting page.
 */
package com.selrelin.jiading.ui.activity.manage.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.material.MaterialTotalFragment;
import com.selrelin.jiading.ui.fragment.material.MaterialTotalFragment2;
import com.selrelin.jiading.ui.fragment.material.MaterialTotalMoneyFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * 物资统计
 */

public class MaterialStatisticsActivity extends BaseActivity {


    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities;
    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    /**
     * Same order as tabEntities: position 0 is "history", 1 is "month", 2 is "day".
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_materiel_statistics;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        // tabEntities and fragments are created in initData, so this needs initData to have run
        // first.
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // With three pages and a limit of 1, both neighbours of the current page stay attached, so
        // from the middle page all three are kept.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // Defaults to the first page, carryover, when no "index" extra is given. The same index
        // goes to both pager and tabs so they start in agreement.
        int index = getIntent().getIntExtra("index", 0);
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
                // Tab taps move the pager here, and onPageSelected below moves the tab on swipes,
                // so either control keeps the other in sync.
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
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        // Titles are added in the same order as the fragments below; reordering one list without
        // the other would pair titles with the wrong pages.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_carryover_materials), 0, 0));

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_material_amount_1), 0, 0));

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.material_amount_of_the_day_1), 0, 0));


        // Each fragment gets its period from the "dayType" argument: "history" here, "month" and
        // "day" for the next two.
        MaterialTotalMoneyFragment fragment0 = new MaterialTotalMoneyFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("dayType","history");
        fragment0.setArguments(bundle0);
        fragments.add(fragment0);

        MaterialTotalFragment2 fragment1 = new MaterialTotalFragment2();
        Bundle bundle1 = new Bundle();
        bundle1.putString("dayType","month");
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        MaterialTotalFragment fragment2 = new MaterialTotalFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("dayType","day");
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
    }

    @Override
    protected void initDefaultValues() {
        // A non-zero project type titles the screen with the account's default project name inside
        // "物资金额（…）"; otherwise the stock title resource is used.
        if (SystemConfig.proType != 0) {
            topBar.setTitle(String.format("物资金额（%s）", UserInfo.getInstance().getAccountConfigure().getDefaultProName()));
        } else {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_goods));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


}
