/*
 * Shows the layout for adding a device receive task, with every setup hook empty, so no data is
 * loaded and no events are wired.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

/**
 * description ： 其他-道路工程-设备机具-设备接收-接收新增任务
 */
public class RoadReceiveAddTaskActivity  extends BaseActivity {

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

    /**
     * The back-press override is empty, so this class does not finish itself on back.
     */
    @Override
    public void handleBackPress() {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator once a request ends.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int curNetStatus, boolean available) {

    }

    /**
     * The layout id is all this screen supplies to BaseActivity.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_road_receive_add_task;
    }



}
