/*
 * Captures a handwritten signature and returns it to the caller after uploading it. A previously
 * saved signature, passed as the "sign" extra, is shown as an image over the pad in portrait until
 * the user signs or clears. The rotate button requests the opposite orientation, and when the
 * configuration change is delivered the matching layout is inflated and views and listeners are
 * bound again. Confirming saves the pad's bitmap to a file and uploads it through
 * SequentialPhotoUploader; on success, the local and network URLs are returned with RESULT_OK.
 */
package com.selrelin.jiading.ui.activity.signature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.signature.SignaturePad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignatureActivity extends BaseActivity {
    private TitleBarView titleBar;
    private SignaturePad signaturePad;
    private AppCompatButton confirmButton;
    private AppCompatTextView rotateButton;
    private ImageView signatureView;
    /**
     * Image source of the earlier signature; set to "" by the title bar text action so that later
     * layout rebuilds no longer show it.
     */
    private String signature;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // setContentView replaces the whole view tree, so the old references are stale:
            // initView finds the new views, including a new pad instance, and initEvent reattaches
            // every listener to them.
            setContentView(R.layout.activity_signature);
        } else {
            setContentView(R.layout.activity_signature_land);
        }
        initView();
        initEvent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        signature = getIntent().getStringExtra("sign");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        signaturePad = findViewById(R.id.sp_view);
        confirmButton = findViewById(R.id.btn_confirm);
        rotateButton = findViewById(R.id.btn_rotate);
        signatureView = findViewById(R.id.svg_view);
        // The earlier signature is previewed only in portrait; in landscape, or with no earlier
        // signature, the pad is cleared and the preview hidden.
        if (!TextUtils.isEmpty(signature) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            GlideImageLoader.getInstance(this).load(signatureView, signature);
            signatureView.setVisibility(View.VISIBLE);
        } else {
            signaturePad.clear();
            signatureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // Clearing the stored source as well as the pad keeps a later rotation from
                // bringing the old image back.
                signature = "";
                signaturePad.clear();
                signatureView.setVisibility(View.GONE);
            }

            @Override
            public void onIconClick() {

            }
        });
        rotateButton.setOnClickListener(this::onRotateClick);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                // Any stroke enables confirm and hides the earlier signature so it does not cover
                // the new one.
                confirmButton.setEnabled(true);
                if (signatureView.getVisibility() == View.VISIBLE) {
                    signatureView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClear() {
                // After clearing the pad, confirm stays disabled until a new stroke is drawn.
                confirmButton.setEnabled(false);
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onRotateClick(View v) {
        // Requests the opposite orientation; the layout swap itself happens in
        // onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void onConfirmClick(View v) {
        uploadSignature();
    }

    @SuppressLint("CheckResult")
    private void uploadSignature() {
        Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
        // Without a bitmap, the screen closes with no result set.
        if (signatureBitmap != null) {
            showDefaultLoading();
            // The bitmap is written to a file because the uploader takes a list of files; here it
            // holds just this one.
            String signaturePath = FileStorage.saveBitmap(signatureBitmap);
            List<File> fileList = new ArrayList<>();
            fileList.add(new File(signaturePath));
            SequentialPhotoUploader sequentialPhotoUploader = new SequentialPhotoUploader(fileList);
            sequentialPhotoUploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
                @Override
                public void onSuccess(List<UploadFileResult> photoList) {
                    dismissLoading();
                    // An empty or null result leaves the screen open with loading dismissed.
                    if (photoList == null || photoList.isEmpty()) return;
                    UploadFileResult photoUrlData = photoList.get(0);
                    Intent intent = new Intent();
                    // The caller receives both the local and network URLs of the first uploaded
                    // file.
                    intent.putExtra("sign", photoUrlData.getLocalUrl());
                    intent.putExtra("signNet", photoUrlData.getNetworkUrl());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            sequentialPhotoUploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
                @Override
                public void onFail(String msg) {
                    // On failure, only the loading state is dismissed and the user stays on the
                    // screen.
                    dismissLoading();
                }
            });
            sequentialPhotoUploader.startUpload();
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        // Portrait layout is the initial one; onConfigurationChanged picks the landscape layout
        // when needed.
        return R.layout.activity_signature;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }

    @Override
    protected void initDefaultValues() {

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
