/*
 * Fills the about screen with the app version, patch tag and HTML version, writes the launcher
 * icon once as a PNG temp file, and handles the share, update and product-instruction buttons. The
 * top bar's right button shares the downloaded APK when one exists and otherwise falls back to
 * plain share text. The update button runs the app updater and asks Bugly for a hot fix only once
 * the updater reports it has finished. Results that come back through onActivityResult are
 * forwarded to ShareLauncher.
 */
package com.selrelin.jiading.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.BackgroundTasks;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.update.AppUpdater;
import com.selrelin.jiading.widget.CommonTopBar;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private TextView versionText;
    private TextView versionUpdateText;
    private View updateButton;
    private View instructionButton;
    private ImageView logoImage;
    private TextView versionHtmlText;
    private String iconPath;
    private long lastClickTime = 0L;
    private int clickCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void handleNetworkChange(int what, boolean isOk) {
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        versionText = findViewById(R.id.tv_version);
        versionUpdateText = findViewById(R.id.tv_version_update);
        instructionButton=findViewById(R.id.btn_product_instruction);
        updateButton =  findViewById(R.id.btn_app_update);
        logoImage = findViewById(R.id.iv_jd);
        versionHtmlText = findViewById(R.id.tv_version_html);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        updateButton.setOnClickListener(this);
    instructionButton.setOnClickListener(this);

    }

    @Override
    protected void initDefaultValues() {
        // With a version name of 2.1.0 and patchVersion 3, the first line reads the app name
        // followed by " Version 2.1.0". The second line reads "V2.1.0.P3" followed by the
        // release-version text. A patchVersion of 0 drops the ".P" tag.
        versionText.setText(ToolUtils.getStringRes(this,R.string.app_name)+" Version "+getAppVersion(this));
        String tag="";
        if(AppConfig.patchVersion!=0){
            tag=".P" + AppConfig.patchVersion;
        }
        versionUpdateText.setText("V"+getAppVersion(this)+tag+ToolUtils.getStringRes(this,R.string.release_version));
        versionHtmlText.setText(Integer.toString(SystemConfig.htmlVersion));
        iconPath = FileStorage.getTempPath("appicon.png");
        // The background step does nothing and returns null. The icon is saved from onSuccess, so
        // it is written only when the task completes without failure, and onFail ignores any
        // error.
        BackgroundTasks.execute(new BackgroundTasks.Task() {

            @Override
            public void onSuccess(Object result) {
                onResult((Void) result);
            }

            @Override
            public Object doInBackground() throws Throwable {
                return doWork();
            }

            public void onResult(Void result) {
                saveAppIcon(iconPath);
            }

            public Void doWork() throws Throwable {
                return null;
            }

            @Override
            public void onFail(Throwable e) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        shareApp();
    }

    private void shareApp() {
        String appName = ToolUtils.getStringRes(this,R.string.app_name);
        // The APK is looked up by AppConfig.apkFileName inside the "apk" storage directory. Only
        // when that file exists is it shared as a file, with share text built from the slogan
        // string plus AppConfig.shareLink.
        String apkpath = getApkDir() + File.separator + AppConfig.apkFileName;
        File file = new File(apkpath);
        if(file.exists()){
            ShareLauncher.shareFileWithName(AboutUsActivity.this, appName, ToolUtils.getStringRes(getBaseContext(),R.string.make_building_smarter) + AppConfig.shareLink, apkpath);
        }
        else{
            // When there is no downloaded APK and AppConfig.shareContent is empty, the share
            // button does nothing.
            if (TextUtils.isEmpty(AppConfig.shareContent)) return;
            if(iconPath == null)
                iconPath = "";
            ShareLauncher.shareText( this, AppConfig.shareContent);
        }
    }


    /**
     * Returns early when the file already exists, so the icon is generated at most once per path.
     * Otherwise it decodes the launcher icon resource and writes it as a PNG; because PNG is
     * lossless, the quality argument of 100 has no effect. Failures are only printed, and the
     * resource stream is closed in every case.
     */
    private void saveAppIcon(String path) {
        File file = new File(path);
        if(file.exists())
            return;
        // 生成图标
        InputStream is = getResources().openRawResource(
                R.mipmap.ic_launcher);
        FileOutputStream os = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private String getApkDir() {
        return FileStorage.getInstance().resolvePath("apk", true);
    }

    /**
     * Returns the installed package's versionName, or "1.0" if the package lookup throws.
     */
    public synchronized static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_app_update:
                checkUpdateInNormal();
                break;
            case  R.id.btn_product_instruction:
                startActivity(new Intent(this,ProductIntroducActivity.class));
                break;
            default:

        }
    }

    private void checkUpdateInNormal() {
        // Repeated fast taps on the update button are ignored, so only one update check starts.
        if (AppConfig.isRapidClick(updateButton)) {
            return;
        }

        AppUpdater checker = new AppUpdater(this, true);
        // The hot-fix check waits until the updater reports it has finished, and any exception
        // from Bugly is swallowed.
        checker.setOnStatusChangeListener(isFinished -> checkHotFix(isFinished));
        checker.checkUpdate();
    }

    private static void checkHotFix(boolean isFinished){
        if(!isFinished)
            return;
        try {
            Beta.checkHotFix();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets ShareLauncher see the result of any share activity it started.
        ShareLauncher.onActivityResult(requestCode, resultCode, data);
    }
}
