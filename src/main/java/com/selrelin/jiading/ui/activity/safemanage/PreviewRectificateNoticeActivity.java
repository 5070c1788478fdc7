/*
 * Screen that binds a top bar and a content container from its layout and dismisses the loading
 * indicator when a request finishes. Every other lifecycle and event hook, including back-press
 * handling, has an empty body.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopRightTextBar;

public class PreviewRectificateNoticeActivity extends BaseActivity
{
    private CommonTopRightTextBar topBar;
    private LinearLayout contentLayout;

    @Override
    protected void initDefaultValues()
    {

    }

    @Override
    public void initEvent()
    {

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {

    }

    @Override
    public void initView()
    {
        topBar = findViewById(R.id.common_top_bar);
        contentLayout = findViewById(R.id.ll_content);
    }

    @Override
    public void handleBackPress()
    {

    }

    @Override
    public void handleNetworkChange(int type, boolean connected)
    {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils)
    {
        dismissLoading();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_preview_rc_notice;
    }


}
