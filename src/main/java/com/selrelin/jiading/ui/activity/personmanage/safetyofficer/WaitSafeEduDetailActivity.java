/*
 * Shows one safety education record, fetched by the educationId extra, and lets the user finish
 * it: choose content templates, attach live photos or videos, attach a sign-in sheet, and submit.
 * initData reads the intent extras and creates the adapters that initEvent and initDefaultValues
 * use. onResume calls loadDetail on every return to the foreground, and onDataSuccess then fills
 * the views and decides which media sections appear. Picked media arrives through
 * onActivityResult, or through onNewIntent for recorded video, and is uploaded into photoUrlList
 * and signUrls. The confirm click validates the form and onCheckAll sends those lists with
 * templateIdNumbers. Template choices come back through onNewIntent as the content and templateIds
 * extras.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeEduDetailBean;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.choose2.SafeEduPersonAdapter;
import com.selrelin.jiading.ui.adapter.choose2.SafeEduWorkerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.RecyclerViewLayoutManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitSafeEduDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "educationId" extra and sent with both the detail request and the edit
     * request.
     */
    public String educationId;
    /**
     * Sum of the photo and video counts in the loaded detail, shown on photoItem followed by the
     * R.string.ge text.
     */
    public int mediaCount;

    /**
     * Requested all at once with request code 1 in initData; onRequestPermissionsResult checks
     * that same code.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The "alr" extra. When it equals "1", the confirm button is hidden and tapping the content
     * opens a read-only view instead of the template chooser.
     */
    private String alrFlag;
    /**
     * Both are set only in onNewIntent. templateIds holds the bracket-stripped, comma-separated id
     * text, and while it is non-empty onDataSuccess leaves contentView alone.
     */
    public String content, templateIds;
    public List<String> templateIdList;
    /**
     * Integer form of the chosen template ids, sent as "templateId" by onCheckAll.
     */
    public List<Integer> templateIdNumbers;

    /**
     * photoUrls and videoUrls are rebuilt from photoUrlList on each submit; signUrls is filled by
     * uploadSignPhotos.
     */
    public List<String> photoUrls = new ArrayList<>();
    public List<String> videoUrls = new ArrayList<>();
    public List<String> signUrls = new ArrayList<>();
    /**
     * Shared by both upload methods; each upload replaces it with a new non-cancelable dialog, and
     * the listeners dismiss whichever dialog is current.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so returning from the template chooser or the exam screen
        // re-fetches the record.
        loadDetail();
    }

    @Override
    public void initEvent() {

        contentView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        projectAttend.setOnClickListener(this);
        waitSafePerson.setOnClickListener(this);
        // The title bar's return action does the same as handleBackPress: finish and clear
        // FileStorage.instance.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                //返回键
                finish();
                FileStorage.instance = null;
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
            }
        });

        attendAdapter.setOnItemClickListener(new SafeEduWorkerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes workerList, which onDataSuccess replaces with the same worker
                // list it hands to attendAdapter.
                SafeEduDetailBean.WorkList workList = workerList.get(position);

                Intent intent = new Intent(WaitSafeEduDetailActivity.this, InputExamLookResultActivity.class);
                // The whole WorkList item is passed under the "educationUserId" key, not just an
                // id.
                intent.putExtra("educationUserId", workList);
                startActivity(intent);
            }
        });

        // The click listener captures these lists and clears them on every click: videos holds
        // remote video URLs, getUrls holds the other URLs, and downUrls holds local video paths.
        List<String> downUrls = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        List<String> getUrls = new ArrayList<>();

        photoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //视频不存在时先下载到本地再播放
                downUrls.clear();
                videos.clear();
                getUrls.clear();

                // Every video download targets this one local path, and its existence decides
                // whether anything is downloaded.
                String filePath = FileStorage.newVideoPath();

                // With no media loaded, a click does nothing.
                if (mediaUrls.size() > 0) {

                    for (int i = 0; i < mediaUrls.size(); i++) {
                        String photoUrl = mediaUrls.get(i);

                        // A URL counts as video if "mp4" appears anywhere in it. For example,
                        // ".../a.mp4" goes to videos and ".../a.jpg" goes to getUrls.
                        if (photoUrl.contains("mp4")) {
                            videos.add(photoUrl);
                        }

                        if (!photoUrl.contains("mp4")) {
                            getUrls.add(photoUrl);
                        }
                    }

                    // Videos are played from a local file. If the file is missing, each video is
                    // downloaded; otherwise the existing file is reused.
                    if (videos.size() > 0) {
                        File file = new File(filePath);
                        if (!file.exists()){
                            for (int i = 0; i < videos.size(); i++) {
                                FileStorage.downloadFile(WaitSafeEduDetailActivity.this, videos.get(i), filePath, new FileStorage.DownloadCallback() {
                                    @Override
                                    public void onSuccess(String videoUrl) {
                                        // Runs once per finished download, and each run opens the
                                        // viewer. With one photo P and one video, getUrls becomes
                                        // [P, localPath], so the viewer gets "P,localPath" at
                                        // position 0.
                                        downUrls.add(videoUrl);

                                        getUrls.addAll(downUrls);

                                        Map<String, Object> map = new HashMap<>(10);
                                        StringBuffer buffer = new StringBuffer();
                                        for (int i = 0; i < getUrls.size(); i++) {
                                            buffer.append(getUrls.get(i));
                                            if (i != getUrls.size() - 1) {
                                                buffer.append(",");
                                            }
                                        }

                                        map.put("urls", buffer.toString());
                                        map.put("position", 0);
                                        ToolUtils.openActivityClearTop(WaitSafeEduDetailActivity.this, PictureActivity.class, map);

                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        // A failed download only shows the error; the viewer is
                                        // not opened for that video.
                                        ToastHelper.showToast(errorMessage);
                                    }
                                });
                            }

                        } else {
                            //视频存在
                            downUrls.add(filePath);

                            getUrls.addAll(downUrls);

                            Map<String, Object> map = new HashMap<>(10);
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < getUrls.size(); i++) {
                                buffer.append(getUrls.get(i));
                                if (i != getUrls.size() - 1) {
                                    buffer.append(",");
                                }
                            }
                            map.put("urls", buffer.toString());
                            map.put("position", 0);
                            ToolUtils.openActivityClearTop(WaitSafeEduDetailActivity.this, PictureActivity.class, map);
                        }

                    } else {

                        // No videos, so the remote URLs are joined with commas and opened
                        // directly.
                        Map<String, Object> map = new HashMap<>(10);
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < mediaUrls.size(); i++) {
                            buffer.append(mediaUrls.get(i));
                            if (i != mediaUrls.size() - 1) {
                                buffer.append(",");
                            }
                        }

                        map.put("urls", buffer.toString());
                        map.put("position", 0);
                        ToolUtils.openActivityClearTop(WaitSafeEduDetailActivity.this, PictureActivity.class, map);
                    }

                }

            }
        });

        signItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first sign-in entry is opened, and only if the loaded detail has one.
                if (detailBean.getSignList().size() > 0) {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("urls", detailBean.getSignList().get(0));
                    map.put("position", 0);
                    ToolUtils.openActivityClearTop(WaitSafeEduDetailActivity.this, PictureActivity.class, map);
                }
            }
        });
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.tv_content);

        startTime = findViewById(R.id.item_start_time);

        signRecycler = findViewById(R.id.alr_edu_sig_recy);
        signItem = findViewById(R.id.item_alr_sign);

        picRecycler = findViewById(R.id.alr_edu_pic_recy);
        photoItem = findViewById(R.id.item_alr_photo);

        eduAddress = findViewById(R.id.item_edu_addr);
        endTime = findViewById(R.id.item_end_time);
        specialContract = findViewById(R.id.item_special_contract);
        educOffice = findViewById(R.id.item_educ_office);
        workName = findViewById(R.id.item_work_name);
        titleBar = findViewById(R.id.title_view);
        projectAttend = findViewById(R.id.item_project_attend);
        waitSafePerson = findViewById(R.id.item_wait_safe_person);

        livePhotos = findViewById(R.id.item_live_photos);
        signPhotos = findViewById(R.id.item_sign_photos);

        projectAttendList = findViewById(R.id.lv_project_attend);
        attendList = findViewById(R.id.lv_attend);
        confirmButton = findViewById(R.id.btn_confirm);

        // These two editors only display values from the detail; the user cannot type into them.
        workName.setEnabled(false);
        eduAddress.setEnabled(false);
    }

    public TitleBarView titleBar;
    public TextView contentView;
    public ItemEditorView eduAddress;
    public PhotosView livePhotos, signPhotos;
    public ItemView projectAttend, waitSafePerson;
    public WrapContentRecyclerView attendList, projectAttendList;
    public AppCompatButton confirmButton;
    public SafeEduPersonAdapter projectAttendAdapter;
    public SafeEduWorkerAdapter attendAdapter;

    public List<SafeEduDetailBean.ManageList> managerList;
    public List<SafeEduDetailBean.WorkList> workerList;

    public ItemEditorView workName;
    public ItemView educOffice, specialContract, startTime, endTime, photoItem;

    public RecyclerView picRecycler;
    public ItemView signItem;
    public RecyclerView signRecycler;
    /**
     * Replaced by each successful live-media upload; onCheckAll reads it to split photos from
     * videos.
     */
    public List<UploadFileResult> photoUrlList;

    /**
     * Filled by onDataSuccess with the detail's photos first, then its videos.
     */
    public List<String> mediaUrls;
    public SafeEduDetailBean detailBean;

    @Override
    public void initData(Bundle savedInstanceState) {

        // Missing permissions do not stop setup; the request runs alongside the rest of initData.
        if (!checkPermissions(PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        // The lists are created before the adapters, because the adapters are built around
        // managerList and workerList.
        mediaUrls = new ArrayList<>();

        templateIdList = new ArrayList<>();
        templateIdNumbers = new ArrayList<>();
        managerList = new ArrayList<>();
        workerList = new ArrayList<>();
        photoUrlList = new ArrayList<>();

        educationId = getIntent().getStringExtra("educationId");
        alrFlag = getIntent().getStringExtra("alr");

        projectAttendAdapter = new SafeEduPersonAdapter(this, managerList);
        attendAdapter = new SafeEduWorkerAdapter(this, workerList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_content: {
                // 跳转选择模板，传递范本id

                // 如果是等待教育 alrFlag =1 那么就直接显示模板内容 而且不可再更改
                if (!TextUtils.isEmpty(alrFlag) && "1".equals(alrFlag)) {

                    params = new HashMap<>(10);
                    params.put("tempContent", detailBean.getEducationContent());
                    params.put("tempName", detailBean.getOrgName());
                    ToolUtils.openActivityClearTop(this, LookSafeEduContentActivity.class, params);

                } else {

                    params = new HashMap<>(10);
                    params.put("tempId", templateIds);
                    ToolUtils.openActivityClearTop(this, ChooseSafeModelActivity.class, params);
                }

                break;
            }

            case R.id.btn_confirm:
                // Checks run in this order: the content must differ from the please_choice
                // placeholder, then there must be at least one live item, then at least one
                // sign-in item, then the rapid-click guard, and only then does the form submit.
                String educationContent = contentView.getText().toString();

                if (!ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(educationContent)) {

                    if (livePhotos.getCnt() < 1) {
                        showMessage("\u73b0\u573a\u56fe\u7247\u6216\u89c6\u9891\u4e0d\u80fd\u4e3a\u7a7a!");
                    } else if (signPhotos.getCnt() <= 0) {
                        showMessage("\u7b7e\u5230\u8868\u4e0d\u80fd\u4e3a\u7a7a!");
                    } else {

                        // A tap that isRapidClick reports shows a toast and returns before
                        // onCheckAll, so a quick second tap does not submit twice.
                        if (AppConfig.isRapidClick(confirmButton)) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                            return;
                        }

                        onCheckAll();

                    }
                }

                else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.educational_content_cannot_be_empty));
                }


                break;
        }
    }

    @Override
    protected void initDefaultValues() {
        // Request code 10 must match the live-media branch in onActivityResult and the
        // getRequestCode check in onNewIntent.
        livePhotos.initWithActivity(this, 10);

        LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        livePhotos.setLayoutParams(_lp); //设置布局

        livePhotos.setTipText(ToolUtils.getStringRes(getBaseContext(), R.string.minimum_1_maximum_9));

        // The live picker needs 1 to 9 items, matching the tip text above.
        livePhotos.setMin(1);
        livePhotos.setMax(9);
        livePhotos.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.live_photos_or_videos));

        // Request code 122 routes sign-sheet picks to uploadSignPhotos in onActivityResult.
        signPhotos.initWithActivity(this, 122);
        LinearLayout.LayoutParams _signLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        signPhotos.setLayoutParams(_signLp); //设置布局

        signPhotos.setTipText("(最多1张)");

        signPhotos.setMax(1);
        signPhotos.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.related_responsibility_document_sign_in_form));

        projectAttendList.setLayoutManager(new RecyclerViewLayoutManager(this));
        projectAttendList.setItemAnimator(new DefaultItemAnimator());
        projectAttendList.addItemDecoration(new DividerItemDecoration(this, LinearLayout.HORIZONTAL, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.app_divider_color)));
        projectAttendList.setAdapter(projectAttendAdapter);

        attendList.setLayoutManager(new RecyclerViewLayoutManager(this));
        attendList.setItemAnimator(new DefaultItemAnimator());
        attendList.addItemDecoration(new DividerItemDecoration(this, LinearLayout.HORIZONTAL, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.app_divider_color)));
        attendList.setAdapter(attendAdapter);


        // In read-only mode the confirm button is hidden from the start; onDataSuccess also hides
        // it once a sign-in sheet exists.
        if (!TextUtils.isEmpty(alrFlag) && "1".equals(alrFlag)) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same exit as the title bar's return action: finish and clear FileStorage.instance.
     */
    @Override
    public void handleBackPress() {

        finish();

        FileStorage.instance = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_educ_detail;
    }

    @Override
    public void onNetworkChanged(int netMobile, boolean isConnected) {
        // Only the base class behavior runs; this screen adds nothing on network changes.
        super.onNetworkChanged(netMobile, isConnected);

    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // content and templateIds come from the template chooser; the video extras below come from
        // a recording screen.
        content = intent.getStringExtra("content");
        String templateIdsExtra = intent.getStringExtra("templateIds");

        // The first and last characters are dropped without checking them, so the text must start
        // with "[" and end with "]". For "[3, 5]": substring(1) gives "3, 5]", dropping the last
        // character gives "3, 5", whitespace removal gives "3,5", and the split gives [3, 5].
        if (!TextUtils.isEmpty(templateIdsExtra) && templateIdsExtra.contains("[")) {

            String s = templateIdsExtra.substring(1);
            String s1 = s.substring(0, s.length() - 1);

            templateIds = ToolUtils.removeWhitespace(s1);

            String[] split = templateIds.split(",");

            // Cleared so that a new selection replaces the old ids instead of adding to them.
            templateIdNumbers.clear();

            for (int i = 0; i < split.length; i++) {
                // Integer.valueOf throws NumberFormatException if any part is not a plain integer,
                // including an empty part such as the one "[]" produces.
                int mIds = Integer.valueOf(split[i]);
                templateIdNumbers.add(mIds);
            }


            // Arrays.asList returns a fixed-size list backed by the split array.
            templateIdList = Arrays.asList(templateIds.split(","));
        }

        if (!TextUtils.isEmpty(content) && content.contains("[")) {

            // Every bracket is removed, wherever it sits: "[Fire drill, Ladders]" becomes "Fire
            // drill, Ladders".
            content = content.replace("[", "").replace("]", "");
            contentView.setText(content);
        }

        boolean isTakeVideo = intent.getBooleanExtra("isTakeVideo", false);
        if (isTakeVideo) {
            int requestCode = intent.getIntExtra("requestCode", 0);
            String videoUri = intent.getStringExtra("video_uri");
            String imagePath = intent.getStringExtra("video_screenshot");

            // All three extras must be present, with a non-zero request code, and the code must
            // match livePhotos. Then the video URI is passed to removePhoto and the live media is
            // uploaded again.
            if (videoUri != null && imagePath != null && requestCode != 0) {
                // 处理视频拍摄和截图回传的业务逻辑
                if (livePhotos.getRequestCode() == requestCode) {
                    livePhotos.removePhoto(videoUri);
                    uploadPhotos(livePhotos);
                }
            }
        }
    }

    private void loadDetail() {
        // The response comes back in onDataSuccess and is matched there by its action.
        showDefaultLoading();
        Map<String, Object> map = new HashMap<>(10);
        map.put("educationId", educationId);
        sendRequest(URLManager.Get_Safe_Manage_getSafelyEducationInfoById, map);
    }

    /**
     * Splits the uploaded live media by the "mp4" substring in getLocalUrl, then sends the edit
     * request with the sign-in URLs and template ids.
     */
    private void onCheckAll() {
        showDefaultLoading();

        // Cleared first so repeated submissions do not send earlier entries again.
        photoUrls.clear();
        videoUrls.clear();
        for (int i = 0; i < photoUrlList.size(); i++) {
            UploadFileResult photoData = photoUrlList.get(i);

            if (photoData.getLocalUrl().contains("mp4")) {
                videoUrls.add(photoData.getLocalUrl());
            } else {
                photoUrls.add(photoData.getLocalUrl());
            }
        }

        // 调用编辑接口
        Map<String, Object> params = new HashMap<>(10);
        params.put("educationId", educationId);
        params.put("educationContent", contentView.getText().toString());
        params.put("safelyEducationPhoto", photoUrls);
        params.put("safelyEducationVideo", videoUrls);
        params.put("signList", signUrls);
        params.put("templateId", templateIdNumbers);

        sendRequest(URLManager.Get_Safe_Manage_editSafelyEducation, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();

        // Responses are told apart by comparing the action against each URLManager entry.
        if (httpUtils.getAction() == URLManager.Get_Safe_Manage_getSafelyEducationInfoById.action) {

            detailBean = (SafeEduDetailBean) JsonFormat.decodeData(result.getData(), SafeEduDetailBean.class);

            // If decoding fails, the views keep whatever they showed before.
            if (detailBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_detail_data));
                return;
            }

            // Media already on the record is shown as a count row that opens the viewer, and the
            // live picker is hidden.
            if (detailBean.getPhotoList().size() > 0 || detailBean.getVideoList().size() > 0) {
                mediaCount = detailBean.getVideoList().size() + detailBean.getPhotoList().size();

                photoItem.setValue(mediaCount + ToolUtils.getStringRes(getBaseContext(), R.string.ge));
                photoItem.setVisibility(View.VISIBLE);
                livePhotos.setVisibility(View.GONE);
                picRecycler.setVisibility(View.GONE);

                // 每次刷新详情时重新填充
                mediaUrls.clear();
                if (detailBean.getPhotoList().size() > 0) {
                    mediaUrls.addAll(detailBean.getPhotoList());
                }
                if (detailBean.getVideoList().size() > 0) {
                    mediaUrls.addAll(detailBean.getVideoList());
                }

            } else {   // 没有图片和视频就显示拍照发布

                livePhotos.setVisibility(View.VISIBLE);
                picRecycler.setVisibility(View.GONE);
                photoItem.setVisibility(View.GONE);
            }


            // Once a sign-in sheet exists, the record cannot be submitted again, and the row shows
            // a fixed count of one.
            if (detailBean.getSignList().size() > 0) {  //签到表发布过后  就隐藏 拍照
                confirmButton.setVisibility(View.GONE);

                signItem.setVisibility(View.VISIBLE);
                signItem.setValue("1个");
                signPhotos.setVisibility(View.GONE);
                signRecycler.setVisibility(View.GONE);

            } else {
                signItem.setVisibility(View.GONE);
                signPhotos.setVisibility(View.VISIBLE);
                signRecycler.setVisibility(View.GONE);
            }

            workName.setValue(detailBean.getEducationName());
            educOffice.setValue(detailBean.getRealName());
            specialContract.setValue(detailBean.getOrgName());
            startTime.setValue(detailBean.getEducationStartTime());
            endTime.setValue(detailBean.getEducationEndTime());
            eduAddress.setValue(detailBean.getEducationAddress());

            // The stored content fills the text only when no template has been chosen, so a choice
            // made through onNewIntent survives the reload that onResume triggers.
            if (TextUtils.isEmpty(templateIds) && !TextUtils.isEmpty(detailBean.getEducationContent())) {
                contentView.setText(detailBean.getEducationContent());
            }

            // Replaced so the worker item click looks up the same items the adapter shows.
            workerList = detailBean.getWorkerList();

            projectAttendAdapter.setItems(detailBean.getManagerList());
            projectAttendAdapter.notifyDataSetChanged();

            attendAdapter.setItems(detailBean.getWorkerList());
            attendAdapter.notifyDataSetChanged();


        } else if (httpUtils.getAction() == URLManager.Get_Safe_Manage_editSafelyEducation.action) {
            // A successful edit shows the server's message and closes the screen.
            ToastHelper.showToast(result.getMessage());
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Only shows the server message; no other state changes.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Dismisses the default loading that loadDetail and onCheckAll show.
        dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; request codes 10 and 122 match the values given
        // to the two PhotosViews.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                List<LocalMedia> result = PictureSelector.obtainResult(data);
                livePhotos.addMedia(result);

                uploadPhotos(livePhotos);
            } else if (requestCode == 122) {
                List<LocalMedia> result = PictureSelector.obtainResult(data);
                signPhotos.addMedia(result);

                uploadSignPhotos(signPhotos);
            }
        }
    }

    /**
     * Uploads every String path in the view, one after another; path entries that are not Strings
     * are skipped.
     */
    private void uploadPhotos(PhotosView mPhotoView) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        List<Object> photoPaths = mPhotoView.getPhotoPaths();
        List<File> fileList = new ArrayList<>();
        for (Object photoPath : photoPaths) {
            if (photoPath instanceof String) {
                File _file = new File(photoPath.toString());
                fileList.add(_file);
            }
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(fileList);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> resultList) {
                // The results replace photoUrlList wholesale. Results a and b give the comma
                // string "a,b", which goes back to the view.
                photoUrlList = resultList;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                String remoteUrls = "";
                for (int i = 0; i < resultList.size(); i++) {
                    UploadFileResult photo = resultList.get(i);
                    if (i == 0) {
                        remoteUrls += photo.getLocalUrl();
                    } else {
                        remoteUrls += "," + photo.getLocalUrl();
                    }
                }

                mPhotoView.setUrls(remoteUrls);
            }
        });

        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String msg) {
                // The failure callback moves its UI work to the main thread with runOnUiThread
                // before dismissing and toasting.
                runOnUiThread(new Runnable() {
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


    /**
     * Same upload flow as uploadPhotos, but the results go into signUrls instead of photoUrlList.
     */
    private void uploadSignPhotos(PhotosView mPhotoView) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        List<Object> photoPaths = mPhotoView.getPhotoPaths();
        List<File> fileList = new ArrayList<>();
        for (Object photoPath : photoPaths) {
            if (photoPath instanceof String) {
                File _file = new File(photoPath.toString());
                fileList.add(_file);
            }
        }
        SequentialPhotoUploader uploader = new SequentialPhotoUploader(fileList);
        uploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> resultList) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Cleared so that only the latest upload's URLs are sent with the submission.
                signUrls.clear();
                String remoteUrls = "";
                for (int i = 0; i < resultList.size(); i++) {
                    UploadFileResult photo = resultList.get(i);
                    if (i == 0) {
                        remoteUrls += photo.getLocalUrl();
                    } else {
                        remoteUrls += "," + photo.getLocalUrl();
                    }

                    // Adds the running joined string on each pass: one result "s" gives ["s"], and
                    // two results a and b give ["a", "a,b"].
                    signUrls.add(remoteUrls);
                }

                mPhotoView.setUrls(remoteUrls);
            }
        });

        uploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        finish();

        // Clears the shared FileStorage instance, just as the back and return actions do.
        FileStorage.instance = null;
    }

    /**
     * Returns true for a null or empty array; otherwise returns true only if every permission is
     * granted.
     */
    private boolean checkPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) return true;
        boolean allPermissionsGranted = true;
        for (String permission : permissions) {
            allPermissionsGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allPermissionsGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If grantResults is empty, for example after a cancelled dialog, the flag stays true and
        // no toast appears.
        if (requestCode == 1) {
            boolean allPermissionsGranted = true;
            for (int _ret : grantResults) {
                allPermissionsGranted &= _ret == PackageManager.PERMISSION_GRANTED;
            }
            if (!allPermissionsGranted) {
                Toast.makeText(this, ToolUtils.getStringRes(getBaseContext(), R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
