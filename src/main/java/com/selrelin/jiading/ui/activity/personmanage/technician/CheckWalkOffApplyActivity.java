/*
 * Hosts the review screen for a leave application. initData places CheckWalkOffFragment in
 * layout_content and passes it the taskOdd and processOdd extras from the launching Intent. It
 * uses the same layout as the entry-application review and only swaps the title label. The title
 * bar's text action opens FlowChartActivity for the same processOdd.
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
import com.selrelin.jiading.ui.fragment.approval.CheckWalkOffFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * Describe: 技术人员离岗(进场)申请审核
 */
public class CheckWalkOffApplyActivity extends BaseActivity {
    private TitleBarView titleBar;
    private FrameLayout layoutContent;
    /**
     * Created on the first showFragment(0) call and reused afterwards.
     */
    private BaseFragment taskFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_tech_approachapply;
    }


    @Override
    public void initData(Bundle bundle) {
        showFragment(0);
    }

    @Override
    protected void initDefaultValues() {
        // The layout is shared with the entry-application screen, so the label is set here to the
        // exit-application string.
        titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.exit_application));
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
                Intent mintentIntent = new Intent(CheckWalkOffApplyActivity.this, FlowChartActivity.class);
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
        // Only position 0 is handled; any other value leaves the container unchanged.
        if (position == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first call adds the fragment with its arguments; later calls replace it with the
            // same instance.
            if (taskFragment == null) {
                taskFragment = new CheckWalkOffFragment();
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

        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator whenever a request this activity listens to finishes.
        dismissLoading();
    }
}
