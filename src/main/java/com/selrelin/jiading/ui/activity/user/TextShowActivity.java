/*
 * Shows the string passed in the "text" extra in a single text view; both the title bar's return
 * button and back close the screen.
 */
package com.selrelin.jiading.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class TextShowActivity extends BaseActivity{
    private TitleBarView titleBarView;
    private AppCompatTextView contentTextView;

    private String text;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.text = this.getIntent().getStringExtra("text");
    }

    @Override
    public void initView() {
        this.titleBarView = this.findViewById(R.id.title_view);
        this.contentTextView = this.findViewById(R.id.tv_text);
    }

    @Override
    public void initEvent() {
        // The title bar's return button goes to onReturnClick, which only finishes the activity.
        this.titleBarView.setOnReturnClickListener(this::onReturnClick);
    }

    private void onReturnClick() {
        this.finish();
    }

    @Override
    protected void initDefaultValues() {
        // A missing or empty extra shows an empty view instead of passing null to setText.
        if(TextUtils.isEmpty(text)) {
            this.contentTextView.setText("");
        } else {
            this.contentTextView.setText(text);
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {

    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void onRequestFinished(HttpUtils s) {
        this.dismissLoading();
    }
}
