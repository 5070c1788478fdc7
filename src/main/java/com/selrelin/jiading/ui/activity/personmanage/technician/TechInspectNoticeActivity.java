/*
 * Hosts an InspectionNoticeFragment for the task named by the taskOdd extra and lets the title
 * bar's text button open FlowChartActivity for the processOdd extra. initData calls showTab(0),
 * which puts the notice fragment into layout_content. A later intent delivered to this instance
 * goes to that fragment through onNewIntent. Each fragment field is created once and kept, so a
 * tab reuses one instance.
 */
package com.selrelin.jiading.ui.activity.personmanage.technician;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.approval.InspectionNoticeFragment;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class TechInspectNoticeActivity extends BaseActivity {

    private TitleBarView titleBar;
    private FrameLayout contentLayout;

    private FlowChartFragment processFlowFragment;
    /**
     * Built on the first showTab(0) and reused afterwards; onNewIntent skips the forward while it
     * is still null.
     */
    private InspectionNoticeFragment inspectNoticeFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tech_inspect_notice;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTab(0);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (inspectNoticeFragment != null) {
            // Only the fragment gets the new intent; setIntent is not called, so getIntent()
            // elsewhere in this class still returns the launching intent with its processOdd and
            // taskOdd.
            inspectNoticeFragment.initData(intent);
        }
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
                Intent intent = new Intent(TechInspectNoticeActivity.this, FlowChartActivity.class);
                intent.putExtra("processOdd", getIntent().getStringExtra("processOdd"));
                // processOdd is copied from the launching intent, while processCode is always an
                // empty string.
                intent.putExtra("processCode", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDefaultValues() {

    }

    /**
     * Index 0 shows the notice fragment and 1 the flow-chart fragment; any other index does
     * nothing. Each transaction is committed at once.
     */
    private void showTab(int index) {
        if (index == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (inspectNoticeFragment == null) {
                inspectNoticeFragment = new InspectionNoticeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("taskOdd", getIntent().getStringExtra("taskOdd"));
                inspectNoticeFragment.setArguments(bundle);
                // The first display adds the fragment with its taskOdd argument; later calls
                // replace whatever is in layout_content with the same instance, so the argument is
                // set only once.
                ft.add(R.id.layout_content, inspectNoticeFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, inspectNoticeFragment);
                ft.commit();
            }
        } else if (index == 1) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (processFlowFragment == null) {
                processFlowFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
                ft.replace(R.id.layout_content, processFlowFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, processFlowFragment);
                ft.commit();
            }
        }

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean State) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpBack) {
        dismissLoading();
    }
}
