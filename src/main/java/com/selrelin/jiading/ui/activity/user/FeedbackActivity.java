/*
 * Collects written feedback plus one to nine pictures or videos, uploads the media, then submits
 * the text with the uploaded addresses. A submit tap first checks that the text and at least one
 * media item are present, then uploads the picked files one after another behind a non-cancelable
 * loading dialog. When every upload succeeds, the returned addresses are joined, stored on the
 * photos view and sent with the feedback request. A failed upload only dismisses the dialog and
 * shows a toast. Media arrive either from the picture selector result or from a new intent
 * carrying a recorded video.
 */
package com.selrelin.jiading.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.PhotosView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private TextView countText;
    private EditText feedbackEdit;
    private Button commitButton;
    private PhotosView photosView;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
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
        countText = findViewById(R.id.tv_count);
        feedbackEdit = findViewById(R.id.et_feedback);
        commitButton = findViewById(R.id.btn_commit);
        photosView = findViewById(R.id.photos_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        commitButton.setOnClickListener(this);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged( Editable s) {
                // Shows the current length against 300; for example, five typed characters give
                // "5/300" followed by the word suffix.
                countText.setText(s.toString().length()+"/300"
                        + ToolUtils.getStringRes(getBaseContext(),R.string.activity_word));
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Requires at least one and at most nine items, which matches the tip text.
        photosView.initWithActivity(this, 1000);
        photosView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        photosView.setTipText(ToolUtils.getStringRes(getBaseContext(),R.string.minimum_1_maximum_9));
        photosView.setMin(1);
        photosView.setMax(9);
        photosView.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.pictures_or_videos));
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onClick(View view) {
        // Empty text is reported before missing media, and nothing is uploaded until both checks
        // pass.
        if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
            showMessage("请填写您的反馈意见!");
            return;
        }

        if (photosView.getCnt() < 1){
            showMessage("图片或视频不能为空!");
            return;
        }

        uploadPhotosAndSubmit(photosView);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult rs) {
        // This screen sends only the feedback submission through sendRequest, so any success means
        // the feedback was accepted and the screen closes.
        showMessage("你的意见反馈成功!");
        finish();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult rs) {
        ToastHelper.showToast(rs.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // The dialog does not exist until an upload has started, hence the null check.
        if (loadingDialog != null)
            loadingDialog.dismiss();

    }

    /**
     * 提交意见反馈
     */
    private void commitFeedback() {
        // Reuses the dialog created for the upload, showing it again for the submit request after
        // the upload step has dismissed it.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        HashMap<String, Object> params = new HashMap<>(10);
        params.put("content", feedbackEdit.getText().toString().trim());
        params.put("medias", photosView.getUrls());
        sendRequest(URLManager.Commit_Feedback, params);
    }

    private void uploadPhotosAndSubmit(final PhotosView photosView) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Only String entries are turned into files, and entries of any other type are skipped and
        // not uploaded.
        List<Object> pics = photosView.getPhotoPaths();
        List<File> files = new ArrayList<File>();
        for (Object object : pics) {
            if (object instanceof String) {
                File file = new File(object.toString());
                files.add(file);
            }
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(files);
        uploader.setOnSuccessListener(result -> onUploadSuccess(photosView, result));
        uploader.setOnFailListener(result -> onUploadFail(result));
        uploader.startUpload();
    }

    /**
     * Joins each result's local URL with commas in result order, so three results a, b and c give
     * "a,b,c" and an empty list gives an empty string. The dialog and the submit request are
     * handled through runOnUiThread and skipped entirely once the activity is finishing.
     */
    private void onUploadSuccess(PhotosView photosView, List result) {
        String urls = "";
        for (int i = 0; i < result.size(); i++) {
            UploadFileResult urlData = (UploadFileResult) result.get(i);
            if (i == 0)
                urls += urlData.getLocalUrl();
            else
                urls += ("," + urlData.getLocalUrl());
        }
        photosView.setUrls(urls);

        if (this.isFinishing())
            return;

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                commitFeedback();
            }
        });
    }
    private void onUploadFail(String error) {
        if (this.isFinishing())
            return;

        this.runOnUiThread(()->showUploadFailed());
    }

    /**
     * 照片/视频上传失败
     */
    private void showUploadFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.failed_to_submit_image_or_video));
    }

    /**
     * Adds picked media only for a successful result whose request code matches the photos view's
     * own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK
                && photosView.getRequestCode() == requestCode) {
            List<LocalMedia> pics = PictureSelector.obtainResult(data);
            photosView.addMedia(pics);
        }
    }
    @Override
    public void onNewIntent( Intent intent) {
        super.onNewIntent(intent);
        // A recorded video is added only when its path, its screenshot and a nonzero request code
        // matching the photos view are all present. Only the video path is passed to the view.
        boolean isTakeVideo = intent.getBooleanExtra("isTakeVideo", false);
        // 录制视频返回时，添加视频
        if (isTakeVideo) {
            int requestCode = intent.getIntExtra("requestCode", 0);
            String videoUrl = intent.getStringExtra("video_uri");
            String videoImg = intent.getStringExtra("video_screenshot");
            if (videoUrl != null
                    && videoImg != null
                    && requestCode != 0
                    && photosView.getRequestCode() == requestCode) {
                photosView.addLocalPhoto(videoUrl);
            }
        }
    }
}
