/*
 * Hosts the review screen for a technician's leave or entry application. initData immediately
 * places SafetyApproachFragment in layout_content and hands it the taskOdd and processOdd extras
 * from the launching Intent. The title bar's text action opens FlowChartActivity for the same
 * processOdd. showFragment also has a flow-chart branch, but this class only ever calls it with
 * position 0.
 */
package com.selrelin.jiading.ui.activity.personmanage.technician;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.approval.SafetyApproachFragment;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * Describe: 技术人员离岗(进场)申请审核
 */
public class CheckTechApproachApplyActivity extends BaseActivity {
    private TitleBarView titleBar;
    private FrameLayout layoutContent;
    /**
     * Built lazily by showFragment(1) from processOdd and reused on later calls.
     */
    private FlowChartFragment processFragment;
    /**
     * Created on the first showFragment(0) call; later calls put the same instance back without
     * rebuilding it.
     */
    private BaseFragment taskFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_tech_approachapply;
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    @Override
    public void initData(Bundle bundle) {
        // The task fragment is what the screen shows first.
        showFragment(0);
    }

    @Override
    protected void initDefaultValues() {
    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        layoutContent = findViewById(R.id.layout_content);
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

            }

            @Override
            public void onTextClick() {
                // Passes processOdd from the launching Intent and an empty processCode.
                Intent mintentIntent = new Intent(CheckTechApproachApplyActivity.this, FlowChartActivity.class);
                mintentIntent.putExtra("processOdd", getIntent().getStringExtra("processOdd"));
                mintentIntent.putExtra("processCode", "");
                startActivity(mintentIntent);
            }
        });
    }


    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }


    /**
     * fragment切换
     */
    private void showFragment(int position) {
        // Position 0 shows the task fragment and 1 the flow chart; any other value does nothing.
        if (position == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first call adds the fragment with its arguments; later calls only replace, so
            // the arguments are set once.
            if (taskFragment == null) {
                taskFragment = new SafetyApproachFragment();
                Bundle bundle = new Bundle();
                bundle.putString("taskOdd", getIntent().getStringExtra("taskOdd"));
                bundle.putString("processOdd", getIntent().getStringExtra("processOdd"));
                taskFragment.setArguments(bundle);
                transaction.add(R.id.layout_content, taskFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, taskFragment);
                transaction.commit();
            }

        } else if (position == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (processFragment == null) {
                // The chart fragment is built from processOdd through its factory method, not from
                // a Bundle built here.
                processFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
                transaction.replace(R.id.layout_content, processFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, processFragment);
                transaction.commit();
            }

        }
    }

}
