/*
 * Shows the earthwork history layout, requests no data, and closes when the back key or the title
 * bar's return button is pressed.
 */
package com.selrelin.jiading.ui.activity.earthwork;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/***
 * 土方作业 历史
 */
public class EarthWorkHistoryActivity extends BaseActivity {
    private TitleBarView titleBar;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.acticity_earth_work_history;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    /**
     * Its only effect is to close the activity. The return button calls it.
     */
    private void onError2() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> onError2());

    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils traceResult) {
        dismissLoading();
    }

}
