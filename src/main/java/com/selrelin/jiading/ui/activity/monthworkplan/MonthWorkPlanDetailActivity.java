/*
 * Shows one monthly work plan, received in the intent under "bean", in two tabs backed by a
 * basic-information fragment and a task fragment, and exposes that plan through getPlanBean.
 * initData builds the tab titles and fragments before initView hands them to the tab layout and
 * the pager, and initEvent keeps tab and pager selection in step. initDefaultValues titles the
 * page and opens the task tab. While the plan's end date has not passed, it also shows the edit
 * icon and, when the plan is flagged for comparison, a prompt leading to the task editor.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.monthworkplan.MonthWorkPlanDetailFragment;
import com.selrelin.jiading.ui.fragment.monthworkplan.MonthWorkPlanTasksFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmWithIconDialog;

import java.util.ArrayList;

//月工作计划详情展示的页面
public class MonthWorkPlanDetailActivity extends BaseActivity {

    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    private PlanListBean.ListBean plan;

    public PlanListBean.ListBean getPlanBean() {
        return plan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        plan = (PlanListBean.ListBean) getIntent().getSerializableExtra("bean");
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // Tab titles and fragments are added in the same order, so tab index 0 is basic
        // information and index 1 the task list.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_basic_information), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.plan_separately), 0, 0));
        fragments.add(new MonthWorkPlanDetailFragment());
        fragments.add(new MonthWorkPlanTasksFragment());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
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
                openTasksEdit();
            }
        });
        // Tab clicks move the pager and pager swipes move the tab, so either control follows the
        // other.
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

    /**
     * Opens the task editor with the same plan bean under the same "bean" key.
     */
    private void openTasksEdit() {
        Intent intent = new Intent(MonthWorkPlanDetailActivity.this, MonthWorkTasksEditActivity.class);
        intent.putExtra("bean", plan);
        startActivity(intent);
    }

    @Override
    protected void initDefaultValues() {
        // The title is the area name, then year and month joined by a hyphen, then the month-plan
        // suffix; the %d slots need integer year and month.
        topBar.setTitle(String.format("%s%d-%d月工作计划", plan.getWorkAreaName(), plan.getYear(), plan.getMonth()));
        // Starts on index 1, the task tab.
        tabLayout.setCurrentTab(1);
        viewPager.setCurrentItem(1);
        // Editing is offered only while today is not after the plan's end date; once that date has
        // passed, the right icon is hidden and no prompt appears.
        if (DateUtils.isAfter(DateUtils.getToday(), plan.getEndDate())) {
            topBar.setRightIcon(false);
        } else {
            topBar.setRightIcon(true);
            // An isComparison value of 1 shows a dialog with the plan remark as its text.
            // Confirming dismisses it and opens the task editor, while ignoring only dismisses it.
            if (plan.getIsComparison() == 1) {
                ConfirmWithIconDialog confirmDialog = new ConfirmWithIconDialog(MonthWorkPlanDetailActivity.this, plan.getRemark(), ToolUtils.getStringRes(getBaseContext(), R.string.the_editorial_projects_in), ToolUtils.getStringRes(getBaseContext(), R.string.ignore));
                confirmDialog.setListener(new ConfirmWithIconDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        openTasksEdit();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int activeNetwork, boolean isConnected) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_detail;
    }
}
