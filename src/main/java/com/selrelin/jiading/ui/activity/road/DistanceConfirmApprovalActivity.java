/*
 * Hosts the approval screen for a distance accounting request and lets the title bar switch the
 * content area between the approval form fragment and the flow chart fragment. initData reads
 * three codes from the intent: the process code, the process instance code and the task instance
 * code. initDefaultValues then closes the screen if the instance code is empty, and otherwise
 * shows the approval form. Each fragment is created lazily the first time it is shown and kept in
 * a field, so later switches reuse the same instance. Results from activities launched by the form
 * are passed on to the approval fragment.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.ui.fragment.road.RoadDistanceConfirmApprovalFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class DistanceConfirmApprovalActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RoadDistanceConfirmApprovalFragment processFragment;
    private FlowChartFragment flowFragment;

    /**
     * Each of these starts empty, but initData overwrites it with the raw intent extra, which is
     * null when the extra is absent.
     */
    private String processCode = "";// 流程Code
    private String processOdd = "";// 流程实例Code
    private String taskOdd = "";// 任务实例Code

    @Override
    public void initData(Bundle savedInstanceState) {
        processCode = getIntent().getStringExtra("processCode");
        processOdd = getIntent().getStringExtra("processOdd");
        taskOdd = getIntent().getStringExtra("taskOdd");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        /**
         * 标题栏事件响应
         */
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // If the title text equals the flow label, the approval form is showing. The code
                // then switches to the flow chart and relabels the button so the next tap comes
                // back. Any other text switches back to the form and restores the flow label.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.distance_accounting_process));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.the_examination_and_approval));
                    showFragment(1);
                } else {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.distance_accounting_details));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    showFragment(0);
                }
            }
        });
    }

    /**
     * 网络状态回调
     */
    @Override
    public void onNetworkChanged(int state, boolean netState) {
        super.onNetworkChanged(state, netState);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Relies on initData having stored processOdd first. Without a process instance neither
        // fragment can be built, so the screen closes before anything is added to layout_content.
        if (TextUtils.isEmpty(processOdd)) {
            finish();
            return;
        }

        showFragment(0);
    }

    /**
     * A type of 0 shows the approval form and 1 shows the flow chart. Any other value begins a
     * transaction but commits nothing, so the screen stays unchanged.
     */
    private void showFragment(int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (type == 0) {
            // The first display adds the form to layout_content. Later displays replace whatever
            // is there, normally the flow chart, with the kept instance, so the form is not
            // recreated.
            if (processFragment == null) {
                processFragment = new RoadDistanceConfirmApprovalFragment("", processOdd, taskOdd);
                transaction.add(R.id.layout_content, processFragment);
            } else {
                transaction.replace(R.id.layout_content, processFragment);
            }
            transaction.commit();
        } else if (type == 1) {
            if (flowFragment == null) {
                // The flow chart is built from both the instance code and the process code. Unlike
                // the form, it is always placed with replace.
                flowFragment = FlowChartFragment.newInstance(processOdd, processCode);
                transaction.replace(R.id.layout_content, flowFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, flowFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void handleNetworkChange(int state, boolean netState) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * 页面返回结果回调，转交给审批Fragment
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The activity's own handling runs first. The same result is then handed to the approval
        // form, but only while it is attached, so a result that arrives while the fragment is
        // detached is not forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (processFragment != null && processFragment.isAdded()) {
            processFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the kept references only for fragments that are still attached.
        if (processFragment != null && processFragment.isAdded()) {
            processFragment = null;
        }
        if (flowFragment != null && flowFragment.isAdded()) {
            flowFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_distance_confirm_approval;
    }
}
