/*
 * Runs a timed face check for clocking in. Once the preview view has been laid out and camera and
 * phone-state permissions are granted, the camera starts and preview frames go one at a time to a
 * background FaceCheckThread. That thread rotates each NV21 frame, finds a face with the platform
 * FaceDetector, crops and scales it, uploads it and asks the server for a match score. A score of
 * 0.8 or more uploads the photo again and opens AttendanceActivity with a positive status. A
 * one-second countdown on a shared Handler marks a timeout, after which a dialog lets the user
 * clock in without a match or retry; the flags detecting, destroyed, timedOut and elapsedSeconds
 * coordinate the camera callback, the worker and the main thread.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.Manifest;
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
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AttendanceFaceActivity extends BaseActivity {
    /**
     * Countdown length in ticks of about one second each; countdownTask flags a timeout once
     * elapsedSeconds reaches it.
     */
    private static final int maxRetries = 8;// 超时次数
    private CameraHelper cameraHelper;
    private ImageView outerRing;
    private ImageView innerRing;
    /**
     * Static and created once at class load; a no-argument Handler posts to the looper of the
     * thread that created it, and countdownTask runs on it.
     */
    private static Handler handler = new Handler();
    private TextView tipsText;
    private Integer cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private NV21ToBitmap nv21Converter;
    private Camera.Size previewSize;
    private FaceDetector faceDetector;
    private TextureView previewTexture;
    /**
     * Set in onDestroy or after uploadFaceBitmap reports a match; either way no more frames are
     * submitted and the next detectFace call returns at once.
     */
    private boolean destroyed = false;
    /**
     * Set by the camera callback when a frame is handed over and cleared when detectFace ends, so
     * at most one frame is in flight; volatile because both threads read it.
     */
    private volatile boolean detecting = false;
    private FaceCheckThread faceCheckThread;

    private final static String permissions[] = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public int getLayoutId() {
        // Keeps the screen lit while the user waits in front of the camera.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Hides the navigation bar in immersive mode; the immersive flag exists only from
            // KitKat on, hence the version check.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().setAttributes(params);
        }
        return R.layout.activity_attendance_face;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        nv21Converter = new NV21ToBitmap(this);
        // One dialog is reused for every timeout: confirm clocks in without a match and cancel
        // restarts the countdown. It cannot be dismissed by touch or back, so the user must pick
        // one.
        confirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_failure), ToolUtils.getStringRes(getBaseContext(), R.string.clock_directly), ToolUtils.getStringRes(getBaseContext(), R.string.reidentification));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelTextColor(0xFF333333);
        // Each run adds one to elapsedSeconds and reposts itself a second later until the count
        // reaches maxRetries. Started from 0, runs at 0 s through 7 s give counts 1 through 8, so
        // the timeout lands about seven seconds after the start.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                if (elapsedSeconds >= maxRetries) {
                    // Resetting to 0 lets onPreviewFrame react: it opens the dialog only while
                    // timedOut is true and elapsedSeconds is 0.
                    elapsedSeconds = 0;
                    timedOut = true;// 超时
                } else {
                    timedOut = false;
                    handler.postDelayed(this, 1000);
                }
                ToolUtils.logInfo(ToolUtils.getStringRes(getBaseContext(), R.string.activity_result) + elapsedSeconds);
            }
        };
        // Camera setup needs the preview's measured size, so permissions and the camera are
        // requested only after the first layout pass. The listener removes itself so this happens
        // once.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onError2();
            }
        };
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        previewTexture = findViewById(R.id.texture_preview);
        outerRing = findViewById(R.id.iv_outer_ring);
        innerRing = findViewById(R.id.iv_inner_ring);
        tipsText = findViewById(R.id.tv_tips);
    }

    @Override
    public void handleNetworkChange(int signal, boolean isMobile) {

    }

    @Override
    public void handleBackPress() {
        closeActivity();
    }

    @Override
    public void initEvent() {
        titleBarView.setOnReturnClickListener(() -> closeActivity());

        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The dialog callback can arrive after teardown, when onDestroy has already
                // released and nulled cameraHelper.
                if (ToolUtils.isActivityDestroyed(AttendanceFaceActivity.this)) {
                    return;
                }
                tipsText.setVisibility(View.GONE);
                innerRing.setVisibility(View.GONE);
                outerRing.setVisibility(View.GONE);
                cameraHelper.stop();
                // With no detected face the user clocks in with a false status and no photo.
                // Otherwise the last detected face is uploaded and navigation waits for
                // onDataSuccess.
                if (faceInfo == null) {
                    navigateToAttendance(false, "");
                } else {
                    uploadFaceInfo(false, faceInfo);
                }
            }

            @Override
            public void onCancel() {
                // Retry: onCheckAll runs countdownTask at once, which sets timedOut back to false
                // so frames are submitted again. elapsedSeconds was left at 1 by the dialog path,
                // so this round counts from 2 and times out after about six seconds.
                confirmDialog.dismiss();
                onCheckAll();
            }
        });
        previewTexture.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // In this class only uploadFaceInfo registers the activity as listener. Its tag carries
        // the match status to pass on.
        if (http.getAction() == URLManager.Upload_File_Binary.action) {
            UploadFileResult uploadFile = JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            if (uploadFile == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.upload_face_photos_format_error));
                return;
            }
            if (TextUtils.isEmpty(uploadFile.getLocalUrl())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.upload_face_photos_format_error));
                return;
            }
            // The Boolean set in uploadFaceInfo; it is false on the clock-directly path.
            Boolean status = (Boolean) http.getTag();
            navigateToAttendance(status, uploadFile.getLocalUrl());
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Pairs with showDefaultLoading in uploadFaceInfo.
        dismissLoading();
    }

    private void onError2() {
        // Asks for camera and phone-state permissions. A denial shows a hint and closes the
        // screen; a full grant opens and starts the camera.
        PermissionRequest2.with(this)
                .permissions(permissions)
                .onDenied((info, deniedList) ->
                        onPermissionDenied(info, deniedList))
                .onResult((granted, grantedPermissions, deniedPermissions) -> {
                    onPermissionGranted(granted, grantedPermissions, deniedPermissions);
                });
    }

    // 权限被拒绝时提示并关闭界面
    private void onPermissionDenied(PermissionDeniedInfo permInfo, List deniedList) {
        ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.please_allowed_permission_otherwise_connot_clocking));
        finish();
    }

    private void onPermissionGranted(boolean absoluteSuccess, List<String> grantedPermissions, List<String> deniedPermissions) {
        // A partial grant does nothing, so the screen stays without a preview.
        if (absoluteSuccess) {
            openCamera();
            if (cameraHelper != null) {
                cameraHelper.start();
            }
        }
    }

    private ConfirmDialog confirmDialog;
    private TitleBarView titleBarView;
    private Runnable countdownTask;
    /**
     * Also a one-shot flag: onPreviewFrame sets it to 1 after a timeout so the dialog opens only
     * once per timeout.
     */
    private int elapsedSeconds = 0;
    /**
     * True from the final countdown tick until countdownTask runs again through onCheckAll.
     */
    private boolean timedOut = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick lands after teardown. destroyed makes the next detectFace
        // return at once, and destroy wakes the worker out of its sleep so its loop ends.
        handler.removeCallbacks(countdownTask);
        destroyed = true;
        if (faceCheckThread != null) {
            faceCheckThread.destroy();
            faceCheckThread = null;
        }
        super.onDestroy();
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
    }

    /**
     * Last face found by detectFace, kept whether or not the server matched it. It picks the
     * dialog text and is uploaded when the user clocks in directly; it is written on the worker
     * thread.
     */
    private TmpFaceInfo faceInfo;

    // 跳到考勤界面
    private void navigateToAttendance(boolean imgStatus, String imgUrl) {
        // faceDetected is true on every path. faceStatus says whether the server matched, and
        // faceImageUrl is empty when no face was found. This may run on the detection thread as
        // well as the main thread.
        Map<String, Object> params = new HashMap<>(10);
        params.put("faceDetected", true);
        params.put("faceStatus", imgStatus);
        params.put("faceImageUrl", imgUrl);
        ToolUtils.openActivityClearTop(this, AttendanceActivity.class, params);
    }

    private void onCheckAll() {
        // Removing first keeps two copies of the task from ticking at once when a retry follows an
        // earlier round.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
        onUncheckAll();
    }

    private void onUncheckAll() {
        // The two rings turn in opposite directions while detection runs; stopRotateAnimation
        // halts them when the dialog opens.
        Animation roning1 = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotate);
        Animation roning2 = AnimationUtils.loadAnimation(this, R.anim.anticlockwise_rotate);
        outerRing.startAnimation(roning1);
        innerRing.startAnimation(roning2);
    }

    private void stopRotateAnimation() {
        innerRing.clearAnimation();
        outerRing.clearAnimation();
    }

    private void openCamera() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        CameraCallback cb = new CameraCallback() {

            // Set when the callback is created and again when the camera starts, never per frame.
            private long lastFrameTime = System.currentTimeMillis();

            @Override
            public void onCameraStarted(Camera camera, int cameraId, int displayRotation, boolean flipHorizontal) {
                // The converter is sized height by width because detectFace rotates each frame a
                // quarter turn before converting it.
                previewSize = camera.getParameters().getPreviewSize();
                nv21Converter.setSize(previewSize.height, previewSize.width);
                // Only one worker is built even if the camera restarts. Its frame size stays fixed
                // at this first preview size.
                if (faceCheckThread == null) {
                    faceCheckThread = new FaceCheckThread(previewSize.width, previewSize.height);
                    faceCheckThread.start();
                }
                ToolUtils.logInfo("onCameraOpened: " + cameraId + "  " + displayRotation + " "
                        + flipHorizontal + " | previewSize = " + previewSize.width + "x" + previewSize.height);
                lastFrameTime = System.currentTimeMillis();
                onCheckAll();// 开始检测计时
            }

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Either still inside the countdown, or timed out with the dialog already up. In
                // the second case the inner test fails on timedOut, so frames are dropped until
                // the user chooses.
                if (!timedOut || confirmDialog.isShowing()) {
                    if (!detecting && !destroyed && !timedOut && (System.currentTimeMillis() - lastFrameTime) > 1000) {
                        // lastFrameTime is set only when the camera starts, so this is a
                        // one-second warm-up after start, not a per-frame throttle. detecting
                        // is cleared here if the frame is not accepted, else by detectFace.
                        detecting = true;
                        if (faceCheckThread == null || !faceCheckThread.submitFrame(data)) {// 人脸检测
                            detecting = false;
                        }
                    }
                } else {
                    // Only the first timed-out frame after countdownTask reset the count gets past
                    // here. Setting the count to 1 below blocks the rest.
                    if (elapsedSeconds != 0) {
                        return;
                    }
                    // Waits while a frame is queued or still being analysed, since frameReady is
                    // cleared only after detectFace returns; a face found then can still change
                    // the dialog text.
                    if (faceCheckThread != null && faceCheckThread.isBusy()) {
                        return;
                    }
                    elapsedSeconds = 1;
                    stopRotateAnimation();
                    if (ToolUtils.isActivityDestroyed(AttendanceFaceActivity.this)) {
                        return;
                    }
                    // No face at all gives the no-face text; a face the server did not match gives
                    // the recognition-failure text.
                    if (faceInfo == null) {
                        confirmDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.no_face_detected));
                    } else {
                        confirmDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_failure));
                    }
                    // 在主线程展示对话框
                    runOnUiThread(() -> showConfirmDialog());
                }
            }

            private void showConfirmDialog() {
                confirmDialog.show();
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
        // Uses the preview view's measured size, which is why this runs only after the layout
        // listener has fired. Mirroring is off.
        cameraHelper = new CameraHelper.CameraBuilder()
                .previewViewSize(new Point(previewTexture.getMeasuredWidth(), previewTexture.getMeasuredHeight()))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(this.cameraFacing != null ? cameraFacing : Camera.CameraInfo.CAMERA_FACING_FRONT)
                .isMirror(false)
                .previewOn(previewTexture)
                .cameraListener(cb)
                .build();
        cameraHelper.init();
    }

    /**
     * Single-slot worker: the camera callback drops a frame in with submitFrame, and the loop
     * polls every 30 ms, runs detectFace and then frees the slot.
     */
    public class FaceCheckThread extends Thread {
        private byte[] pendingFrame;
        private boolean frameReady = false;
        private boolean running = false;
        private int frameWidth, frameHeight;

        public FaceCheckThread(int width, int height) {
            this.frameWidth = width;
            this.frameHeight = height;
            if (faceDetector == null) {
                faceDetector = new FaceDetector(height, width, 1);
                // 检测的图像旋转了90度，所以需要调换宽高
            }
            this.setName("FaceCheckThread");
        }

        @Override
        public void run() {
            // Ends when destroy clears running, or when an interrupt hits the sleep. An interrupt
            // during detectFace leaves the interrupt flag set, so the next sleep throws at once
            // and breaks the loop.
            while (running) {
                if (frameReady) {
                    detectFace();
                    // Cleared only after detection finishes, so isBusy and submitFrame report busy
                    // for the whole run.
                    frameReady = false;
                } else {
                    try {
                        sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }

        public synchronized boolean isBusy() {
            return frameReady;
        }

        /**
         * Returns false without replacing the queued frame. It keeps a reference to the caller's
         * array rather than a copy.
         */
        public synchronized boolean submitFrame(byte[] frame) {
            if (frameReady) {
                return false;
            }
            frameReady = true;
            pendingFrame = frame;
            return true;
        }

        public void destroy() {
            // Lets the loop end at its next check; interrupt wakes it if it is sleeping.
            running = false;
            interrupt();
        }

        @Override
        public synchronized void start() {
            // running must be true before the thread begins, or run would exit at once.
            running = true;
            super.start();
        }

        private void detectFace() {
            // destroyed covers both teardown and a match that has already been handled.
            if (pendingFrame == null || destroyed) {
                detecting = false;
                return;
            }
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            int mNumberOfFaces = 0;
            // 旋转图片方向，方便检测人脸
            ToolUtils.logInfo("AttendanceFaceActivity nv21 width=" + frameWidth + ",height=" + frameHeight);
            // The result is treated as frameHeight wide and frameWidth tall from here on, matching
            // the sizes given to the converter and the detector.
            byte[] targetBuffer = ToolUtils.rotateNv21CounterClockwise(pendingFrame, frameWidth, frameHeight);

            final Bitmap bmp = nv21Converter.nv21ToBitmap(targetBuffer);

            // FaceDetector accepts only RGB_565 bitmaps, hence the copy.
            Bitmap face_bitmap = bmp.copy(Bitmap.Config.RGB_565, true);

            ToolUtils.logInfo("AttendanceFaceActivity find face begin");

            // Finds at most one face, since both the array and the detector were sized for one.
            mNumberOfFaces = faceDetector.findFaces(face_bitmap, faces);

            ToolUtils.logInfo("AttendanceFaceActivity find face " + mNumberOfFaces);

            if (mNumberOfFaces >= 1) {
                FaceDetector.Face face = faces[0];
                PointF pointf = new PointF();
                face.getMidPoint(pointf);
                float confidence = face.confidence();
                ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + confidence);
                // A weak detection frees the slot without touching faceInfo, so the dialog still
                // treats it as no face.
                if (confidence < 0.3) { //过滤概率低的人脸
                    bmp.recycle();
                    face_bitmap.recycle();
                    detecting = false;
                    return;
                }
                // The box comes from the eye distance: three eye distances wide, 1.7 above the
                // midpoint and 2.0 below. A midpoint of (240, 320) with eyesDistance 40 gives left
                // 180, right 300, top 252 and bottom 400, a 120 by 148 box.
                float eyesDis = face.eyesDistance();
                Rect rect = new Rect();             // 人脸矩形
                rect.left = Math.round(pointf.x - 1.5f * eyesDis);
                rect.right = Math.round(pointf.x + 1.5f * eyesDis);
                rect.top = Math.round(pointf.y - 1.7f * eyesDis);
                rect.bottom = Math.round(pointf.y + 2.0f * eyesDis);
                // Left and top are clamped to 0, and right or bottom moves to the last pixel when
                // the box runs off the bitmap, so createBitmap gets an in-bounds region.
                if (rect.left < 0) rect.left = 0;
                if (rect.top < 0) rect.top = 0;
                if (rect.width() > (face_bitmap.getWidth() - rect.left))
                    rect.right = face_bitmap.getWidth() - 1;
                if (rect.height() > (face_bitmap.getHeight() - rect.top))
                    rect.bottom = face_bitmap.getHeight() - 1;

                ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + rect.toString());
                // Keeps the rotated buffer with its axes swapped to the rotated layout, plus the
                // box, for encodeFaceJpeg on the clock-directly path.
                faceInfo = new TmpFaceInfo(targetBuffer, frameHeight, frameWidth, rect);
                Matrix matrix = new Matrix();
                // Scales the crop to 160 px wide and keeps its aspect, so the 120 by 148 box
                // becomes about 160 by 197.
                float scale1 = 160.0f / rect.width();
                matrix.postScale(scale1, scale1);
                Bitmap saveBitmap = Bitmap.createBitmap(face_bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, false);
                // Both network round trips block this thread. true means the server matched, and
                // destroyed then stops further detection.
                if (uploadFaceBitmap(saveBitmap)) {
                    destroyed = true;
                }
                saveBitmap.recycle();
            }
            bmp.recycle();
            face_bitmap.recycle();
            detecting = false;
        }

    }

    /**
     * Blocking check run on the detection thread. The JPEG is uploaded as a temporary file and its
     * URL scored by findIndex; only a match is uploaded again as the attendance photo and passed
     * to navigateToAttendance. Any failure before the match returns false, so later frames are
     * still tried. After a match it returns true whatever the second upload yields, and navigates
     * only when that upload returns a URL.
     */
    private boolean uploadFaceBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return false;
        }
        byte[] data = compressBitmapToJpeg(bmp);
        String result = new HttpUtils(URLManager.Upload_File_Binary.action).uploadBytesSync(URLManager.Upload_File_Binary.action, data, "temp_attendance_face.jpg", "tmp");
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        UploadFileResult upload = (UploadFileResult) JsonFormat.decodeJsonFormat(result, UploadFileResult.class);
        if (upload == null || TextUtils.isEmpty(upload.getLocalUrl())) {
            return false;
        }
        boolean isFace = findIndex(upload.getLocalUrl());
        if (isFace) {
            String result2 = new HttpUtils(URLManager.Upload_File_Binary.action).uploadBytesSync(URLManager.Upload_File_Binary.action, data, "attendance_face.jpg", "attendance");
            if (TextUtils.isEmpty(result2)) {
                return true;
            }
            UploadFileResult upload2 = (UploadFileResult) JsonFormat.decodeJsonFormat(result2, UploadFileResult.class);
            if (upload2 == null || TextUtils.isEmpty(upload2.getLocalUrl())) {
                return true;
            }
            navigateToAttendance(true, upload2.getLocalUrl());
            return true;
        }
        return isFace;
    }


    /**
     * Posts the URL under "img" to the match endpoint and reads data.score from the reply. An
     * empty reply, a missing field or a false success counts as no match; a score of 0.8 passes
     * and 0.79 fails.
     */
    private boolean findIndex(String img) {
        JSONObject data = new JSONObject();
        ToolUtils.putJsonString(data, "img", img);
        String params = JsonFormat.encodeJsonFormat(data);
        String result = new HttpUtils(URLManager.Get_User_Head_Pic_Match_Result.action).postApiSync(URLManager.Get_User_Head_Pic_Match_Result.action, params);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        JSONObject object = ToolUtils.parseJsonObject(result);
        if (object == null || !object.has("success") || !object.has("data")) {
            return false;
        }
        boolean success = ToolUtils.getJsonBoolean(object, "success");
        if (!success) {
            return false;
        }
        JSONObject result2 = ToolUtils.getJsonObject(object, "data");
        if (result2 == null || !result2.has("score")) {
            return false;
        }
        float score = ToolUtils.getJsonFloat(result2, "score");
        return score >= 0.8f;
    }

    // 上传识别到的人脸图片
    private void uploadFaceInfo(final boolean imgStatus, final TmpFaceInfo faceInfo) {
        // Asynchronous upload for the clock-directly path. The tag carries imgStatus to
        // onDataSuccess, which then navigates.
        HttpUtils httpUtils = new HttpUtils(URLManager.Upload_File_Binary.action);
        httpUtils.setTag(imgStatus);
        httpUtils.setOnFailListener(this);
        httpUtils.setOnSuccessListener(this);
        // Listeners are attached before this check, but nothing is sent on null, so neither
        // callback fires.
        if (faceInfo == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.upload_face_photos_error));
            dismissLoading();
            return;
        }
        if (faceInfo.getData() != null) {
            byte[] data = encodeFaceJpeg(faceInfo);
            httpUtils.uploadBytesAsync(URLManager.Upload_File_Binary.action, data, "attendance_face.jpg", "attendance");
            showDefaultLoading();
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_face_detected));
            dismissLoading();
        }
    }


    /**
     * NV21 stores one interleaved chroma pair per 2x2 pixel block, so the crop's origin and size
     * are forced even. A box at left 181 and top 253, 119 by 147, becomes left 182 with width 118
     * and top 254 with height 146.
     */
    private byte[] encodeFaceJpeg(TmpFaceInfo faceInfo) {
        final Rect nFaceRect = faceInfo.getRect();
        int left1 = Math.abs(nFaceRect.left);
        int top1 = Math.abs(nFaceRect.top);
        int width1 = Math.abs(nFaceRect.width());
        int height1 = Math.abs(nFaceRect.height());

        if (left1 % 2 != 0) {
            left1++;
            width1--;
        }
        if (top1 % 2 != 0) {
            top1++;
            height1--;
        }

        if (width1 % 2 == 1) {
            width1 = width1 - 1;
        }
        if (height1 % 2 == 1) {
            height1 = height1 - 1;
        }

        // Shrinks the crop so it ends at the frame edge when it would run past the last column or
        // row.
        if (left1 + width1 > faceInfo.getWidth() - 1) {
            width1 = faceInfo.getWidth() - left1;
        }

        if (top1 + height1 > faceInfo.getHeight() - 1) {
            height1 = faceInfo.getHeight() - top1;
        }


        // Cuts the face region out of the full rotated frame using the frame's own width and
        // height as the stride.
        byte crop[] = ToolUtils.cropNv21(faceInfo.getData(), left1, top1, width1, height1, faceInfo.getWidth(), faceInfo.getHeight());
        //创建YuvImage
        YuvImage image = new YuvImage(crop, ImageFormat.NV21, width1, height1, null);
        //新建输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //把源帧的指定区域压缩成jpeg格式的图片
        image.compressToJpeg(new Rect(0, 0, width1 - 1, height1 - 1), 60, baos);
        //返回压缩后的jpeg图片
        return baos.toByteArray();
    }

    /**
     * Encodes the scaled face crop as a quality-80 JPEG; uploadFaceBitmap sends the same bytes in
     * both of its uploads.
     */
    public byte[] compressBitmapToJpeg(Bitmap originalBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();// 创建新的字节数组输出流
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream); // 压缩图像到 JPEG 格式
        return byteArrayOutputStream.toByteArray();
    }
}
