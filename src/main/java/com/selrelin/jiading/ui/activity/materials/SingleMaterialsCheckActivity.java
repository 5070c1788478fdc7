/*
 * Shows the single-materials layout with a top bar whose left button closes the screen, as the
 * back key does. It sends no requests of its own, and its right button does nothing.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

public class SingleMaterialsCheckActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_single_materials;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The top bar is the only view looked up. initEvent registers the listener on it, so this
        // reference must be set before initEvent runs.
        topBar = findViewById(R.id.common_top_bar);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    /**
     * Only closes the loading indicator.
     */
    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }
}
