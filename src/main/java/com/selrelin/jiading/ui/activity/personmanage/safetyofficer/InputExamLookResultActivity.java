/*
 * Shows one education participant and either collects an exam score with one result photo or shows
 * results already recorded. initData takes the participant from the intent and requests its
 * details. onDataSuccess then chooses view-only mode or entry mode. In entry mode, typing a score
 * sets qualifiedFlag, and a picked photo is uploaded at once with its URL kept in photoUrls.
 * Submit posts the id, score, flag and URLs, then closes on success. Each request shows the
 * loading view, and onDataSuccess and onRequestFinished hide it.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeEduDetailBean;
import com.selrelin.jiading.model.personmanage.safetyofficer.ShowEduUserInfo;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 上传试卷或者查看试卷结果
 */

public class InputExamLookResultActivity extends BaseActivity {
    private ItemView signItem;
    public TitleBarView titleBar;
    public PhotosView photosView;
    private ImageView avatarView;
    private ItemView nameItem, roleItem, timeItem, qualifiedItem;
    private EditText scoreEdit;
    private RecyclerView gradeRecycler;
    private AppCompatButton submitButton;
    /**
     * Taken from the intent in initData; its education user id is sent by both the detail request
     * and the submit request.
     */
    private SafeEduDetailBean.WorkList workInfo;
    /**
     * 成绩及格标识符
     */
    private String qualifiedFlag = "";
    private LoadingDialog loadingDialog;
    /**
     * Filled by the upload success callback and sent as "examList" on submit.
     */
    private List<String> photoUrls = new ArrayList<>();

