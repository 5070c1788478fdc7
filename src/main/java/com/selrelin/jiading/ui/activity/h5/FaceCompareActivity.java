/*
 * Runs a camera preview and, once camera permission is granted, checks a single face in frames
 * against a stored face feature by uploading the face and asking a compare service for a score.
 * Control runs from the first layout pass to the permission request, then camera start, then the
 * one-second countdown. Each frame goes either to the timeout dialog or to one FaceDetectTask at a
 * time on a single worker thread. The task crops the face, keeps it in faceInfo, uploads a
 * thumbnail and, on a pass, returns the result to the calling activity. Shared flags isDetecting
 * and isDestroyed gate detection between the camera callback and the worker.
 */
package com.selrelin.jiading.ui.activity.h5;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendance.TmpFaceInfo;
import com.selrelin.jiading.model.attendmanage.NV21ToBitmap;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.camera.CameraHelper;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.MapParams;
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 人脸对比
 */
public class FaceCompareActivity extends BaseActivity {
    private CameraHelper cameraHelper;
    private Camera.Size previewSize;

    /**
     * Replaced in initData by the "cameraId" extra, or by 0 when that extra is missing, and then
     * by the id the camera reports on start.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private TitleBarView titleBar;
    private TextureView previewTexture;// 相机预览
    private ImageView outerRing;
    private ImageView innerRing;
    private TextView tipsText;
    private static Handler uiHandler = new Handler();
    private long lastFrameTime;// 延迟人脸检查
    private NV21ToBitmap nv21Converter;
    private FaceDetector faceDetector;
    private ConfirmDialog retryDialog;
    /**
     * The countdown ticks once per second, and the timeout is raised on the tick that brings
     * attemptCount to this value.
     */
    private final int maxAttempts = 8;// 最多8秒不动
    /**
     * Set on the camera callback side before a task is submitted and cleared by the task when it
     * ends, so at most one frame is handed to the executor at a time.
     */
    private volatile boolean isDetecting = false;
    /**
     * Set by onDestroy, and also by the detection task once a compare passes, so no further frames
     * are submitted or processed.
     */
    private boolean isDestroyed = false;
    private ExecutorService detectExecutor = Executors.newSingleThreadExecutor();//人脸检测

    /**
     * Ticks counted by countdownRunnable; reset to 0 on timeout, and set to 1 by the frame handler
     * so its timeout branch runs only once per timeout.
     */
    private int attemptCount = 0;
    private boolean isTimedOut = false;
    private Runnable countdownRunnable;
    private ImageView previewImage;//人脸预览
    /**
     * Last face that passed the confidence check, written on the detection thread; null means none
     * was found, which picks the dialog text and what the confirm button does.
     */
    private TmpFaceInfo faceInfo;
    /**
     * Set in initData to the default texts, which intent extras replace when present.
     */
    private String enforceText;// 强制按钮文字
    private String retryText;// 重试按钮文字
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private static final String CAMERA_PERMISSIONS[] = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Activity the result is sent to; stays null when the "class" extra cannot be resolved, and
     * then returnResult only shows a toast and finishes.
     */
    private Class returnActivityClass;

    /**
     * Sent with each uploaded image to the compare service; replaced by the "face_feature_value"
     * extra, so it is null when that extra is absent.
     */
    private String faceFeature = "";

    @Override
    public int getLayoutId() {
        // Keeps the screen on while the preview runs and, from KitKat on, hides the navigation bar
        // in sticky immersive mode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(attributes);
        }
        return R.layout.activity_attendance_face;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        enforceText = ToolUtils.getStringRes(getBaseContext(), R.string.skip_the_alignment);
        retryText = ToolUtils.getStringRes(getBaseContext(), R.string.to_compare);
        Intent startIntent = getIntent();
        // Intent extras, when present, replace the default button texts.
        if (startIntent.getStringExtra("btn_enforce_text") != null) enforceText = startIntent.getStringExtra("btn_enforce_text");
        if (startIntent.getStringExtra("btn_retry_text") != null) retryText = startIntent.getStringExtra("btn_retry_text");
        faceFeature = getIntent().getStringExtra("face_feature_value");
        // -1 marks a missing extra, and it falls back to camera id 0.
        cameraId = getIntent().getIntExtra("cameraId", -1);
        if (cameraId == -1) {
            cameraId = 0;
        }

