/*
 * Shows one process's flow. The title bar shows the "processName" extra, or a default label when
 * it is empty. DealFlowClick places the flow fragment for the "processId" extra into the
 * layout_flow container. The page only handles closing itself through the return button or back
 * press and has no other requests of its own.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class StepListActivity extends BaseActivity {

    private long processId;
    private String processName;
    private TitleBarView titleBar;
    private FrameLayout flowLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing processId becomes 0 and is passed unchanged to loadFlowFragment.
        processId = getIntent().getLongExtra("processId", 0);
        processName = getIntent().getStringExtra("processName");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        flowLayout = findViewById(R.id.layout_flow);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> closePage());
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        if (processName == null || "".equals(processName)) {
            processName = ToolUtils.getStringRes(getBaseContext(),R.string.process_flow);
        }
        titleBar.setLabel(processName);

        // The fragment goes into the layout_flow container, so initView must have run so that the
        // layout is inflated.
        DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {
        
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_list;
    }
}
