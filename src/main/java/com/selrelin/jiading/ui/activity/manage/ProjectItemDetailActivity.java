/*
 * Inflates its layout and sets up nothing else: the data, view and event hooks are empty, back
 * press closes the screen, and a finished request hides the loading indicator.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

public class ProjectItemDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_project_item_detail;
    }

    @Override
    public void handleNetworkChange(int type, boolean on) {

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
    public void onRequestFinished(HttpUtils req) {
        dismissLoading();
    }
}