        String returnClassName = getIntent().getStringExtra("class");
        // Any failure to resolve the name, including a missing extra, is swallowed and leaves
        // returnActivityClass null.
        try {
            returnActivityClass = Class.forName(returnClassName);
        } catch (Exception ex) {
        }

        nv21Converter = new NV21ToBitmap(this);
        // The first tick is posted without delay and each later one after 1000 ms, so the eighth
        // tick, which sets isTimedOut and stops the chain, comes about seven seconds after the
        // countdown starts.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                attemptCount++;
                if (attemptCount == maxAttempts) {//8秒
                    attemptCount = 0;// 不再计数
                    isTimedOut = true;// 超时
                } else {
                    isTimedOut = false;
                    uiHandler.postDelayed(this, 1000);
                }
                ToolUtils.logInfo(ToolUtils.getStringRes(getBaseContext(), R.string.activity_result) + attemptCount);
            }
        };
        // Waits for the first layout so the texture view has a measured size for openCamera; it
        // removes itself first, so the permission request and camera setup happen once.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onCheckAll();
            }
        };
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        previewTexture = findViewById(R.id.texture_preview);
        outerRing = findViewById(R.id.iv_outer_ring);
        innerRing = findViewById(R.id.iv_inner_ring);
        tipsText = findViewById(R.id.tv_tips);
        previewImage = findViewById(R.id.iv_preview);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::returnWithoutFace);
        // Layout of the texture view triggers the permission request and camera start through
        // layoutListener.
        previewTexture.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void initDefaultValues() {

    }

    private void returnWithoutFace() {
        returnResult(false, "", "");
    }

    @Override
    public void handleBackPress() {
        returnResult(false, "", "");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and flags destruction before the executor is shut down and the
        // camera released, so no tick or queued task acts on a dead activity.
        uiHandler.removeCallbacks(countdownRunnable);
        isDestroyed = true;
        detectExecutor.shutdownNow();
        super.onDestroy();
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
    }

    @Override
    public void handleNetworkChange(int type, boolean isAvaliable) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only the async upload from uploadFaceInfo registers this activity as listener; its tag
        // holds the isRetry flag given there, which is passed on as the face status.
        if (httpUtils.getAction() == URLManager.Upload_File_Binary.action) {
            UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeData(simpleResult.getData(), UploadFileResult.class);
            if (uploadFileResult == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (TextUtils.isEmpty(uploadFileResult.getLocalUrl())) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            boolean isRetry = (boolean) httpUtils.getTag();
            returnResult(isRetry, uploadFileResult.getLocalUrl(), uploadFileResult.getNetworkUrl());
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes the loading view that uploadFaceInfo shows once its upload starts.
        dismissLoading();
    }

    private void onCheckAll() {
        PermissionRequest2.with(this)
                .permissions(CAMERA_PERMISSIONS)
                .onExplain((data, permissionNames, isForceReFlag) -> {
                    onPermissionDenied(data, permissionNames, isForceReFlag);
                })
                .request((isAllGranted, permissionNames, permissionInfos) -> {
                    onPermissionGranted(isAllGranted, permissionNames, permissionInfos);
                });
    }

    private void onPermissionDenied(PermissionDeniedInfo data, List permissionNames, boolean isForceReFlag) {
        // Denial ends the page without sending any result back.
        showMessage("请允许摄像头权限申请，否则无法使用人脸比对功能");
        finish();
    }

    private void onPermissionGranted(boolean isAllGranted, List permissionNames, List permissionInfos) {
        if (isAllGranted) {
            // Opening only builds and initialises the helper; start() begins the preview, and the
            // started callback then begins the countdown.
            openCamera();
            if (cameraHelper != null) {
                cameraHelper.start();
            }
        }
    }

    private void onUncheckAll() {
        // Removing before posting keeps a single countdown chain running; this runs on camera
        // start and on each retry.
        uiHandler.removeCallbacks(countdownRunnable);
        uiHandler.post(countdownRunnable);
        startRingAnimation();
    }

    // 携带比对结果返回调用页面
    private void returnResult(boolean isFaceCompare, String url, String networkUrl) {
        // Sends four parameters: isFaceCompare is always true, and faceStatus carries whether the
        // compare passed.
        if (returnActivityClass == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_return_page_is_empty));
            finish();
            return;
        }
        Map<String, Object> dataMap = MapParams.create(4)
                .put("isFaceCompare", true)
                .put("faceStatus", isFaceCompare)
                .put("faceImageUrl", networkUrl)
                .put("faceImagePath", url)
                .getParams();
        ToolUtils.openActivityClearTop(this, returnActivityClass, dataMap);
    }

    private void startRingAnimation() {
        Animation clockwiseAnim = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotate);
        Animation anticlockwiseAnim = AnimationUtils.loadAnimation(this, R.anim.anticlockwise_rotate);
        outerRing.startAnimation(clockwiseAnim);
        innerRing.startAnimation(anticlockwiseAnim);
    }

    private void stopRingAnimation() {
        innerRing.clearAnimation();
        outerRing.clearAnimation();
    }

    private void openCamera() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        CameraCallback callback = new CameraCallback() {
            @Override
            public void onCameraStarted(Camera camera1, int cameraId, int rotation, boolean isMirror) {
                // Detection waits until more than 1500 ms have passed since this time, and it is
                // set only here.
                lastFrameTime = System.currentTimeMillis();
                FaceCompareActivity.this.cameraId = cameraId;
                previewSize = camera1.getParameters().getPreviewSize();
                // Width and height are swapped for the converter and detector to match the frames
                // the detection task rotates before converting.
                nv21Converter.setSize(previewSize.height, previewSize.width);
                // Built once with the first preview size and a limit of one face.
                if (faceDetector == null) {
                    faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }
                ToolUtils.logInfo("onCameraOpened: " + cameraId + "  " + rotation + " " + isMirror +
                        " | previewSize = " + previewSize.width + "x" + previewSize.height);
                onUncheckAll();
            }

            @Override
            public void onPreviewFrame(byte[] nv21, Camera camera) {
                // Entered once per timeout: the countdown leaves attemptCount at 0 with isTimedOut
                // set, and this branch sets attemptCount to 1 so later frames skip it.
                if (isTimedOut && attemptCount == 0) {//超时处理
                    if (FaceCompareActivity.this == null || isFinishing()) {
                        return;
                    }
                    // The first timeout builds the dialog; later ones reuse it, and frames
                    // arriving while it is visible do nothing.
                    if (retryDialog == null) {
                        showRetryDialog();
                    } else if (retryDialog.isShowing()) {//对话框已显示
                        return;
                    }
                    attemptCount = 1;
                    stopRingAnimation();
                    // With no face ever detected the text says so; otherwise it reports a failed
                    // recognition.
                    if (faceInfo == null) {
                        retryDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.no_face_detected));
                    } else {
                        retryDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.activity_face_recognition_failed));
                    }
                    runOnUiThread(() -> {
                        showResultDialog();
                    });

                } else {
                    // A frame is sent for detection only after the start delay, when no task is
                    // running, the page is active and no timeout is pending; other frames are
                    // dropped.
                    if (System.currentTimeMillis() - lastFrameTime > 1500 && !isDetecting && !isDestroyed && !isTimedOut) {
                        isDetecting = true;
                        detectExecutor.execute(new FaceDetectTask(
                                nv21, previewSize.width, previewSize.height, cameraId));
                    }
                }
            }

            private void showResultDialog() {
                retryDialog.show();
            }

            @Override
            public void onPreviewStopped() {
                DebugLog.error("onCameraClosed");
            }

            @Override
            public void onError(Exception e) {
                DebugLog.error("onCameraError " + e.getMessage());
            }
        };

        // Uses the texture's measured size, which is set only after the layout pass that
        // layoutListener waits for.
        cameraHelper = new CameraHelper.CameraBuilder().previewViewSize(new Point(previewTexture.getMeasuredWidth(), previewTexture.getMeasuredHeight()))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(cameraId)
                .isMirror(false)
                .previewOn(previewTexture)
                .cameraListener(callback)
                .build();
        cameraHelper.init();
    }


    /**
     * Runs on the detection thread and blocks on the network. It uploads the thumbnail as a
     * temporary file and has the compare service score it. Only on a pass does it upload the same
     * JPEG again as a face file and send the result back. The return value is the compare outcome
     * even when that second upload fails.
     */
    private boolean uploadFaceBitmap(Bitmap faceBitmap) {
        if (faceBitmap == null || faceBitmap.isRecycled()) {
            return false;
        }
        byte[] jpegData = bitmapToJpeg(faceBitmap);

        String response = new HttpUtils(URLManager.Upload_File_Binary.action).uploadBytesSync(URLManager.Upload_File_Binary.action,
                jpegData, "temp_attendance_face.jpg", "tmp");
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat
                .decodeJsonFormat(response, UploadFileResult.class);
        if (uploadFileResult == null || TextUtils.isEmpty(uploadFileResult.getLocalUrl())) {
            return false;
        }
        // The temporary local URL is what the compare service reads the image from.
        boolean isFaceCompare = findIndex(uploadFileResult.getLocalUrl());
        ToolUtils.doNothing("getNetworkUrl:"+ uploadFileResult.getNetworkUrl());
        if(isFaceCompare){
           response = new HttpUtils(URLManager.Upload_File_Binary.action).uploadBytesSync(URLManager.Upload_File_Binary.action,
                    jpegData, "attendance_face.jpg", "face");
            if (TextUtils.isEmpty(response)) {
                return isFaceCompare;
            }
            uploadFileResult = (UploadFileResult) JsonFormat
                    .decodeJsonFormat(response, UploadFileResult.class);
            if (uploadFileResult == null || TextUtils.isEmpty(uploadFileResult.getLocalUrl())) {
                return isFaceCompare;
            }
            boolean faceStatus = isFaceCompare;
            returnResult(faceStatus, uploadFileResult.getLocalUrl(), uploadFileResult.getNetworkUrl());
        }
        return isFaceCompare;
    }

    /**
     * Posts the uploaded image URL with faceFeature and passes only when the reply has success
     * true and data.score of at least 0.8; for example 0.79 fails and 0.8 passes. An empty reply,
     * success false or any missing field gives false.
     */
    private boolean findIndex(String url) {
        JSONObject requestJsonObject = new JSONObject();
        ToolUtils.putJsonString(requestJsonObject, "headImage", url);
        ToolUtils.putJsonString(requestJsonObject, "faceFeature", faceFeature);
        String requestJson = JsonFormat.encodeJsonFormat(requestJsonObject);
        String responseJson = new HttpUtils(URLManager.Get_Face_Compare.action).postApiSync(URLManager.Get_Face_Compare.action, requestJson);
        if (TextUtils.isEmpty(responseJson)) {
            return false;
        }
        JSONObject responseObject = ToolUtils.parseJsonObject(responseJson);
        if (responseObject != null && responseObject.has("success") && responseObject.has("data")) {
            if (!ToolUtils.getJsonBoolean(responseObject, "success")) {
                return false;
            }
            JSONObject dataObjects = ToolUtils.getJsonObject(responseObject, "data");
            if (dataObjects != null && dataObjects.has("score")) {
                Float score = ToolUtils.getJsonFloat(dataObjects, "score");
                return score >= 0.8f;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Uploads the face cut from the full rotated frame without waiting, and onDataSuccess returns
     * the result using isRetry as the face status. With no stored face or frame it only shows a
     * toast.
     */
    private void uploadFaceInfo(boolean isRetry, TmpFaceInfo faceInfo) {
        HttpUtils httpUtils = new HttpUtils(URLManager.Upload_File_Binary.action);
        httpUtils.setTag(isRetry);
        httpUtils.setOnFailListener(this);
        httpUtils.setOnSuccessListener(this);
        if (faceInfo == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_face_photos_error));
            dismissLoading();
            return;
        }
        if (faceInfo.getData() != null) {
            byte[] jpegData = cropFaceToJpeg(faceInfo);
            httpUtils.uploadBytesAsync(URLManager.Upload_File_Binary.action,
                    jpegData, "attendance_face.jpg", "attendance");
            showDefaultLoading();
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_face_detected));
            dismissLoading();
        }
    }

    /**
     * Cuts the face rectangle from the stored NV21 frame and encodes it as a JPEG at quality 60.
     */
    private byte[] cropFaceToJpeg(TmpFaceInfo faceData) {
        Rect cropRect = faceData.getRect();
        int offsetX = Math.abs(cropRect.left);
        int offsetY = Math.abs(cropRect.top);
        int width = Math.abs(cropRect.width());
        int height = Math.abs(cropRect.height());
        // NV21裁剪要求偏移和宽高为偶数
        if (offsetX % 2 != 0) {
            offsetX++;
            width--;
        }
        if (offsetY % 2 != 0) {
            offsetY++;
            height--;
        }
        if (width % 2 == 1) {
            width--;
        }
        if (height % 2 == 1) {
            height--;
        }
        // Clamps the crop to the frame edge, e.g. frame width 480, offset 300, width 200: 500
        // exceeds 479, so width becomes 180.
        if ((offsetX + width) > (faceData.getWidth() - 1)) {
            width = faceData.getWidth() - offsetX;
        }
        if ((offsetY + height) > (faceData.getHeight() - 1)) {
            height = faceData.getHeight() - offsetY;
        }
        byte[] nv21Data = ToolUtils.cropNv21(faceData.getData(),
                offsetX, offsetY, width, height, faceData.getWidth(), faceData.getHeight());
        //裁剪完成的人脸图片
        YuvImage yuvImage = new YuvImage(nv21Data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //压缩
        //rectangle参数 -> 感兴趣区域
        yuvImage.compressToJpeg(new Rect(0, 0, width - 1, height - 1), 60, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    public byte[] bitmapToJpeg(Bitmap faceBitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 80; this output is the image sent to the compare service.
        faceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return outputStream.toByteArray();
    }


    private void showRetryDialog() {
        // Confirm uses enforceText and cancel uses retryText. The dialog cannot be dismissed by
        // touch or back, so the user must pick one.
        retryDialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_failed), enforceText, retryText);
        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.setCancelable(false);
        retryDialog.setCancelTextColor(0xff333333);
        retryDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {//强制
                tipsText.setVisibility(View.GONE);
                innerRing.setVisibility(View.GONE);
                outerRing.setVisibility(View.GONE);
                cameraHelper.stop();
                if (faceInfo == null) {
                    returnResult(false, "", "");
                } else {
                    uploadFaceInfo(false, faceInfo);
                }
            }

            @Override
            public void onCancel() {//重试
                // Restarts the countdown; its next tick clears isTimedOut, so frames are sent for
                // detection again.
                retryDialog.dismiss();
                onUncheckAll();
            }
        });
    }

    /**
     * Detects a face in one frame on the worker thread, builds its crop rectangle, records it in
     * faceInfo and hands a thumbnail to uploadFaceBitmap. It always clears isDetecting when it
     * ends.
     */
    private class FaceDetectTask implements Runnable {

        private byte[] frameData;
        private int frameWidth;
        private int frameHeight;
        private int cameraFacing;

        private FaceDetectTask(byte[] data, int width, int height, int cameraId) {
            // A null frame leaves frameData null, so run only clears isDetecting.
            if (data == null) return;
            frameData = data;
            frameWidth = width;
            frameHeight = height;
            cameraFacing = cameraId;
        }

        @Override
        public void run() {
            if (frameData != null && !isDestroyed) {
                // 最大检测人脸数,Face[1]表示检测1张人脸
                FaceDetector.Face[] faces = new FaceDetector.Face[1];
                //人脸检测
                ToolUtils.logInfo("AttendanceFaceActivity nv21 width=" + frameWidth + ",height=" + frameHeight);
                byte[] rotateNV21 = null;
                // Back camera frames are rotated clockwise and all others counterclockwise, giving
                // the swapped dimensions set up in onCameraStarted.
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    rotateNV21 = ToolUtils.rotateNv21Clockwise(frameData, frameWidth, frameHeight);
                } else {
                    rotateNV21 = ToolUtils.rotateNv21CounterClockwise(frameData, frameWidth, frameHeight);
                }
                //转换为bitmap，格式为RGB_565
                Bitmap originBitmap = nv21Converter.nv21ToBitmap(rotateNV21);
                // Copied to RGB_565 because the Android FaceDetector only accepts bitmaps in that
                // format.
                Bitmap bitmap = originBitmap.copy(Bitmap.Config.RGB_565, true);
                //检测到的人脸数
                int findFaces = faceDetector.findFaces(bitmap, faces);
                ToolUtils.logInfo("AttendanceFaceActivity find face " + findFaces);
                if (findFaces >= 1) {  //检测到人脸
                    FaceDetector.Face face = faces[0];
                    PointF pointF = new PointF();
                    face.getMidPoint(pointF);//取出两眼中点
                    float confidenceScore = face.confidence();
                    ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + confidenceScore);
                    // Low confidence frames are dropped; this early return must recycle both
                    // bitmaps and clear isDetecting itself, because it skips the code at the end
                    // of run.
                    if (confidenceScore < 0.3) {
                        originBitmap.recycle();
                        bitmap.recycle();
                        isDetecting = false;
                        return;
                    }
                    // The box spans 1.5 eye distances left and right, 1.7 up and 2 down from the
                    // eye midpoint; for example a midpoint of (240,300) with distance 60 gives
                    // left 150, right 330, top 198 and bottom 420.
                    float eyesDistance = face.eyesDistance();
                    Rect r = new Rect();
                    r.left = Math.round((pointF.x - 1.5f * eyesDistance));
                    r.right = Math.round((pointF.x + 1.5f * eyesDistance));
                    r.top = Math.round((pointF.y - 1.7f * eyesDistance));
                    r.bottom = Math.round((pointF.y + 2f * eyesDistance));
                    if (r.left < 0) {//超出左侧
                        r.left = 0;
                    }
                    if (r.top < 0) {//超出上方
                        r.top = 0;
                    }
                    // Right and bottom are pulled in to the last pixel when the box runs past the
                    // bitmap.
                    if (r.width() > (bitmap.getWidth() - r.left)) {
                        r.right = bitmap.getWidth() - 1;
                    }
                    if (r.height() > (bitmap.getHeight() - r.top)) {
                        r.bottom = bitmap.getHeight() - 1;
                    }
                    ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + r.toString());
                    // Keeps the rotated full frame and the rectangle so a later confirm can upload
                    // a crop from it; each accepted face replaces the previous one.
                    faceInfo = new TmpFaceInfo(rotateNV21, previewSize.height, previewSize.width, r);
                    //脸部缩略图
                    Matrix matrix = new Matrix();
                    // Scales the crop to a width of 160, e.g. a 180 wide box gives a scale of
                    // about 0.889.
                    float scale = 160f / r.width();
                    matrix.postScale(scale, scale);
                    Bitmap croppedBitmap = Bitmap.createBitmap(bitmap,
                            r.left, r.top, r.width(), r.height(), matrix, false);
                    // A passed compare marks the page destroyed so no further frames are sent for
                    // detection.
                    if (uploadFaceBitmap(croppedBitmap)) {
                        isDestroyed = true;
                    }
                    croppedBitmap.recycle();
                }
                originBitmap.recycle();
                bitmap.recycle();
            }
            isDetecting = false;
        }
    }
}
