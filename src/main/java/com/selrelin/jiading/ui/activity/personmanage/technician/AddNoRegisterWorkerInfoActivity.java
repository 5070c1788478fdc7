/*
 * Collects a new worker's avatar, name, sex and post, and submits them as an unregistered worker
 * for the inspection passed in the launching Intent. On start it requests roles with roleOrgs "5"
 * and fills the post selector with their names. Picking a post maps the chosen name back to a
 * roleId. Tapping the avatar area opens a square-cropping gallery picker; the picked image is
 * compressed and uploaded, and the upload response sets avatarUrl. Confirm validates the form and
 * posts it. Every response lands in onDataSuccess, which branches on the request's action, and the
 * inherited params map is rebuilt before each request.
 */
package com.selrelin.jiading.ui.activity.personmanage.technician;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Describe: 添加未注册技术人员信息
 */
public class AddNoRegisterWorkerInfoActivity extends BaseActivity {

    private TitleBarView titleBar;

    private ImageView avatarView;
    private ItemEditorView nameEditor;
    private ItemSelectView sexSelect;
    private ItemSelectView workSelect;

    private AppCompatButton confirmButton;
    private LinearLayout avatarLayout;

    /**
     * Role list decoded from the Get_Role_By_Role_Org response; the post selector's listener looks
     * up roleId in it by matching role names.
     */
    private List<ProfessionBean> professions;
    /**
     * Path of the picked image, replaced by the compressed copy's path once compression succeeds.
     */
    private String localPhotoPath = "";
    /**
     * 上传成的头像地址
     */
    private String avatarUrl = "";

    /**
     * Set only by the post selector's listener and sent as roleId; it keeps its previous value
     * when no role name matches the selector text.
     */
    private int roleId;
    /**
     * Read from the launching Intent's "inspectionId" extra, 0 when the extra is absent.
     */
    private int inspectionId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_norigest_workerinfo;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void initData(Bundle bundle) {
        inspectionId = getIntent().getIntExtra("inspectionId", 0);
    }

    @Override
    protected void initDefaultValues() {
        // The order is man, then woman; on submit any text other than the man string is sent as
        // sex 0.
        String[] sex = {ToolUtils.getStringRes(getBaseContext(), R.string.activity_man),
                ToolUtils.getStringRes(getBaseContext(), R.string.activity_woman)};
        sexSelect.setList(sex);
        // The role list arrives asynchronously, so the post selector stays empty until the
        // response is decoded.
        onCheckAll();
    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        avatarView = findViewById(R.id.iv_avatar);
        nameEditor = findViewById(R.id.item_prof_contractor);
        sexSelect = findViewById(R.id.item_worker_type);
        confirmButton = findViewById(R.id.btn_confirm);
        avatarLayout = findViewById(R.id.ll_avarinfo);
        workSelect = findViewById(R.id.item_work);
    }

