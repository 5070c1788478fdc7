/*
 * Detail screen that supplies only its layout resource; every other hook is empty except
 * onRequestFinished, which dismisses the loading indicator.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

public class RoadOpreaterWorkUnFinishDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        // The layout is all the screen shows, since initView binds no views and no request is
        // sent.
        return R.layout.activity_road_opreater_work_unfinish_detail;
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isConnect) {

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
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
