/*
 * Activity shell for choosing the person a task is handed over to. It supplies its layout, closes
 * on back press and hides the loading indicator when a request finishes, and every other lifecycle
 * hook is left empty.
 */
package com.selrelin.jiading.ui.activity.tasktransfer;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;

public class TaskTransferChoosePersonActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_task_transfer_choose_person;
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
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
