/*
 * Shows distance confirmations as two tabs, "to be processed" and "handled", each backed by its
 * own fragment in a pager. The tab bar and pager keep each other in step. When the activity is
 * brought back with an intent carrying isNeedRefresh and a pages array, onNewIntent calls
 * onDismissed on the matching fragments, provided they are attached.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.road.DistanceConfirmFinishFragment;
import com.selrelin.jiading.ui.fragment.road.DistanceConfirmUnfinishFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 距离确认
 */
public class DistanceConfirmActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Kept as fields so onNewIntent can reach the exact fragment instances held by the pager
     * adapter.
     */
    private DistanceConfirmUnfinishFragment toBeProcessedFragment;
    private DistanceConfirmFinishFragment handledFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_distance_confirm;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    protected void initDefaultValues() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
        if (!isNeedRefresh) {
            return;
        }
        // Any page value other than 1 or 2 is skipped. Duplicates refresh the same fragment again,
        // e.g. {1, 1, 2} calls the pending page twice and the handled page once.
        int[] pages = intent.getIntArrayExtra("pages");
        if (pages == null || pages.length == 0) {
            return;
        }
        // 1为待处理页，2为已处理页
        for (int page : pages) {
            if (page == 1) {
                // Fragments not yet attached are skipped and get no refresh.
                if (toBeProcessedFragment != null && toBeProcessedFragment.isAdded()) {
                    toBeProcessedFragment.onDismissed();
                }
            }
            if (page == 2) {
                if (handledFragment != null && handledFragment.isAdded()) {
                    handledFragment.onDismissed();
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //待处理与已处理分开，生成tab列表
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_processed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_to_deal_with), 0, 0));
        toBeProcessedFragment = new DistanceConfirmUnfinishFragment();
        fragments.add(toBeProcessedFragment);
        handledFragment = new DistanceConfirmFinishFragment();
        fragments.add(handledFragment);
        // The adapter is built here because initView calls viewPager.setAdapter with it; initData
        // must therefore run before initView.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_page);
        tabLayout.setTabData(tabEntities);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        // The title bar's back arrow goes through onError2, which only finishes the activity, the
        // same result as the system back press.
        titleBar.setOnReturnClickListener(() -> onError2());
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
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    private void onError2(){
        finish();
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
