/*
 * Two-tab screen of road work: a pending-task fragment and a finished-work fragment sit in a
 * ViewPager under a CommonTabLayout. Tab selection and page swipes are kept in step both ways, and
 * each page that becomes selected is asked to refresh. The title bar's return action hides the
 * keyboard and closes the screen, while its icon or text opens RoadWorkDetailActivity.
 */
package com.selrelin.jiading.ui.activity.road;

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
import com.selrelin.jiading.ui.fragment.road.RoadCzyTaskFragment;
import com.selrelin.jiading.ui.fragment.road.RoadWorkFinishFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class RoadProductManageForCZYActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    private List<CustomTabEntity> tabEntities;
    private List<BaseFragment> fragmentList;

    // 待做
    private RoadCzyTaskFragment pendingTaskFragment;

    // 完成
    private RoadWorkFinishFragment completedTaskFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_work_list_manage_czy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Tab order and fragment order must match, because the same index i selects both a tab and
        // a page.
        tabEntities = new ArrayList<>();
        fragmentList = new ArrayList<>();

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed),0,0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks),0,0));

        pendingTaskFragment = new RoadCzyTaskFragment();
        completedTaskFragment = new RoadWorkFinishFragment();

        fragmentList.add(pendingTaskFragment);
        fragmentList.add(completedTaskFragment);

        // The adapter is created here but attached to the pager in initDefaultValues, after the
        // views exist.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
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
                exitPage();
            }

            @Override
            public void onIconClick() {
                openWorkDetail();
            }

            @Override
            public void onTextClick() {
                onIconClick();
            }
        });
        // Return is wired both through the listener's onReturnClick and through this separate
        // listener, and both lead to exitPage.
        titleBar.setOnReturnClickListener(this::exitPage);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Moving the pager fires onPageSelected, which in turn sets the same tab and
                // refreshes that page's fragment.
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
                // The fragment for the newly selected page reloads, whether the change came from a
                // swipe or from a tab tap.
                fragmentList.get(i).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        pendingTaskFragment.setOnNeedRefrshListener(needRefreshListener);
        completedTaskFragment.setOnNeedRefrshListener(needRefreshListener);
    }

    @Override
    protected void initDefaultValues() {
        // The cast holds because initData creates tabEntities as an ArrayList.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabEntities);

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    // 退出界面
    private void exitPage() {
        hideKeyboard();
        finish();
    }

    // 跳转详情
    private void openWorkDetail() {
        ToolUtils.openActivity(this, RoadWorkDetailActivity.class);
    }


    @Override
    public void handleNetworkChange(int networkType, boolean isConfirmShowing) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Both fragments report through this listener with an array of ints. checkNotEmpty returns at
     * once when that array is null or empty.
     */
    private BaseFragment.NeedRefreshListener needRefreshListener = integers -> checkNotEmpty(integers);

    private static void checkNotEmpty(int[] types) {
        if (types == null || types.length == 0) {
            return;
        }

        for (int type : types) {
        }
    }

}
