/*
 * Shows one task step on one of two tabs that share the layout_content container. The detail tab
 * gets the stepId and the flow tab gets the processId, both read from the launching intent in
 * initData. The title bar's text value acts as the tab state: while it reads the flow string, the
 * detail tab is up, so a tap on the text opens the flow tab and return or back closes the screen.
 * Otherwise those actions restore the detail title and tab. switchTab creates each fragment once
 * and reuses it on later switches.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.driving.TaskDetailFragment;
import com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class TaskDetailActivity extends BaseActivity {

    /**
     * Goes to the detail fragment as "stepId". It stays 0 when the intent has no such extra.
     */
    private long stepId = 0;
    /**
     * Goes to the flow fragment as "processId". It stays 0 when the extra is absent.
     */
    private long processId = 0;
    private String stepName = "";

    private TitleSwitchBarView titleView;
    private TaskDetailFragment detailFragment;
    private TaskStepListFragment flowFragment;
    private BaseFragment currentFragment;

    /**
     * Starts at -1 so the first switchTab(0) from initDefaultValues gets past the same-tab guard.
     */
    private int currentTab = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        stepId = intent.getLongExtra("stepId", 0);
        processId = intent.getLongExtra("processId", 0);
        String name = intent.getStringExtra("stepName");
        // Set to "" when the extra is missing, so the title concatenations never put the word
        // "null" in front of the detail or flow suffix.
        stepName = name == null ? "" : name;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleView.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {// 返回按钮
                // The value reads the flow string only while the detail tab is showing, so return
                // leaves the screen from there. From the flow tab it goes back to detail.
                if (ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.flow).equals(titleView.getText())) {
                    finish();
                } else {
                    titleView.setLabel(stepName + ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.detail));
                    titleView.setValue(ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.flow));
                    switchTab(0);
                }
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
                // The label names the tab being shown and the value names the other tab. For
                // example, on detail the label is stepName + detail and the value is flow, and a
                // tap swaps both.
                if (ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.flow).equals(titleView.getText())) {
                    titleView.setLabel(stepName + ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.flow));
                    titleView.setValue(ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.detail));
                    switchTab(1);
                } else {
                    titleView.setLabel(stepName + ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.detail));
                    titleView.setValue(ToolUtils.getStringRes(TaskDetailActivity.this.getBaseContext(), R.string.flow));
                    switchTab(0);
                }
            }

            @Override
            public void onItemClick(String value, int index) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The detail tab is the default one.
        switchTab(0);
        // A blank or whitespace-only name, such as "  ", falls back to the generic task-details
        // title.
        if ("".equals(stepName.trim())) {
            titleView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.task_details));
        } else {
            titleView.setLabel(stepName);
        }
    }

    private void switchTab(int index) {
        // Re-selecting the shown tab does nothing, so the same fragment is not replaced and
        // committed again.
        if (index == currentTab) return;
        if (index == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment is built only on first use and its arguments are set once. Later
            // switches reuse the same instance.
            if (detailFragment == null) {
                detailFragment = new TaskDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("stepId", stepId);
                detailFragment.setArguments(bundle);
            }
            currentFragment = detailFragment;
            // replace removes whichever fragment currently occupies layout_content.
            transaction.replace(R.id.layout_content, detailFragment);
            transaction.commit();
        } else if (index == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (flowFragment == null) {
                flowFragment = new TaskStepListFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("processId", processId);
                flowFragment.setArguments(bundle);
                currentFragment = flowFragment;
            }
            transaction.replace(R.id.layout_content, flowFragment);
            transaction.commit();
        }
        currentTab = index;
    }

    @Override
    public void handleBackPress() {
        // Uses the same title-value test as the return button, so the hardware back key and the
        // title arrow behave the same way.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleView.getText())) {
            finish();
        } else {
            titleView.setLabel(stepName + ToolUtils.getStringRes(getBaseContext(), R.string.detail));
            titleView.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
            switchTab(0);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // The loading indicator is dismissed after every request ends.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetworkConnected) {

    }

}
