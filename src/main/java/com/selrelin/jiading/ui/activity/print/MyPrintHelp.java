/*
 * Shows the print help screen, whose link opens MyPrintPluginManagerActivity; the title bar's
 * return button and the back key both close the screen. initEvent uses the title bar that initView
 * looks up, so initView must run first.
 */
package com.selrelin.jiading.ui.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * 打印的帮助界面
 */
public class MyPrintHelp extends BaseActivity {

    private TitleBarView titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_my_help;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initEvent() {
        // The help text's link view acts as the button; a click goes to openPluginManager, which
        // ignores the view it is given.
        TextView mButton = findViewById(R.id.print_help_activity_msg_1_link);
        mButton.setOnClickListener(view -> openPluginManager(view));
        titleBar.setOnReturnClickListener(new TitleBarView.OnReturnClickListener() {
            @Override
            public void onReturnClick() {
               finish();
            }
        });
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    // Performs the action required by mButton (open the Plugin Manager).
    private void openPluginManager(View view) {
        // Starts the plugin list on top of this screen, so leaving that list comes back here.
        Intent i = new Intent(this, MyPrintPluginManagerActivity.class);
        startActivity(i);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
