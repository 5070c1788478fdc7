/*
 * Shows the product introduction screen with a version label built from the app's installed
 * version name. The label is filled in initDefaultValues, and the back key and the top bar's left
 * button both close the screen.
 */
package com.selrelin.jiading.ui.activity.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

public class ProductIntroducActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private TextView versionView;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        versionView = findViewById(R.id.tv_version);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        versionView.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        versionView.setText("甲丁 Version " + getVersionName(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_instruction;
    }

    @Override
    public void handleNetworkChange(int type, boolean connect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up this app's own PackageInfo with no extra flags and returns its versionName. If the
     * lookup throws for any reason, the stack trace is printed and "1.0" is returned instead.
     * Because the method is static synchronized, concurrent callers take turns on the class lock.
     */
    public static synchronized String getVersionName(Context context) {
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