    @Override
    protected void initDefaultValues() {
        photosView.initWithActivity(this, 122);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photosView.setLayoutParams(layoutParams);
        photosView.setTipText("(1张)");
        // Together with the tip text, this limits the picker to a single result photo.
        photosView.setMax(1);
        photosView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.photo_test_results));
        // Without the extra, the header fields stay as laid out.
        if (null != workInfo) {
            GlideImageLoader.getInstance(this).load(avatarView, workInfo.getHeadImg(), R.mipmap.ic_default_avatar);
            nameItem.setValue(workInfo.getRealName());
            roleItem.setValue(workInfo.getRoleName());
            timeItem.setValue(workInfo.getUpdateTime());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra named "educationUserId" carries the whole serialised WorkList row, not just an
        // id.
        workInfo = (SafeEduDetailBean.WorkList) getIntent().getSerializableExtra("educationUserId");
        requestWorkerDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_result;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean isConnected) {
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    public void initView() {
        signItem = findViewById(R.id.item_alr_sign);
        titleBar = findViewById(R.id.title_view);
        photosView = findViewById(R.id.item_achieve_photos);
        avatarView = findViewById(R.id.iv_avatar);
        nameItem = findViewById(R.id.item_name);
        roleItem = findViewById(R.id.item_special_contract);
        timeItem = findViewById(R.id.item_start_time);
        scoreEdit = findViewById(R.id.item_edu_achieve);
        qualifiedItem = findViewById(R.id.item_safeedu_qualified);
        gradeRecycler = findViewById(R.id.recyclerView);
        submitButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as picker output; requestCode is not examined.
        if (resultCode == RESULT_OK) {
            //照片的选择器
            List<LocalMedia> mList = PictureSelector.obtainResult(data);
            photosView.addMedia(mList);
            // Uploads every local path currently in the view, not only the ones just added.
            uploadPhotos(photosView);
        }
    }

    private void uploadPhotos(PhotosView view) {
        // Clears earlier URLs so a new upload replaces them rather than adding to them.
        photoUrls.clear();
        loadingDialog = new LoadingDialog(InputExamLookResultActivity.this);
        // Keeps the dialog up until a success or failure callback dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        List<Object> lobj = view.getPhotoPaths();
        List<File> lf = new ArrayList<>();
        for (Object o : lobj) {
            // Only String entries become files; any other entry type in the view is skipped.
            if (o instanceof String) {
                lf.add(new File(o.toString()));
            }
        }

        final SequentialPhotoUploader uploader = new SequentialPhotoUploader(lf);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> lpuds) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Example: with results a and b, urls becomes "a" then "a,b", and photoUrls
                // receives both "a" and "a,b". With the one-photo limit, only "a" is added.
                String urls = "";
                for (int i = 0; i < lpuds.size(); i++) {
                    UploadFileResult urlData = lpuds.get(i);
                    if (i == 0) {
                        urls += urlData.getLocalUrl();
                    } else {
                        urls += "," + urlData.getLocalUrl();
                    }
                    photoUrls.add(urls);
                }
                view.setUrls(urls);
            }
        });
        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String errorInfo) {
                // The failure callback posts its dialog and toast work to the UI thread.
                InputExamLookResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo_commit_fail));
                    }
                });
            }
        });
        uploader.startUpload();
    }

    private void requestWorkerDetail() {
        showDefaultLoading();
        HashMap<String, Object> params = new HashMap<>(10);
        params.put("educationUserId", workInfo.getEducationUserId());
        sendRequest(URLManager.Get_Safe_Manage_viewWorkerInfoDetail, params);
    }

    private void onCheckAll() {
        showDefaultLoading();
        // Assigns the params field inherited from BaseActivity rather than a local map.
        params = new HashMap<>(10);
        params.put("id", workInfo.getEducationUserId());
        params.put("score", scoreEdit.getText().toString());
        // Still "" if no score was ever parsed; otherwise "1" or "0" from the text watcher.
        params.put("isQualified", qualifiedFlag);
        params.put("examList", photoUrls);
        sendRequest(URLManager.Get_Safe_Manage_signInUser, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        // After a successful submit, shows the server's message and closes the screen.
        if (request.getAction() == URLManager.Get_Safe_Manage_signInUser.action) {
            ToastHelper.showToast(result.getMessage());
            this.finish();
        } else if (request.getAction() == URLManager.Get_Safe_Manage_viewWorkerInfoDetail.action) {
            ShowEduUserInfo data = JsonFormat.decodeData(result.getData(), ShowEduUserInfo.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_detail_data));
                return;
            }
            // Grade photos exist, so the screen becomes view-only: a 3-column grid of 80dp images
            // replaces the picker, and the score is locked and filled in.
            if (data.getGradeList().size() > 0) {
                //显示已经上传照片的详情
                if (null != workInfo) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
                    gradeRecycler.setLayoutManager(gridLayoutManager);
                    PhotoAdapter adapter = new PhotoAdapter(this, data.getGradeList());
                    adapter.setImageSize(ToolUtils.dpToPx(80.0F), ToolUtils.dpToPx(80.0F));
                    gradeRecycler.setAdapter(adapter);
                    gradeRecycler.setVisibility(View.VISIBLE);
                    photosView.setVisibility(View.GONE);
                    signItem.setVisibility(View.VISIBLE);
                    scoreEdit.setEnabled(false);
                    submitButton.setVisibility(View.GONE);
                    scoreEdit.setText(data.getScore());
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.view_the_results), "");
                }
            } else {
                // No photos but a stored score also means view-only; with no score, the submit
                // button is shown for entry.
                if (!(TextUtils.isEmpty(data.getScore()))) {
                    scoreEdit.setText(data.getScore());
                    submitButton.setVisibility(View.GONE);
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.view_the_results), "");
                    photosView.setEnabled(false);
                    scoreEdit.setEnabled(false);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
                // Server value "1" shows qualified and any other non-null value shows unqualified;
                // null leaves the item as it was.
                if (null != data.getIsQualifed()) {
                    if ("1".equals(data.getIsQualifed())) {
                        qualifiedItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.qualified));
                    } else {
                        qualifiedItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.unqualified));
                    }
                }
                // The score can be edited only when the server has none.
                scoreEdit.setEnabled(TextUtils.isEmpty(data.getScore()));
                gradeRecycler.setVisibility(View.GONE);
                photosView.setVisibility(View.VISIBLE);
                signItem.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void initEvent() {
        scoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: "90" sets "1" and "89.5" sets "0"; empty text or "abc" leaves the flag
                // unchanged.
                String temp = editable.toString();
                if (null != temp && (!"".equals(temp))) {
                    try {
                        if (Double.parseDouble(temp) >= 90) {
                            qualifiedFlag = "1";
                            qualifiedItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.qualified));
                        } else {
                            qualifiedFlag = "0";
                            qualifiedItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.unqualified));
                        }
                    } catch (NumberFormatException e) {
                        // Text that cannot be parsed leaves the flag as it was.
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs a non-empty score and at least one photo counted by the view. It
                // does not check whether the upload has finished.
                if (!TextUtils.isEmpty(scoreEdit.getText().toString())) {
                    //判断是否上传有照片
                    if (photosView.getCnt() <= 0) {
                        InputExamLookResultActivity.this.showMessage("试卷成绩照片不能为空!");
                    } else {
                        onCheckAll();
                    }
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_result_cannot_be_empty));
                }
            }
        });
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onReturnClick() {
                InputExamLookResultActivity.this.finish();
            }
        });
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