    @Override
    public void initEvent() {
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 is the one onActivityResult checks; the crop is 500 by 500 at
                // a 1:1 ratio.
                PictureSelector.create(AddNoRegisterWorkerInfoActivity.this)
                        .openGallery(PictureConfig2.ofImage())
                        .setCrop(true)
                        .setCropWidth(500)
                        .setCropHeight(500)
                        .setCropRatio(CropRatio.TYPE1_1)
                        .forResult(1001);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onError2();
            }
        });
        workSelect.setOnSelectFinishListener(new ItemSelectView.OnSelectFinishListener() {
            @Override
            public void onSelectFinish(long item) {
                // Compares every role name with the selector text and keeps the last match, so
                // with duplicate names the later role's id wins.
                for (int i = 0; i < professions.size(); i++) {
                    if (professions.get(i).getRoleName().equals(workSelect.getText())) {
                        roleId = professions.get(i).getRoleId();
                    }
                }

            }
        });
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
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


    /**
     * Checks avatar, name, sex and post in that order, toasts the first failure and returns; the
     * request is built only when all four pass.
     */
    private void onError2() {
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.please_upload_your_avatar));
            return;
        }
        if (TextUtils.isEmpty(nameEditor.getText())) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.please_write_name));
            return;
        }

        // A selector whose text still equals the please_choice string counts as not chosen.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(sexSelect.getText())) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.please_choice_sex));
            return;
        }
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(workSelect.getText())) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.please_choice_post));
            return;
        }

        // This loading indicator is dismissed by onDataSuccess, onDataFailure or
        // onRequestFinished.
        showDefaultLoading();
        // A fresh map replaces the one built for the role request, so no roleOrgs entry is carried
        // into this post.
        params = new HashMap<>(10);
        params.put("inspectionId", inspectionId);
        params.put("realName", nameEditor.getText());
        // 性别: 1 for man, 0 for woman, as the other worker forms send it
        params.put("sex", ToolUtils.getStringRes(getBaseContext(), R.string.activity_man).equals(sexSelect.getText()) ? 1 : 0);
        params.put("roleId", roleId);
        params.put("headImg", avatarUrl);
        // The reply is handled by the Inspection_User_NotRegister branch of onDataSuccess, which
        // closes the screen.
        sendRequest(URLManager.Inspection_User_NotRegister, params);

    }


    /**
     * Branches on the action of the finished request: file upload, role list or worker submission.
     * The early returns in the role branch skip the final dismissLoading.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            //上传成功
            UploadFileResult uploadFileResult = JsonFormat.decodeData(simpleResult.getData(), UploadFileResult.class);
            // A null decode means the upload data could not be read; avatarUrl stays as it was, so
            // confirm still rejects a form with no avatar.
            if (uploadFileResult == null) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
            } else {
                GlideImageLoader.getInstance(this).load(avatarView, uploadFileResult.getNetworkUrl(), R.mipmap.ic_default_avatar);
                // The network URL is used only to display the image, while the local URL is kept
                // and sent as headImg.
                avatarUrl = uploadFileResult.getLocalUrl();
                ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.successfully_upload));
            }
        } else if (httpUtils.getAction() == URLManager.Get_Role_By_Role_Org.action) {
            professions = JsonFormat.decodeArrayData(simpleResult.getData(), ProfessionBean.class);
            // Null means the data could not be decoded; an empty list leaves the selector as it
            // was.
            if (professions == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (professions.size() == 0) {
                return;
            }
            if (professions.size() > 0) {
                // Names are copied in list order, but selection is mapped back by text, not by
                // position.
                String[] pro = new String[professions.size()];
                for (int i = 0; i < professions.size(); i++) {
                    pro[i] = professions.get(i).getRoleName();
                }
                workSelect.setList(pro);
            }

        } else if (httpUtils.getAction() == URLManager.Inspection_User_NotRegister.action) {
            // On success it toasts and closes the screen.
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.new_success));
            finish();
        }
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
    }


    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 头像选择返回：压缩后上传
        if (resultCode == RESULT_OK && requestCode == 1001) {
            List<LocalMedia> pics = PictureSelector.obtainResult(data);
            // Only the first picked item is used.
            localPhotoPath = pics.get(0).getPath();
            String path = FileStorage.newImagePath();
            // The compressed copy goes to a new path; if compression fails nothing is uploaded and
            // avatarUrl is unchanged.
            boolean result = ToolUtils.compressImageDefault(localPhotoPath, path);
            if (result) {
                localPhotoPath = path;
                uploadFile(URLManager.Upload_File, localPhotoPath, "headImg");
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_compress_profile_photos));
            }
        }
    }

    /**
     * Registers this activity as both success and failure listener, so the reply reaches
     * onDataSuccess or onDataFailure under urlManager's action. The file name is the path's last
     * segment, and type is the form field name, here "headImg".
     */
    private void uploadFile(URLManager urlManager, String filePath, String type) {
        showDefaultLoading();
        HttpUtils httpUtils = new HttpUtils(urlManager.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File file = new File(filePath);
        String fileName = file.getName();
        httpUtils.uploadFileAsync(urlManager.action, filePath, fileName, type);
    }

    private void onCheckAll() {
        // Sends roleOrgs as the string "5"; the response fills the post selector through
        // onDataSuccess.
        params = new HashMap<>(10);
        params.put("roleOrgs", "5");
        sendRequest(URLManager.Get_Role_By_Role_Org, params);
    }
}
