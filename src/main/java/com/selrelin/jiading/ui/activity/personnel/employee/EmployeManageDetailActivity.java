/*
 * Detail screen whose only behaviour is closing itself, from the title bar's return button or a
 * back press.
 */
package com.selrelin.jiading.ui.activity.personnel.employee;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class EmployeManageDetailActivity extends BaseActivity {

    /**
     * Set in initView and used in initEvent, so initView must run first or the listener is set on
     * null.
     */
    TitleBarView titleBar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_employ_manage_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                // Same effect as handleBackPress below; the icon and text buttons do nothing.
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }

    @Override
    public void initView() {
        titleBar=findViewById(R.id.title_view);
    }

    @Override
    public void handleBackPress() {
    finish();
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean State) {
        // Network changes go to the base class unchanged, and handleNetworkChange ignores them.
        super.onNetworkChanged(networkType, State);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean state) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpBack) {
        dismissLoading();
    }
}
