/*
 * Screen for allocating tasks that so far only supplies its layout to the base activity and leaves
 * every lifecycle, back-press and network hook empty.
 */
package com.selrelin.jiading.ui.activity.earthwork.technician;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

/**
 * 任务分配页面
 *
 */
public class TaskAllocationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_technician_task_allocation;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {

    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnect) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only request callback with a body: it hides the loading indicator once any request
        // finishes.
        dismissLoading();
    }
}
