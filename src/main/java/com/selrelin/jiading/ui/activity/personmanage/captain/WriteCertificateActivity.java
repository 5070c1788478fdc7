/*
 * Edits one certificate received as the "Certification" extra and hands it back to the caller.
 * initDefaultValues pre-fills the name, number, validity date and any existing front and back
 * images. Tapping either image stores the side in isFrontSide and opens a cropping picker under
 * request 1001 or 1002. onActivityResult compresses the chosen picture, previews it and uploads
 * it, and onDataSuccess writes the returned addresses into the side isFrontSide names. The commit
 * button checks number, date and both image addresses before returning RESULT_OK; the top-left
 * button returns the object without those checks.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.utils.picture.ScreenOrientation;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.camera.CameraHelper;

import java.io.File;
import java.util.List;

/**
 * As the camera callback it receives captured photos; only onPhotoCaptured and findIndex do
 * anything.
 */
public class WriteCertificateActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener, CameraHelper.CameraCallback{

    private CommonTopBar topBar;
    private ImageView frontImage;
    private TextView frontText;
    private ImageView backImage;
    private TextView backText;
    private ItemView nameItem;
    private ItemEditorView numberEditor;
    private ItemSelectView timeSelector;
    private ItemView birthdayItem;
    private AppCompatButton commitButton;
    // 身份证类型
    private boolean isFrontSide = true;
    /**
     * Result list from the picker; only its first entry is used.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Starts as the picked file's path and is replaced by the compressed copy's path once
     * compression succeeds.
     */
    private String selectedPath;
    /**
     * New file that the compressed copy is written to; this path is both previewed and uploaded.
     */
    private String tempFilePath;
    private String emptyPath = "";
    /**
     * The object being edited and later returned in the result intent; upload results and
     * committed field values are written straight into it.
     */
    private ProfessionBean.Certification certification;

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_certificate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers this activity with the camera helper so captured photos reach onPhotoCaptured.
        CameraHelper.init(this);
        CameraHelper.setCallback(this);
        // Null when the extra is missing, in which case initDefaultValues pre-fills nothing.
        certification = (ProfessionBean.Certification) getIntent().getSerializableExtra("Certification");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        nameItem = findViewById(R.id.item_name);
        numberEditor = findViewById(R.id.item_number);
        timeSelector = findViewById(R.id.item_time);
        birthdayItem = findViewById(R.id.item_birthday);
        frontImage = findViewById(R.id.iv_idcard_frontal_side);
        frontText = findViewById(R.id.text_front);
        backImage = findViewById(R.id.iv_idcard_other_side);
        backText = findViewById(R.id.text_back);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        if (certification != null) {
            nameItem.setValue(certification.getKname());
            topBar.setTitle(certification.getKname());
            // Empty values leave the editor's layout default in place instead of overwriting it.
            if (!TextUtils.isEmpty(certification.getCarNumber())) {
                numberEditor.setText(certification.getCarNumber());
            }

            if (!TextUtils.isEmpty(certification.getCertificateVailDate())) {
                timeSelector.setValue(certification.getCertificateVailDate());
            }

            // An existing image also switches the label under it to the reshoot text.
            if (!TextUtils.isEmpty(certification.getImgFront())) {
                GlideImageLoader.getInstance(this).load(frontImage, certification.getImgFront(), R.mipmap.icon_default_certificate);
                frontText.setText(ToolUtils.getStringRes(getBaseContext() , R.string.hit_reshoot));
            }

            if (!TextUtils.isEmpty(certification.getImgBack())) {
                GlideImageLoader.getInstance(this).load(backImage, certification.getImgBack(), R.mipmap.icon_default_certificate);
                backText.setText(ToolUtils.getStringRes(getBaseContext() , R.string.hit_reshoot));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_idcard_frontal_side:
                // The side flag must be set before the picker opens, because onDataSuccess reads
                // it later to decide where the uploaded address goes.
                isFrontSide = true;
                PictureSelector.create(this)
                        .openGallery(PictureConfig2.ofImage())
                        .enableCrop(true)
                        .cropRatio(CropRatio.TYPE4_3)
                        .orientation(ScreenOrientation.PORTRAIT)
                        .frontSide(true)
                        .forResult(1001);
                break;
            case R.id.iv_idcard_other_side:
                isFrontSide = false;
                PictureSelector.create(this)
                        .openGallery(PictureConfig2.ofImage())
                        .enableCrop(true)
                        .cropRatio(CropRatio.TYPE4_3)
                        .orientation(ScreenOrientation.PORTRAIT)
                        .frontSide(false)
                        .forResult(1002);
                break;
            case R.id.btn_commit:
                // Only an exactly empty string is rejected; text of spaces passes.
                if (("").equals(numberEditor.getText())) {
                    ToastHelper.showToastInActivity(this , ToolUtils.getStringRes(getBaseContext() , R.string.please_fill_in_your_identification_number) );
                    return;
                } else if (("").equals(timeSelector.getText())) {
                    ToastHelper.showToastInActivity(this , ToolUtils.getStringRes(getBaseContext() , R.string.please_fill_in_the_validity_period_of_the_certificate) );
                    return;
                } else if (TextUtils.isEmpty(certification.getImgFront()) || TextUtils.isEmpty(certification.getImgBack())) {
                    ToastHelper.showToastInActivity(this , ToolUtils.getStringRes(getBaseContext() , R.string.please_upload_photos) );
                    return;
                }
                certification.setCertificateVailDate(timeSelector.getText());
                certification.setCarNumber(numberEditor.getText());
                // The title becomes the click-to-modify string, so the caller can show that this
                // certificate has been filled in.
                certification.setTitle(ToolUtils.getStringRes(getBaseContext() , R.string.click_on_the_modify));
                // Reusing the launching intent means the caller gets back its own extras plus the
                // edited object under the same key.
                Intent intent = getIntent();
                intent.putExtra("Certification", certification);
                setResult(RESULT_OK , intent);
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void handleBackPress() {
        // No result is set here, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        // Unlike commit, this returns RESULT_OK without reading the number and date editors, so
        // only uploaded image addresses reach the caller.
        Intent intent = getIntent();
        intent.putExtra("Certification", certification);
        setResult(RESULT_OK , intent);
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onPhotoCaptured(String photoPath, String barcode) {
        // The shown file is read from FileManager's path rather than from photoPath, and goes to
        // the side isFrontSide names.
        String cameraPath = FileManager.getBaiduAiImagePath() ;
        if (!TextUtils.isEmpty(cameraPath)) {
            if (isFrontSide)
            frontImage.setImageBitmap(BitmapFactory.decodeFile(cameraPath));
            else
                backImage.setImageBitmap(BitmapFactory.decodeFile(cameraPath));

        }
    }

    @Override
    public void findIndex(String barcode) {
        // Only clears the loading indicator; no index handling happens here.
        dismissLoading();
    }


    @Override
    public void onIdCardRecognized(IDCardResult result, String resultCode) {
    }

    /**
     * 获取图片回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored and leaves both images unchanged.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            selectedMedia = PictureSelector.obtainResult(data);
            selectedPath = selectedMedia.get(0).getPath();
            tempFilePath = FileStorage.newImagePath();
            // flag reports whether the compressed copy was written to tempFilePath.
            boolean flag = ToolUtils.compressImageDefault(selectedPath, tempFilePath);

            // 1001 previews on the front view and 1002 on the back; any other code shows nothing
            // but still reaches the upload step.
            switch (requestCode) {
                case 1001:
                    GlideImageLoader.getInstance(this).load(frontImage, tempFilePath, R.mipmap.icon_default_certificate);
                    break;
                case 1002:
                    GlideImageLoader.getInstance(this).load(backImage, tempFilePath, R.mipmap.icon_default_certificate);
                    break;
            }
            if (flag) {
                selectedPath = tempFilePath;
                // Only a successfully compressed file is uploaded, sent with the type "headImg".
                uploadFile(URLManager.Upload_File, tempFilePath, "headImg");
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext() , R.string.photo_compression_failed));
            }
        }
    }


    @Override
    public void onDataSuccess(HttpUtils client, SimpleResult result) {
        // Loading is dismissed first, so it clears whether or not the reply decodes.
        if (client.getAction() == URLManager.Upload_File.action) {
            dismissLoading();
            UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            // A null decode shows an error message and leaves both addresses on certification
            // unchanged.
            if (uploadFileResult != null) {
                ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.successfully_upload));
                // The side comes from isFrontSide as it is when the reply arrives, not from the
                // request code of the pick.
                if (isFrontSide) {
                    certification.setImgFront(uploadFileResult.getNetworkUrl());
                    certification.setImgFrontLocal(uploadFileResult.getLocalUrl());
                    frontText.setText(ToolUtils.getStringRes(getBaseContext() , R.string.hit_reshoot));
                } else {
                    certification.setImgBack(uploadFileResult.getNetworkUrl());
                    certification.setImgBackLocal(uploadFileResult.getLocalUrl());
                    backText.setText(ToolUtils.getStringRes(getBaseContext() , R.string.hit_reshoot));
                }
            } else {
                showMessage(ToolUtils.getStringRes(getBaseContext() , R.string.upload_photo_error));
                dismissLoading();
            }
        }
    }

    /**
     * Shows loading, then uploads asynchronously with this activity registered for both outcomes,
     * so replies return to onDataSuccess and onDataFailure tagged with api.action.
     */
    private void uploadFile(URLManager api, String filePath, String type) {
        showDefaultLoading();
        HttpUtils client = new HttpUtils(api.action);
        client.setOnSuccessListener(this);
        client.setOnFailListener(this);
        // The upload name is the last path segment, e.g. "/pics/abc.jpg" becomes "abc.jpg".
        client.uploadFileAsync(api.action, filePath, new File(filePath).getName(), type);
    }


    @Override
    public void onDataFailure(HttpUtils client, SimpleResult result) {
        // Only failed uploads show a toast, but loading is dismissed for every action.
        if (client.getAction() == URLManager.Upload_File.action) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext() , R.string.upload_photo_error));
        }
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils client) {
        // Runs after each request, so loading is cleared even for actions neither result handler
        // matches.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int msg, boolean isOk) {

    }
}
