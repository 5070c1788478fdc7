/*
 * Shows one safety education notice. initData reads its body and title from the "tempContent" and
 * "tempName" extras, and initDefaultValues puts them into the text view and title bar. It sends no
 * requests, and both the back arrow and the back key simply close it.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.os.Bundle;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * Description: 安全教育通知的具体内容
 */

public class LookSafeEduContentActivity extends BaseActivity {
    private String content, title;
    private TextView contentView;
    public TitleBarView titleBar;

    @Override
    protected void initDefaultValues() {
        contentView.setText(content);
        titleBar.setLabel(title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Either extra may be absent, leaving the field null; that null is passed on to the text
        // view and title bar.
        content = getIntent().getStringExtra("tempContent");
        title=getIntent().getStringExtra("tempName");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_edu_content;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean isConnected) {
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onReturnClick() {
                LookSafeEduContentActivity.this.finish();
            }


        });
    }

    @Override
    public void handleBackPress() {
        finish();
    }

}
