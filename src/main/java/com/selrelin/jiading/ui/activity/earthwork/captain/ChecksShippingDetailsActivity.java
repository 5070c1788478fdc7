/*
 * Inflates a fixed layout and binds no data, views or listeners to it; the only behaviour is
 * closing on back and dismissing the loading indicator when a request finishes.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

public class ChecksShippingDetailsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_captain_checks_shipping_details;
    }

    @Override
    public void initData(Bundle bundle) {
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
        finish();
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {
    }

    /**
     * Hides the loading indicator without reading any result.
     */
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
