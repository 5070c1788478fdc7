/*
 * Shows the task-switching list and, when any item is tapped, reports the switch as successful and
 * closes the screen after a delay. A tap starts onError2 through RunFlagThread: it waits 500 ms,
 * shows the toast, then moves to the UI thread to post finish 1500 ms later, about 2 s in all. No
 * server request is made here, and initDefaultValues only chooses between the list and the tip
 * text based on whether UnFinishTasks reports a task.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.task.UnFinishTasks;
import com.selrelin.jiading.ui.adapter.list.TaskSwitchAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * 任务切换界面
 */
public class SwitchTaskActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;

    // 任务列表
    private TaskSwitchAdapter taskAdapter;

    @Override
    public void initData(Bundle extras) {
        taskAdapter = new TaskSwitchAdapter();
    }

    @Override
    public void initView() {
        tipText = findViewById(R.id.tv_tip);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, 0,
                        ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(taskAdapter);
    }

    /**
     * The view and position are not read, so every item runs the same sequence.
     */
    private void onItemClick(View view, int position) {
        new RunFlagThread(this::onError2).start();
    }

    @Override
    public void initEvent() {
        taskAdapter.setOnItemClickListener(this::onItemClick);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {}

            @Override
            public void onTextClick() {}
        });
    }

    private void onError2() {
        ToolUtils.sleepMillis(500);
        ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.task_switch_successful));
        // runOnUiThread makes onCheckAll run on the main thread. That matters because the
        // no-argument Handler constructor binds to the Looper of the thread that creates it.
        runOnUiThread(this::onCheckAll);
    }

    private void onCheckAll() {
        // Waits 1500 ms after the toast so it can be seen before the screen closes.
        new Handler().postDelayed(this::onUncheckAll, 1500L);
    }

    private void onUncheckAll() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        UnFinishTasks targetResult = UnFinishTasks.getInstance();
        // Shows the list only when UnFinishTasks reports a task; otherwise the tip text replaces
        // it.
        if (targetResult.isHasTask()) {
            recyclerView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 单击了返回键
     */
    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * 服务器访问结束
     */
    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_task;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {
    }
}
