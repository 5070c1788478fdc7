/*
 * Shows the current user's profile from the stored UserInfo and lets the user view or replace the
 * avatar and both ID-card photos. Tapping a photo either opens it in PictureActivity or, when its
 * URL looks missing, asks for confirmation and opens TakePhotoDialog. The chosen type becomes the
 * picker's request code and comes back to onActivityResult, where the image is compressed,
 * previewed and uploaded. A successful upload triggers an Update_Image request using the type kept
 * in imageType. Pull-to-refresh, or the delayed check after an avatar change, reloads user info
 * from the server. Closing the loading dialog is spread over the success, failure and finished
 * callbacks, depending on the request.
 */
package com.selrelin.jiading.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.list2.UserOccupationAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.utils.picture.ScreenOrientation;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.TakePhotoDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户实体详情界面
 */

public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener, TakePhotoDialog.ActionListener {

    /**
     * Photo kinds. Each is passed to TakePhotoDialog and used as the picker's request code, so
     * onActivityResult can switch on it. The avatar is sent to the server as TYPE_HEAD + 3 (that
     * is, 3), while the two ID sides are sent as 1 and 2.
     */
    final private int TYPE_HEAD = 0;
    final private int TYPE_ID_FRONT = 1;
    final private int TYPE_ID_BACK = 2;
    private TitleBarView titleBar;
    private XswipeRefreshLayout refreshLayout;
    private ImageView headImageView;
    private ImageView idFrontImageView;
    private ImageView idBackImageView;
    private TextView accountIdText;
    private TextView nameText;
    private TextView sexText;
    private TextView phoneText;
    private TextView companyText;
    private TextView enterTimeText;
    private TextView idCardText;
    private TextView companyLabelText;
    private TextView roleLabel;
    private WrapContentRecyclerView occupationList;
    private WrapContentRecyclerView resumeList;
    private UserOccupationAdapter roleAdapter;
    /**
     * Built in initData and configured in initEvent, which relies on it already existing.
     */
    private TakePhotoDialog takePhotoDialog;
    /**
     * Path of the last compressed image chosen for upload.
     */
    private String imagePath;
    /**
     * Type of the image being uploaded. It is set in onActivityResult and read in the Upload_File
     * and Update_Image callbacks, which receive only the request and its result. The value 3 marks
     * the avatar.
     */
    private int imageType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        takePhotoDialog = new TakePhotoDialog(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.layout_refresh);
        headImageView = findViewById(R.id.iv_avatar);
        accountIdText = findViewById(R.id.tv_id);
        nameText = findViewById(R.id.tv_name);
        sexText = findViewById(R.id.tv_sex);
        phoneText = findViewById(R.id.tv_phone);
        companyText = findViewById(R.id.tv_company);
        companyLabelText = findViewById(R.id.lb_company);
        enterTimeText = findViewById(R.id.tv_add_time);
        idCardText = findViewById(R.id.tv_idcard);
        idFrontImageView = findViewById(R.id.iv_idcard_frontal_side);
        idBackImageView = findViewById(R.id.iv_idcard_reverse_side);
        occupationList = findViewById(R.id.lv_occ);
        resumeList = findViewById(R.id.lv_resume);
        roleLabel = findViewById(R.id.lb_role);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> goBack());
        // Pull-to-refresh reloads user info from the server through onUncheckAll and onError2.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) () -> onUncheckAll());
        headImageView.setOnClickListener(this);
        idBackImageView.setOnClickListener(this);
        idFrontImageView.setOnClickListener(this);
        // The dialog offers only the photo and album choices; the video choice is hidden.
        takePhotoDialog.setTakeVideoVisible(false);
        takePhotoDialog.setAlbumVisible(true);
        takePhotoDialog.setActionListener(this);
        roleLabel.setOnClickListener(view -> toggleRoleList(view));
    }

    private void goBack() {
        finish();
    }

    private void onUncheckAll() {
        onError2();
    }

    private void toggleRoleList(View view) {
        // Toggles the role list and swaps the trailing arrow: a down arrow while the list is
        // shown, a right arrow while it is hidden.
        if (occupationList.getVisibility() == View.GONE) {
            occupationList.setVisibility(View.VISIBLE);
            Drawable drawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_gray);
            drawable.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            roleLabel.setCompoundDrawables(null, null, drawable, null); //右

        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_gray);
            drawable.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            roleLabel.setCompoundDrawables(null, null, drawable, null); //右
            occupationList.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initDefaultValues() {

        occupationList.setLayoutManager(new LinearLayoutManager(this));
        // Offsets each role row 1 pixel from the top, leaving a thin gap between rows.
        occupationList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 1, 0, 0);
            }
        });
        // Fills the screen from the cached user first. Server data arrives only on refresh or
        // after an avatar change.
        showUserInfo(UserInfo.getInstance());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Reused by each branch to pass the image URL and start position 0 to PictureActivity.
        Map<String, Object> paramMap = new HashMap<>(10);
        switch (view.getId()) {
            case R.id.iv_avatar:
                String headImgUrl = UserInfo.getInstance().getHeadImg();
                // A URL counts as missing when it is empty, contains "null", or ends in a slash.
                // For example, in "a/b/" the last slash is at length - 1. A null URL does not meet
                // this test and goes to the viewer branch instead.
                if (headImgUrl != null && ("".equalsIgnoreCase(headImgUrl) || headImgUrl.contains("null") || headImgUrl.lastIndexOf("/") == headImgUrl.length() - 1)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "你的人脸照片资料缺失，是否录入本人真实照片？", ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                            ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                    confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            // The type travels through the dialog and back to onTakePhoto or
                            // onSelectFromAlbum.
                            takePhotoDialog.showWithType(TYPE_HEAD);
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.show();
                } else {
                    paramMap.clear();
                    paramMap.put("urls", UserInfo.getInstance().getHeadImg());
                    paramMap.put("position", 0);
                    ToolUtils.openActivityClearTop(this, PictureActivity.class, paramMap);
                }
                break;
            case R.id.iv_idcard_frontal_side:
                String idCardFrontImgUrl = UserInfo.getInstance().getIdCardFrontImg();
                // Same missing-URL test as for the avatar, applied to the front of the ID card.
                if (idCardFrontImgUrl != null && ("".equalsIgnoreCase(idCardFrontImgUrl) || idCardFrontImgUrl.contains("null") || idCardFrontImgUrl.lastIndexOf("/") == idCardFrontImgUrl.length() - 1)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "你的身份证正面图片资料缺失，是否录入？", ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                            ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                    confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            takePhotoDialog.showWithType(TYPE_ID_FRONT);
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.show();
                } else {
                    paramMap.clear();
                    paramMap.put("urls", UserInfo.getInstance().getIdCardFrontImg());
                    paramMap.put("position", 0);
                    ToolUtils.openActivityClearTop(this, PictureActivity.class, paramMap);
                }
                break;
            case R.id.iv_idcard_reverse_side:
                String idCardBackImgUrl = UserInfo.getInstance().getIdCardBackImg();
                // Same test for the back of the ID card. Confirming opens the photo dialog with
                // TYPE_ID_BACK.
                if (idCardBackImgUrl != null && ("".equalsIgnoreCase(idCardBackImgUrl) || idCardBackImgUrl.contains("null") || idCardBackImgUrl.lastIndexOf("/") == idCardBackImgUrl.length() - 1)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "你的身份证背面图片资料缺失，是否录入？", ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                            ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                    confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            takePhotoDialog.showWithType(TYPE_ID_BACK);
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();

                        }
                    });
                    confirmDialog.show();
                } else {
                    paramMap.clear();
                    paramMap.put("urls", UserInfo.getInstance().getIdCardBackImg());
                    paramMap.put("position", 0);
                    ToolUtils.openActivityClearTop(this, PictureActivity.class, paramMap);
                }
                break;

        }
    }

    @Override
    public void onTakeVideo(Dialog dialog, int type) {

    }

    @Override
    public void onTakePhoto(Dialog dialog, int type) {
        // The avatar (type 0) is cropped to a square 500×500 image. ID-card sides are taken in
        // landscape at 4:3 without cropping. The type is the request code handed back to
        // onActivityResult.
        if (type == 0) {
            PictureSelector.create(this).applyConfig(PictureConfig2.instance()).setCrop(true).setCropWidth(500).setCropHeight(500)
                    .setCropRatio(CropRatio.TYPE1_1).forResult(type);
        } else {
            PictureSelector.create(this).applyConfig(PictureConfig2.instance()).setCrop(false).setOrientation(ScreenOrientation.LANDSCAPE).
                    setCropRatio(CropRatio.TYPE4_3).setFreeStyle(false).forResult(type);
        }

    }

    @Override
    public void onSelectFromAlbum(Dialog dialog, int type) {

        // Album picks allow a single image. The avatar is not cropped here, and the ID sides use
        // the landscape 4:3 settings.
        if (type == 0) {
            PictureSelector.create(this).setConfig(PictureConfig2.instance())
                    .setMaxSelect(1).setCropRatio(CropRatio.TYPE1_1).setCrop(false).
                    forResult(type);
        } else {
            PictureSelector.create(this).setConfig(PictureConfig2.instance())
                    .setMaxSelect(1).setOrientation(ScreenOrientation.LANDSCAPE).setCropRatio(CropRatio.TYPE4_3).setFreeStyle(false).setCrop(false).
                    forResult(type);
        }
    }

    @Override
    public void onCancel(Dialog dialog, int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving imageType and imagePath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This result carries the photo path in the "path" extra. The image is compressed
                // in place (source and target are the same path) before being shown and uploaded
                // as the avatar.
                case 4098:
                    // 拍照返回的头像图片路径
                    imageType = TYPE_HEAD + 3;
                    String takePhotoImagePath = data.getStringExtra("path");

                    boolean isOk = ToolUtils.compressImageDefault(takePhotoImagePath, takePhotoImagePath);

                    if (isOk) {
                        imagePath = takePhotoImagePath;
                        GlideImageLoader.getInstance(this).load(headImageView, takePhotoImagePath, R.mipmap.ic_default_avatar);
                        uploadFile(URLManager.Upload_File, takePhotoImagePath, "headimg");
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_compress_profile_photos));
                    }
                    break;
                // Album avatar: only the first selected item is used. It is compressed into a new
                // file from FileStorage, so the original is left untouched.
                case TYPE_HEAD:
                    List<LocalMedia> media = PictureSelector.obtainResult(data);
                    imageType = TYPE_HEAD + 3;
                    imagePath = media.get(0).getPath();
                    String newHeafdImagePath = FileStorage.newImagePath();
                    isOk = ToolUtils.compressImageDefault(imagePath, newHeafdImagePath);

                    if (isOk) {
                        imagePath = newHeafdImagePath;
                        GlideImageLoader.getInstance(this).load(headImageView, newHeafdImagePath, R.mipmap.ic_default_avatar);
                        uploadFile(URLManager.Upload_File, newHeafdImagePath, "headimg");

                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_crop_profile_photo));
                    }
                    break;

                case TYPE_ID_FRONT:
                    media = PictureSelector.obtainResult(data);
                    // Stored as 1, without the offset the avatar gets.
                    imageType = TYPE_ID_FRONT;

                    imagePath = media.get(0).getPath();
                    String idFrontImagePath = FileStorage.newImagePath();
                    isOk = ToolUtils.compressImageDefault(imagePath, idFrontImagePath);

                    if (isOk) {
                        imagePath = idFrontImagePath;
                        GlideImageLoader.getInstance(this).load(idFrontImageView, idFrontImagePath, R.mipmap.icon_default_certificate);
                        // Both ID sides upload with "idcard". imageType tells them apart when the
                        // update request is sent.
                        uploadFile(URLManager.Upload_File, idFrontImagePath, "idcard");
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.compression_id_front_photo_failed));
                    }
                    break;
                case TYPE_ID_BACK:
                    media = PictureSelector.obtainResult(data);
                    imageType = TYPE_ID_BACK;

                    imagePath = media.get(0).getPath();
                    String idbackImagePath = FileStorage.newImagePath();
                    isOk = ToolUtils.compressImageDefault(imagePath, idbackImagePath);

                    if (isOk) {
                        imagePath = idbackImagePath;
                        GlideImageLoader.getInstance(this).load(idBackImageView, idbackImagePath, R.mipmap.icon_default_certificate);
                        uploadFile(URLManager.Upload_File, idbackImagePath, "idcard");
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_compress_photos_on_the_back_of_id_card));
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The response is applied only if it decodes and passes every check: right department,
        // non-null proPoint and non-null selectRole. Otherwise the cached user and the screen stay
        // as they were.
        if (httpUtils.getAction() == URLManager.Get_User_Info.action) {
            UserInfo userInfo = JsonFormat.decodeData(simpleResult.getData(), UserInfo.class);
            if (userInfo == null) {
                return;
            }
            if (!userInfo.isRightDept()) {
                return;
            }

            if (userInfo.getProPoint() == null) {
                return;
            }
            if (userInfo.getSelectRole() == null) {
                return;
            }
            // Stored and persisted before display, so the singleton holds the refreshed user.
            UserInfo.setInstance(userInfo);
            UserInfo.save();

            showUserInfo(userInfo);
        } else if (httpUtils.getAction() == URLManager.Upload_File.action) {
            try {
                // Any exception here, including one caused by a null decode result, lands in the
                // catch. The catch shows an upload error and closes the loading dialog that
                // onRequestFinished leaves open for uploads.
                UploadFileResult uploadFileResult = JsonFormat.decodeData(simpleResult.getData(), UploadFileResult.class);
                String url = uploadFileResult.getLocalUrl();
                updateImage(url, imageType);
            } catch (Exception e) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
            }

        } else if (httpUtils.getAction() == URLManager.Update_Image.action) {
            // ID-card updates finish here. For the avatar, the loading dialog stays up and user
            // info is fetched again after 15 seconds (15 * 1000 ms). The onRequestFinished of that
            // fetch closes the dialog.
            if (imageType != TYPE_HEAD + 3) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.successfully_upload));
                dismissLoading();
            } else {
                ToastHelper.showToast("正在替换头像信息，请稍等...");
                new Handler(getMainLooper()).postDelayed(() -> onCheckAll(), 15 * 1000);
            }

        }
    }

    private void onCheckAll() {
        // Skips the fetch if the screen was closed during the 15-second delay.
        if (!isDestroyedOrFinishing())
            onError2();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Every failure shows the server message. Only upload and image-update failures close the
        // loading dialog here; other requests rely on onRequestFinished.
        ToastHelper.showToast(simpleResult.getMessage());
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            dismissLoading();
        } else if (httpUtils.getAction() == URLManager.Update_Image.action) {
            dismissLoading();
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        refreshLayout.setRefreshing(false);
        // Upload_File is skipped so the dialog stays up into the following Update_Image request.
        // Update_Image for the avatar is also skipped, leaving the dialog open for the delayed
        // user-info reload. Every other request, such as Get_User_Info, closes it here.
        if (httpUtils.getAction() != URLManager.Upload_File.action) {
            if (httpUtils.getAction() == URLManager.Update_Image.action) {
                if (imageType != TYPE_HEAD + 3) {
                    dismissLoading();
                }
            } else {
                dismissLoading();
            }

        }
    }

    private void onError2() {
        // Shared by pull-to-refresh and the delayed avatar check. Its result is handled by the
        // Get_User_Info branch of onDataSuccess.
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }


    /**
     * Uploads the file asynchronously with its own HttpUtils. This activity is registered for
     * success and failure, so the result reaches onDataSuccess or onDataFailure with the
     * Upload_File action. s is passed through as the last argument, which is "headimg" or "idcard"
     * here.
     */
    private void uploadFile(URLManager url, String path, String s) {
        showDefaultLoading();
        HttpUtils httpUtils = new HttpUtils(url.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File file = new File(path);
        httpUtils.uploadFileAsync(url.action, path, file.getName(), s);
    }

    private void updateImage(String imagePath, int type) {
        // The avatar update shows the loading dialog again. For the ID sides, the dialog opened by
        // uploadFile is still showing.
        if (type == TYPE_HEAD + 3) {
            showDefaultLoading();
        }

        Map<String, Object> paramMap = new HashMap<>(10);
        // Sends the uploaded URL with its type: 3 for the avatar, 1 or 2 for the ID sides.
        paramMap.put("imgUrl", imagePath);
        paramMap.put("type", type);
        sendRequest(URLManager.Update_Image, paramMap);
    }

    private void showUserInfo(UserInfo userInfo) {
        // Skipped while the activity is finishing, since a server response can arrive after the
        // user has left.
        if (isFinishing()) {
            return;
        }
        GlideImageLoader.getInstance(this).
                load(headImageView, userInfo.getHeadImg(), R.mipmap.ic_default_avatar);
        GlideImageLoader.getInstance(this).
                load(idFrontImageView, userInfo.getIdCardFrontImg(), R.mipmap.icon_default_loading_certificate);
        GlideImageLoader.getInstance(this).
                load(idBackImageView, userInfo.getIdCardBackImg(), R.mipmap.icon_default_loading_certificate);
        // Concatenated with an empty string so setText receives text rather than a number.
        accountIdText.setText(userInfo.getAccountId() + "");
        nameText.setText(userInfo.getRealName());
        sexText.setText(userInfo.getSexStr());
        phoneText.setText(userInfo.getUsername());
        companyText.setText(userInfo.getCompanyName());
        enterTimeText.setText(userInfo.getEnterTime());
        idCardText.setText(userInfo.getIdCard());

        // The label shows the_company only when the company name contains that same string. A null
        // or any other name shows professional_contractor.
        if (userInfo.getCompanyName() == null || !userInfo.getCompanyName().contains(ToolUtils.getStringRes(getBaseContext(), R.string.the_company))) {
            companyLabelText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.professional_contractor));
        } else {
            companyLabelText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_company));
        }
        // A new adapter is built on each call, so a refresh replaces the whole role list.
        roleAdapter = new UserOccupationAdapter(this, userInfo.getRoles());
        occupationList.setAdapter(roleAdapter);

    }

    @Override
    public void handleNetworkChange(int type, boolean isNetConnect) {

    }
}
