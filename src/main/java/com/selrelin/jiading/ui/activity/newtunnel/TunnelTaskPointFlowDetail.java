/*
 * Shows the process steps of one detail point as swipeable tabs, under a header built from the
 * task point. Both beans arrive as Intent extras from TunnelTaskPointDetail. For each process in
 * the point's process list it adds one tab title and one TaskStepListFragment, which gets the
 * process id as an argument. FlowPagerAdapter serves pages from those two parallel lists, and the
 * sliding tab layout is bound to the pager. No request is sent here; only failure replies are
 * handled.
 */
package com.selrelin.jiading.ui.activity.newtunnel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.newtunnel.PointDetailBean;
import com.selrelin.jiading.model.newtunnel.TaskPointBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.CustomScrollViewPager;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TunnelTaskPointFlowDetail extends BaseActivity {

    private CommonTopBar topBar;
    private AutoLinefeedTextView nameText;// 标段名称

    private LinearLayout detailLayout;
    private AutoLinefeedTextView beginEndText; //<!--开始桩号-结束桩号-->
    private AutoLinefeedTextView lengthText;
    private AutoLinefeedTextView stateText;
    private TextView stepText;

    private SlidingTabLayout tabLayout; // tab导航
    private CustomScrollViewPager viewPager;

    private NestedScrollView scrollView;
    private RelativeLayout topLayout;

    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Filled in the same loop as tabEntities, so index i in both lists refers to the same process.
     * FlowPagerAdapter depends on that, because it takes the count from this list and the titles
     * from the other.
     */
    private ArrayList<TaskStepListFragment> fragments;
    private FlowPagerAdapter pagerAdapter;

    private PointDetailBean pointDetail;
    private TaskPointBean taskPoint;

    @Override
    public void initData(Bundle saveInstanceState) {
        // Either extra may be missing. initDefaultValues checks both before using them.
        pointDetail = (PointDetailBean) getIntent().getSerializableExtra("pointDetailBean");
        taskPoint = (TaskPointBean) getIntent().getSerializableExtra("bean");
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        nameText = findViewById(R.id.text_name);
        detailLayout = findViewById(R.id.ll_detail);
        beginEndText = findViewById(R.id.text_begin_end);
        lengthText = findViewById(R.id.text_length);
        stateText = findViewById(R.id.text_state);
        stepText = findViewById(R.id.text_step);


        tabLayout = findViewById(R.id.slid_tab_layout);
        viewPager = findViewById(R.id.vp_task);
        scrollView = findViewById(R.id.sv_hold);
        topLayout = findViewById(R.id.rl_top);
        // Sized as soon as the pager is found, before any adapter is set.
        adjustPagerHeight(viewPager);
    }

    /**
     * 控制viewpager高度
     */
    private void adjustPagerHeight(CustomScrollViewPager viewPager) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager's height is the full screen height minus 80dp. For example, on a 1920 px
        // screen where dpToPx(80) returns 240, the height is 1680 px.
        int height = ToolUtils.getScreenHeight((Context) this) - ToolUtils.dpToPx(80.0F);
        params.height = height;
        viewPager.setLayoutParams(params);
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
    }

    @Override
    protected void initDefaultValues() {
        // Both beans are needed: the header reads from each of them, so with either one missing
        // the screen is left blank.
        if (null == taskPoint || null == pointDetail) {
            return;
        }
        // The header is filled before the process list is checked, so it still shows when the list
        // is null and no tabs are built.
        onError2();
        List<PointDetailBean.ProcessListBean> steps = pointDetail.getProcessList();
        if (null == steps) {
            return;
        }
        setupTabs(steps);
    }

    private void setupTabs(List<PointDetailBean.ProcessListBean> list) {
        TaskStepListFragment taskStepListFragment;
        // An empty list adds no tabs, and the adapter then reports zero pages.
        for (PointDetailBean.ProcessListBean bean : list) {
            tabEntities.add(new TabEntity(bean.getProcessName(), 0, 0));
            taskStepListFragment = new TaskStepListFragment();
            Bundle bundle = new Bundle();
            // The fragment gets the process id under "processId" and has no other link to this
            // screen.
            bundle.putLong("processId", bean.getProcessId());
            taskStepListFragment.setArguments(bundle);
            fragments.add(taskStepListFragment);
        }
        // Created after both lists are complete, because it reads them directly instead of keeping
        // its own copies.
        pagerAdapter = new FlowPagerAdapter(getSupportFragmentManager());
        tabLayout.setTextSelectColor(Color.parseColor("#314B91"));
        tabLayout.setTextUnselectColor(Color.parseColor("#7C8DB9"));
        tabLayout.setIndicatorColor(Color.parseColor("#EE781B"));
        tabLayout.setIndicatorHeight(4);
        tabLayout.setIndicatorWidth(38);
        tabLayout.setIndicatorCornerRadius(2);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since the tab layout takes its tab titles from the pager's
        // adapter through getPageTitle.
        tabLayout.setViewPager(viewPager);
    }

    private void onError2() {

        nameText.setText(pointDetail.getEngineeringShortName());
        // The stump range and length come from the task point, while the name above comes from the
        // detail point.
        beginEndText.setText(NumberUtils.formatStump(taskPoint.getStumpPrefix(), taskPoint.getBeginStump(), taskPoint.getEndStump()));
        lengthText.setText(taskPoint.getLength() + "");
        stateText.setText(getStateLabel(taskPoint.getState()));

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Maps the numeric state to a label: 1 gives "施工中" and 2 gives "已完成". Every other value,
     * including 0 or negative numbers, falls through to "未开工".
     */
    private String getStateLabel(int state) {
        if (state == 1) {
            return "施工中";
        } else if (state == 2) {
            return "已完成";
        } else {
            return "未开工";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_tunnel_task_point_flow_detail;
    }

    @Override
    public void handleNetworkChange(int id, boolean isConnected) {

    }


    /**
     * Reads the activity's fragments and tabEntities lists, so a position outside those lists
     * would throw.
     */
    private class FlowPagerAdapter extends FragmentPagerAdapter {

        public FlowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
