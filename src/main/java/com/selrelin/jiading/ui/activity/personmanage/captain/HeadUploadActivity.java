/*
 * Shows a head photo that has already been through face checking, and uploads it only if that
 * check passed. The photo path, the pass flag and faceKey all come from the intent. Reset, or a
 * tap on the state text, opens a square-crop picker. The picked image is compressed and handed
 * back to FaceCheckActivity, and this screen closes. Commit uploads the photo as the headImg
 * field. On success the server and local URLs plus faceKey go to DetailAndFlowActivity with type
 * 1.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CustomRoundAngleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HeadUploadActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    /**
     * Path of the photo that is shown and uploaded. It is replaced by the compressed file after a
     * new pick.
     */
    private String photoPath = "";
    private String emptyText = "";
    /**
     * Face check result from the intent, false when the extra is absent. While it is false, commit
     * only repeats the failure text and nothing is uploaded.
     */
    private boolean checkPassed;
    private CustomRoundAngleImageView avatarImage;
    private TextView resetText, commitText, stateText;
    /**
     * Handed on unchanged to the detail screen after a successful upload.
     */
    private String faceKey;

    @Override
    public void initData(Bundle savedInstanceState) {
        photoPath = this.getIntent().getStringExtra("localPhoto");
        checkPassed = this.getIntent().getBooleanExtra("state",false);
        faceKey = this.getIntent().getStringExtra("faceKey");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        avatarImage = findViewById(R.id.img);
        resetText = findViewById(R.id.tv_reset);
        commitText = findViewById(R.id.tv_commit);
        stateText = findViewById(R.id.text_state);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        resetText.setOnClickListener(this);
        commitText.setOnClickListener(this);
        stateText.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Shows photoPath, with the default certificate icon as placeholder.
        GlideImageLoader.getInstance(HeadUploadActivity.this).load(avatarImage, photoPath, R.mipmap.icon_default_certificate);
        // The failure text also acts as a retake button, because stateText opens the same picker
        // as reset.
        if (!checkPassed){
            stateText.setText("人脸识别失败,请点击重新拍摄");
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    /**
     * Each upload gets its own HttpUtils keyed by the action, which is how onDataSuccess
     * recognises the result. param names the form field, and the file keeps its own name. The
     * loading shown here is cleared by whichever callback returns.
     */
    private void uploadFile(URLManager urlManager, String photoPath, String param) {
        showDefaultLoading();
        HttpUtils httpUtils = new HttpUtils(urlManager.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File faceImage = new File(photoPath);
        httpUtils.uploadFileAsync(urlManager.action, photoPath, faceImage.getName(), param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Square 500 by 500 crop. The result comes back through onActivityResult with request
            // code 1001.
            case R.id.tv_reset:
                PictureSelector.create(HeadUploadActivity.this)
                        .setPictureStyle(PictureConfig2.getStyle()) // 主题样式设置
                        .enableCrop(true)
                        .setCropWidth( 500)
                        .setCropHeight( 500)
                        .setFreeStyleCrop(true)
                        .setCropRatio(CropRatio.TYPE1_1)
                        .forResult(1001);
                break;
            case R.id.text_state:
                PictureSelector.create(HeadUploadActivity.this)
                        .setPictureStyle(PictureConfig2.getStyle()) // 主题样式设置
                        .enableCrop(true)
                        .setCropWidth( 500)
                        .setCropHeight( 500)
                        .setFreeStyleCrop(true)
                        .setCropRatio(CropRatio.TYPE1_1)
                        .forResult(1001);
                break;
            case R.id.tv_commit:
                // The failure text is shown again rather than uploading a photo that did not pass.
                if (!checkPassed){
                    stateText.setText("人脸识别失败,请点击重新拍摄");
                } else {
                    uploadFile(URLManager.Upload_File,photoPath,"headImg");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult results) {
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            // A null decode means the response carried no usable file data. The user is told and
            // stays on this screen to try again.
            UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeData(results.getData(), UploadFileResult.class);
            if (uploadFileResult == null) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
                return;
            }
            ToastHelper.showToastInActivity(HeadUploadActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.successfully_upload));
            // type 1 together with both URLs and faceKey. This screen then finishes, so back does
            // not return to it.
            Intent load = new Intent(HeadUploadActivity.this, DetailAndFlowActivity.class);
            load.putExtra("type",1);
            load.putExtra("url", uploadFileResult.getNetworkUrl());
            load.putExtra("localUrl", uploadFileResult.getLocalUrl());
            load.putExtra("faceKey", faceKey);
            startActivity(load);
            finish();
        }
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // No message is shown on failure; only the loading indicator is cleared.
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // A cancelled pick leaves the current photo and state unchanged.
                if (resultCode == RESULT_OK) {
                    // Only the first selected item is used.
                    List<LocalMedia> selectList = PictureSelector.obtainResult(data);
                    photoPath = selectList.get(0).getPath();

                    //压缩图片
                    String filePath = FileStorage.newImagePath();
                    // Compresses into a new image file. If that fails, the original path is kept
                    // and the flow goes on with the uncompressed photo.
                    boolean isCompress = ToolUtils.compressImageDefault(photoPath, filePath);
                    if (isCompress) {
                        photoPath = filePath;
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_compress_profile_photos));
                    }
                    params = new HashMap<>(10);
                    params.put("localPhoto", photoPath);
                    // A new photo is never uploaded from here. It goes back through
                    // FaceCheckActivity, and this screen closes.
                    ToolUtils.openActivityClearTop(HeadUploadActivity.this, FaceCheckActivity.class, params);
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_head_upload;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }
}
