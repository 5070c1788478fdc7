/*
 * Builds a two-tab task screen whose tab titles and fragments depend on the logged-in user's task
 * kind, and links CommonTabLayout with the ViewPager so each follows the other. initData fills
 * tabEntities and fragments in matching order, so tab i shows fragment i, and initView then hands
 * both lists to the tab layout and TabPagerAdapter, which means initData must run first. onResume
 * asks every attached fragment to refresh, and a new intent carrying isNeedRefresh triggers a
 * targeted reload through onError2.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.AppActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.ui.fragment.road.RoadDriverTaskOrderFragment;
import com.selrelin.jiading.ui.fragment.task.FinishTaskFragment;
import com.selrelin.jiading.ui.fragment.task.FinishTransportTaskFragment;
import com.selrelin.jiading.ui.fragment.task.UnFinishTaskFragment;
import com.selrelin.jiading.ui.fragment.task.UnFinishTransportTaskFragment;
import com.selrelin.jiading.ui.fragment.tunnel.CommonTransportOrderFragment;
import com.selrelin.jiading.ui.fragment.tunnel.CommonTransportTaskFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

/**
 * 任务管理界面
 */
public class TaskActivity extends AppActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Tab titles, in the same order as fragments, because tab position and pager position are used
     * interchangeably.
     */
    private ArrayList<CustomTabEntity> tabEntities;

    /**
     * Pages of the ViewPager; onResume and onError2 also walk this list.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        // Uses the lists built in initData; if initData had not run yet, both would still be null
        // here.
        tabLayout.setTabData(tabEntities);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Only normal-task users get the title icon, and onIconClick opens WaiteSheetActivity.
        if (UserInfo.getInstance().isNormalTask()) {
            titleBar.setIconShow(true);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {}

            @Override
            public void onTextClick() {}

            @Override
            public void onIconClick() {
                Intent intent = new Intent(TaskActivity.this, WaiteSheetActivity.class);
                TaskActivity.this.startActivity(intent);
            }
        });

        // Selecting a tab moves the pager, and the page listener below moves the tab back in step
        // when the user swipes.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {}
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
    public void initData(Bundle extras) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();

        // Road-driver and common-transport users are checked first, so the two "to be completed /
        // finished" tabs apply only to the other task kinds.
        if (!UserInfo.getInstance().isRoadDriverTask() && !UserInfo.getInstance().isCommonTransportTask()) {
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
            // Normal and worker tasks share the same pair of fragments; road-transport tasks use
            // the transport variants.
            if (UserInfo.getInstance().isNormalTask()) {
                fragments.add(new UnFinishTaskFragment());
                fragments.add(new FinishTaskFragment());
            } else if (UserInfo.getInstance().isWorkerTask()) {
                fragments.add(new UnFinishTaskFragment());
                fragments.add(new FinishTaskFragment());
            } else if (UserInfo.getInstance().isRoadTransportTask()) {
                fragments.add(new UnFinishTransportTaskFragment());
                fragments.add(new FinishTransportTaskFragment());
            }
        } else if (UserInfo.getInstance().isRoadDriverTask()) {
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_task_list), 0, 0));
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_task_order), 0, 0));
            // Fully qualified because the simple name UnFinishTransportTaskFragment is already
            // imported from the task package.
            fragments.add(new com.selrelin.jiading.ui.fragment.road.UnFinishTransportTaskFragment());
            fragments.add(new RoadDriverTaskOrderFragment());
        } else if (UserInfo.getInstance().isCommonTransportTask()) {
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.transportation_task), 0, 0));
            tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.workers_single_row_table), 0, 0));
            fragments.add(new CommonTransportTaskFragment());
            fragments.add(new CommonTransportOrderFragment());
        }
    }

    @Override
    protected void initDefaultValues() {
        // 加载底部导航的fragment
        NaviFragment.show(this, R.id.layout_navigation, 1);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_task;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early while the list has not been built or is empty.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (BaseFragment fragment : fragments) {
            // Fragments the pager has not attached yet are skipped, so onRefresh only reaches
            // fragments that are part of the activity.
            if (fragment != null && fragment.isAdded()) {
                fragment.onRefresh();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra counts as false, so a plain new intent changes nothing.
        if (intent.getBooleanExtra("isNeedRefresh", false)) {
            onError2();
        }
    }
    /**
     * Acts only on the first fragment that is an UnFinishTaskFragment or a FinishTaskFragment,
     * then stops. For a normal-task list [UnFinishTaskFragment, FinishTaskFragment], only reload()
     * on the first one runs.
     */
    private void onError2() {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof UnFinishTaskFragment) {
                ((UnFinishTaskFragment) fragment).reload();
                break;
            } else if (fragment instanceof FinishTaskFragment) {
                ((FinishTaskFragment) fragment).onDismissed();
                break;
            }
        }
    }

}
