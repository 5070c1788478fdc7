/*
 * Task detail screen that swaps a detail fragment and a step-list fragment in one container. The
 * title bar's item click compares the item text with the "detail" string: a match shows the detail
 * page and anything else shows the step list. The detail page is shown first, from
 * initDefaultValues. showFragment creates each fragment once, passes the intent's taskOdd to the
 * detail page and task_state 1 to the step list, and reuses the same instance on later switches.
 */
package com.selrelin.jiading.ui.activity.earthwork.specialwork;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.alloc.ManagementStepListFragment;
import com.selrelin.jiading.ui.fragment.earthwork.spdevice.SpDeviceTaskDetailFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

/**
 * 任务详情界面，切换详情与订单状态fragment
 */
public class SpDeviceTaskDetailActivity extends BaseActivity {

    // 标题栏
    private TitleSwitchBarView titleBar;

    // 界面内容布局
    private FrameLayout contentLayout;

    // 详情界面片段
    private SpDeviceTaskDetailFragment detailFragment;
    // 订单状态片段
    private ManagementStepListFragment taskStateFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_slag_car_task_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onReturnClick() {
                // 返回上一级
                finish();
            }

            @Override
            public void onItemClick(String item, int position) {
                // Matching is by the displayed text, so every item other than the detail label
                // leads to the step list.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.detail).equals(item)) {
                    showFragment(0);
                } else {
                    showFragment(1);
                }
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The first page is the detail page. Showing it here also creates and adds the detail
        // fragment.
        showFragment(0);
    }

    @Override
    public void handleNetworkChange(int type, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    /**
     * num 0 shows the detail page and 1 shows the step list; any other value does nothing.
     */
    private void showFragment(int num) {
        if (num == 0) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The first detail commit uses add because nothing else has been placed in the
            // container yet. Later switches use replace, which first removes the step list from
            // the container.
            if (detailFragment == null) {
                detailFragment = new SpDeviceTaskDetailFragment();
                Bundle bundle = new Bundle();
                // taskOdd is copied from the intent only once, when the fragment is first created.
                // It is null if the extra is missing.
                bundle.putString("taskOdd", getIntent().getStringExtra("taskOdd"));
                detailFragment.setArguments(bundle);
                mFragmentTransaction.add(R.id.layout_content, detailFragment);
                mFragmentTransaction.commit();
            } else {
                mFragmentTransaction.replace(R.id.layout_content, detailFragment);
                mFragmentTransaction.commit();
            }
        } else if (num == 1) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (taskStateFragment == null) {
                taskStateFragment = new ManagementStepListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("task_state", 1);
                taskStateFragment.setArguments(bundle);
                // Unlike the detail page, the step list is shown with replace even on first
                // creation, so the detail fragment already in the container is removed.
                mFragmentTransaction.replace(R.id.layout_content, taskStateFragment);
                mFragmentTransaction.commit();
            } else {
                mFragmentTransaction.replace(R.id.layout_content, taskStateFragment);
                mFragmentTransaction.commit();
            }
        }
    }
}
