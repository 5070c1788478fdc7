/*
 * Shows the device receive shift statistics layout with empty setup hooks, so no data or events
 * are set up here.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

/**
 * description ： 其他-道路工程-设备机具的设备接收的台班统计
 */
public class RoadReceiveStatisticActivity extends BaseActivity {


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

    @Override
    public int getLayoutId() {
        // The layout id is all this screen supplies to BaseActivity.
        return R.layout.activity_road_receive_statistic;
    }
}
