/*
 * Sets up a device work detail screen that only supplies its layout. Its lifecycle hooks and
 * back-press handler have empty bodies, and a finished request only closes the loading indicator.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

public class TunnelDZDeviceWorkDetailActivity extends BaseActivity {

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
    public int getLayoutId() {
        // The content view comes only from this layout resource, because no view is bound in code.
        return R.layout.activity_dz_device_work_detail;
    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean hasNetwork) {

    }

    @Override
    public void handleBackPress() {

    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Closes any loading indicator when a request made through the base class ends.
        dismissLoading();
    }
}
