/*
 * Shows the activity_road_receive_new_add_task layout without loading data or wiring events, since
 * every setup hook is empty.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

public class RoadReceiveAddNewDeviceTaskActivity extends BaseActivity {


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
        return R.layout.activity_road_receive_new_add_task;
    }
}
