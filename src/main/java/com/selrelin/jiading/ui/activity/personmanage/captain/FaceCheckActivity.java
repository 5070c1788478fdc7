/*
 * Checks a live front-camera face against the face in the photo whose path arrives as the
 * "localPhoto" extra, then reports the outcome to HeadUploadActivity. initDefaultValues crops the
 * face from that photo and uploads it asynchronously. onDataSuccess turns the returned URL into a
 * feature request and, once a non-empty feature arrives, stores it in faceFeature and starts the
 * camera helper. Separately, the first global layout triggers the permission request and
 * startCamera, whose start callback begins an eight-tick countdown while frames go one at a time
 * to a single-thread executor that crops, uploads and scores each face. The fields detecting,
 * destroyed, faceInfo and faceFeature are shared between the main thread and that executor.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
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
import com.selrelin.jiading.callback.PermissionResultCallback;
import com.selrelin.jiading.callback.PermissionExplainWithFlagCallback;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FaceCheckActivity extends BaseActivity {

    /**
     * Only the camera is requested; startCamera runs only when every entry here is granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Static, so one handler is shared by every instance of this activity; onDestroy removes
     * countdownTask from it because the task otherwise reposts itself each second.
     */
    private static Handler handler = new Handler();
    private TitleBarView titleBar;
    private TextureView textureView;
    private ImageView outerRing;
    private ImageView innerRing;
    private TextView tipsText;
    private ImageView previewImage;
    private CameraHelper instance;
    /**
     * Camera id handed to the builder in startCamera, which falls back to the front camera if this
     * is null.
     */
    private Integer cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera.Size previewSize;
    private FaceDetector faceDetector;
    private NV21ToBitmap nv21Converter;
    private ExecutorService executor;
    /**
     * Volatile because the main thread sets it before queuing a FaceDetectTask and the executor
     * thread clears it when the task ends; while it is true no new frame is queued.
     */
    private volatile boolean detecting;
    /**
     * Reference feature from the server; FaceDetectTask does nothing until it is non-empty, and a
     * successful match returns it as faceKey.
     */
    private String faceFeature;
    /**
     * Set by FaceDetectTask whenever a confident face is cropped; when a countdown round ends,
     * null or non-null picks which message the dialog shows.
     */
    private TmpFaceInfo faceInfo;
    /**
     * Set in onDestroy and after a successful match; checked before queuing and inside each task
     * so no further detection starts.
     */
    private boolean destroyed;
    private Runnable countdownTask;
    private int lastFrameIndex = -1;
    /**
     * Number of one-second ticks in a countdown round.
     */
    private final int maxCount = 8;
    /**
     * Recorded only in onCameraStarted, so the 1500 ms test in onPreviewFrame holds detection off
     * for the first 1.5 seconds after the camera starts and passes on every later frame.
     */
    private long lastFrameTime;
    /**
     * Counts ticks and doubles as a one-shot latch: onPreviewFrame sets it to 1 after showing the
     * dialog so the same finished round does not show it again.
     */
    private int countdownValue = 0;
    /**
     * True from the tick that reaches maxCount until the next tick; while true, frames go to the
     * dialog branch instead of detection.
     */
    private boolean countdownFinished = false;
    private ConfirmDialog confirmDialog;
    /**
     * Decoded once from the "localPhoto" path; a null result makes detectBitmap return null.
     */
    private Bitmap localBitmap;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * A single-thread executor means queued FaceDetectTasks never overlap, and their blocking
     * network calls stay off the main thread.
     */
    public FaceCheckActivity() {
        detecting = false;
        destroyed = false;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int getLayoutId() {
        // Keeps the screen on during the check and, from KitKat on, hides the navigation bar in
        // sticky immersive mode before the layout id is returned.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().setAttributes(params);
        }
        return R.layout.activity_attendance_face;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        localBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("localPhoto"));
        nv21Converter = new NV21ToBitmap(this);
        confirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_failed), ToolUtils.getStringRes(getBaseContext(), R.string.directly_submit), ToolUtils.getStringRes(getBaseContext(), R.string.reidentification));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelTextColor(0xFF333333);
        // Each run adds one tick and reposts itself a second later until the count hits maxCount.
        // Trace: startCountdown posts it at once, so a fresh round reads 1 at 0 s and 8 at 7 s,
        // when it resets to 0, sets countdownFinished and stops. After a retry the count starts
        // from the 1 left by onPreviewFrame, so it reaches 8 at 6 s.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdownValue++;
                if (countdownValue == maxCount) {
                    countdownValue = 0;
                    countdownFinished = true;
                } else {
                    countdownFinished = false;
                    handler.postDelayed(this, 1000L);
                }
                ToolUtils.logInfo(ToolUtils.getStringRes(getBaseContext(), R.string.activity_result) + countdownValue);
            }
        };
        // Removes itself first so it fires once, after the TextureView has been laid out, which
        // gives startCamera non-zero measured sizes for the preview.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textureView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                requestCameraPermission();
            }
        };
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        textureView = findViewById(R.id.texture_preview);
        outerRing = findViewById(R.id.iv_outer_ring);
        innerRing = findViewById(R.id.iv_inner_ring);
        tipsText = findViewById(R.id.tv_tips);
        previewImage = findViewById(R.id.iv_preview);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(() -> closePage());
        // Confirm stops the camera, hides the rings and tips, and reports back with no match and
        // an empty key; cancel restarts the countdown so frames are sent for detection again.
        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                tipsText.setVisibility(View.GONE);
                innerRing.setVisibility(View.GONE);
                outerRing.setVisibility(View.GONE);
                instance.stop();
                confirmDialog.dismiss();
                returnFaceResult(false, "");
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                startCountdown();
            }
        });
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void closePage() {
        finish();
    }

    /**
     * Starts the reference side of the flow: the face cropped from the local photo is uploaded and
     * the rest continues in onDataSuccess. When no usable face is found only a toast appears,
     * faceFeature stays empty and every later FaceDetectTask does nothing.
     */
    @Override
    protected void initDefaultValues() {
        Bitmap facebitmap = detectBitmap(localBitmap);
        if (null == facebitmap) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.face_detection_on_photos));
        } else {
            boolean success = uploadPhoto(facebitmap);
            // uploadPhoto reports false only for a null or recycled bitmap; network failures
            // arrive later through onDataFailure.
            if (!success) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_upload_face_photo));
            }
        }
    }

    @Override
    public void handleNetworkChange(int type, boolean isConnected) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown and setting destroyed first keeps a running task from starting
        // new work; shutdownNow then interrupts the executor and drops queued tasks before the
        // camera is released.
        handler.removeCallbacks(countdownTask);
        destroyed = true;
        executor.shutdownNow();
        super.onDestroy();
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Both async responses land here and are told apart by action: the upload result yields a
        // URL for the feature request, and the feature result arms detection.
        if (utils.getAction() == URLManager.Upload_File_Binary.action) {
            UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            if (uploadFileResult == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (TextUtils.isEmpty(uploadFileResult.getLocalUrl())) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            requestFaceFeature(uploadFileResult.getLocalUrl());
        } else if (utils.getAction() == URLManager.Get_Picture_Face_Feature.action) {
            JSONObject jsonObject = ToolUtils.parseJsonObject(result.getData());
            if (jsonObject == null || !jsonObject.has("featureValue")) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // The local copy is checked before it is stored, so the field only ever receives a
            // non-empty feature.
            String faceFeature = ToolUtils.getJsonString(jsonObject, "featureValue");
            if (TextUtils.isEmpty(faceFeature)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_server_replies_face_truth_value_is_null));
                return;
            }
            this.faceFeature = faceFeature;
            // The preview starts only once a reference feature exists; instance is still null if
            // permission has not yet been granted.
            if (null != instance) {
                instance.start();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs after either outcome, so the loading indicator closes whether the request succeeded
        // or failed.
        dismissLoading();
    }

    private void requestCameraPermission() {
        PermissionRequest2.with(this)
                .permissions(PERMISSIONS)
                .onExplain((PermissionExplainWithFlagCallback) (deniedInfo, permissions, forceOpenPermission) -> onPermissionDenied(deniedInfo, permissions, forceOpenPermission))
                .request((PermissionResultCallback) (allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    /**
     * Any explained denial shows a message and closes the page, since the check cannot run without
     * the camera.
     */
    private void onPermissionDenied(PermissionDeniedInfo deniedInfo, List<String> denied, boolean forceOpenPermission) {
        showMessage("请允许摄像头权限申请，否则无法使用人脸检测功能");
        finish();
    }

    /**
     * Nothing happens when a permission is denied here; the camera is set up only when all are
     * granted.
     */
    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            startCamera();
        }
    }

    private void startCountdown() {
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
        startAnimations();
    }

    /**
     * Returns to HeadUploadActivity, clearing activities above it, with the original photo path;
     * state tells whether the live face matched and faceKey carries the matched feature or an
     * empty string. faceDetected is always true.
     */
    private void returnFaceResult(boolean updateFace, String faceKey) {
        Map<String, Object> extras = new HashMap<String, Object>(10);
        extras.put("faceDetected", true);
        extras.put("localPhoto", getIntent().getStringExtra("localPhoto"));
        extras.put("state", updateFace);
        extras.put("faceKey", faceKey);
        ToolUtils.openActivityClearTop(this, HeadUploadActivity.class, extras);
        finish();
    }

    /**
     * Spins the two rings in opposite directions while a countdown round runs; stopAnimations
     * clears both when the round ends.
     */
    private void startAnimations() {
        Animation clockwiseAnimation = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotate);
        Animation anticlockwiseAnimation = AnimationUtils.loadAnimation(this, R.anim.anticlockwise_rotate);
        outerRing.startAnimation(clockwiseAnimation);
        innerRing.startAnimation(anticlockwiseAnimation);
    }

    private void stopAnimations() {
        innerRing.clearAnimation();
        outerRing.clearAnimation();
    }

    private void startCamera() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        CameraCallback cameraCallback = new CameraCallback() {

            // FaceDetectTask rotates each frame with rotateNv21CounterClockwise, so the converter
            // and detector are sized height by width: a 640x480 preview gives 480x640 frames. The
            // detector is built only on the first start and then reused.
            @Override
            public void onCameraStarted(Camera camera, int displayOrientation, int cameraOrientation, boolean mirror) {
                lastFrameTime = System.currentTimeMillis();
                previewSize = camera.getParameters().getPreviewSize();
                nv21Converter.setSize(previewSize.height, previewSize.width);
                if (faceDetector == null) {
                    faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }
                ToolUtils.logInfo("onCameraOpened: " + displayOrientation + "  " + cameraOrientation + " " + mirror + " | previewSize = " + previewSize.width + "x" + previewSize.height);
                startCountdown();
            }

            // Once a round has finished and the dialog is hidden, the first branch opens the
            // dialog; otherwise a frame is queued only after the first 1.5 s, with no task
            // running, the page alive and no finished round.
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (countdownFinished && !confirmDialog.isShowing() && countdownValue == 0) {
                    // Setting the count to 1 makes this branch fail on later frames, so the dialog
                    // opens once per finished round.
                    countdownValue = 1;
                    stopAnimations();
                    if (faceInfo == null) {
                        confirmDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.no_face_detected));
                    } else {
                        confirmDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.activity_face_recognition_failed));
                    }
                    confirmDialog.show();
                } else if (System.currentTimeMillis() - lastFrameTime > 1500 && !detecting && !destroyed && !countdownFinished) {
                    detecting = true;
                    // The task reads previewSize as it stands now, before the rotation swaps its
                    // sides.
                    executor.execute(new FaceDetectTask(data, previewSize.width, previewSize.height));
                }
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
        instance = new CameraHelper.CameraBuilder()
                .previewViewSize(new Point(textureView.getMeasuredWidth(), textureView.getMeasuredHeight()))   /*设置预览尺寸*/
                .rotation(getWindowManager().getDefaultDisplay().getRotation()) /*设定正确的旋转角度*/
                .specificCameraId(Integer.valueOf(cameraFacing != null ? cameraFacing : Camera.CameraInfo.CAMERA_FACING_FRONT))/*设置"后置"或"前置"*/
                .isMirror(false)
                .previewOn(textureView) /*设置预览控件*/
                .cameraListener(cameraCallback)  /*设置预览监听*/
                .build(); /*构建摄像头*/
        instance.init();
    }

    /**
     * Holds one NV21 frame and its preview size; a null frame leaves data null, so run skips
     * straight to clearing detecting.
     */
    private class FaceDetectTask implements Runnable {

        private byte[] data;
        private int width;
        private int height;

        private FaceDetectTask(byte[] frameData, int frameWidth, int frameHeight) {
            if (frameData == null) {
                return;
            }
            this.data = frameData;
            this.width = frameWidth;
            this.height = frameHeight;
        }

        @Override
        public void run() {
            // Work happens only while the page is alive and a reference feature exists; detecting
            // is cleared at the end of every path so the next frame can be queued.
            if (data != null && !destroyed && !TextUtils.isEmpty(faceFeature)) {
                FaceDetector.Face[] faces = new FaceDetector.Face[1];
                ToolUtils.logInfo("AttendanceFaceActivity nv21 width=" + width + ",height=" + height);
                // The RGB_565 copy is the format FaceDetector.findFaces requires, and its rotated
                // size matches the detector built in onCameraStarted.
                byte[] realData = ToolUtils.rotateNv21CounterClockwise(data, width, height);
                Bitmap bitmap = nv21Converter.nv21ToBitmap(realData);
                Bitmap faceBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                int faceCount = faceDetector.findFaces(faceBitmap, faces);
                ToolUtils.logInfo("AttendanceFaceActivity find face " + faceCount);
                if (faceCount >= 1) {
                    FaceDetector.Face face = faces[0];
                    PointF outMidPoint = new PointF();
                    face.getMidPoint(outMidPoint);
                    float faceConfidence = face.confidence();
                    ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + faceConfidence);
                    // Faces below 0.3 confidence are dropped; this early return must clear
                    // detecting itself because it skips the final line.
                    if (faceConfidence < 0.3) {
                        bitmap.recycle();
                        faceBitmap.recycle();
                        detecting = false;
                        return;
                    }
                    float faceEyesDistance = face.eyesDistance();
                    // The box comes from the midpoint between the eyes and the eye distance d: 3d
                    // wide, 1.7d above and 2.0d below. Example: midpoint (200,150), d = 40 gives
                    // left 140, right 260, top 82, bottom 230, a 120 by 148 box. Left and top are
                    // clamped at 0, and right and bottom are pulled inside the bitmap when the box
                    // would overrun it.
                    Rect faceRect = new Rect();
                    faceRect.left = Math.round(outMidPoint.x - faceEyesDistance * 1.5f);
                    faceRect.right = Math.round(outMidPoint.x + faceEyesDistance * 1.5f);
                    faceRect.top = Math.round(outMidPoint.y - faceEyesDistance * 1.7f);
                    faceRect.bottom = Math.round(outMidPoint.y + faceEyesDistance * 2.0f);
                    if (faceRect.left < 0) faceRect.left = 0;
                    if (faceRect.top < 0) faceRect.top = 0;
                    if (faceRect.width() > faceBitmap.getWidth() - faceRect.left) {
                        faceRect.right = faceBitmap.getWidth() - 1;
                    }
                    if (faceRect.height() > faceBitmap.getHeight() - faceRect.top) {
                        faceRect.bottom = faceBitmap.getHeight() - 1;
                    }
                    ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + faceRect.toString());
                    // Stored with the rotated frame and swapped size so the dialog can tell a seen
                    // face from none.
                    faceInfo = new TmpFaceInfo(realData, previewSize.height, previewSize.width, faceRect);
                    Matrix matrix = new Matrix();
                    // Scaling by 160 over the box width makes the crop 160 pixels wide; the 120 by
                    // 148 example becomes about 160 by 197.
                    float scale = 160f / (float) faceRect.width();
                    matrix.postScale(scale, scale);
                    Bitmap userBitmap = Bitmap.createBitmap(faceBitmap, faceRect.left, faceRect.top, faceRect.width(), faceRect.height(), matrix, false);
                    // Blocks this executor thread on the upload and the similarity request; true
                    // only when the server score reaches 0.80.
                    boolean result = uploadAndCompare(userBitmap, faceFeature);
                    userBitmap.recycle();
                    if (result) {
                        // Set before returning so neither onPreviewFrame nor a later task starts
                        // another comparison while the page finishes.
                        destroyed = true;
                        returnFaceResult(true, faceFeature);
                    }
                }
                bitmap.recycle();
                faceBitmap.recycle();
            }
            detecting = false;
        }

    }

    /**
     * Same crop as FaceDetectTask, applied to the reference photo with a detector sized to it. A
     * side under 180 pixels, no face or confidence below 0.3 gives null; otherwise it returns a
     * crop 160 pixels wide and recycles its working copy, leaving the input bitmap untouched.
     */
    private Bitmap detectBitmap(Bitmap inputBitmap) {/*检测图片的人脸*/
        if (null == inputBitmap || inputBitmap.getWidth() < 180 || inputBitmap.getHeight() < 180) {
            return null;
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        Bitmap faceBitmap = inputBitmap.copy(Bitmap.Config.RGB_565, true);
        FaceDetector faceDetector = new FaceDetector(inputBitmap.getWidth(), inputBitmap.getHeight(), 1);
        int faceCount = faceDetector.findFaces(faceBitmap, faces);
        ToolUtils.logInfo("AttendanceFaceActivity find face " + faceCount);
        if (faceCount < 1) {
            faceBitmap.recycle();
            return null;
        }
        FaceDetector.Face face = faces[0];
        PointF outMidPoint = new PointF();
        face.getMidPoint(outMidPoint);
        float faceConfidence = face.confidence();
        ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + faceConfidence);
        if (faceConfidence < 0.3) {
            faceBitmap.recycle();
            return null;
        }
        float faceEyesDistance = face.eyesDistance();
        Rect faceRect = new Rect();
        faceRect.left = Math.round(outMidPoint.x - faceEyesDistance * 1.5f);
        faceRect.right = Math.round(outMidPoint.x + faceEyesDistance * 1.5f);
        faceRect.top = Math.round(outMidPoint.y - faceEyesDistance * 1.7f);
        faceRect.bottom = Math.round(outMidPoint.y + faceEyesDistance * 2.0f);
        if (faceRect.left < 0) faceRect.left = 0;
        if (faceRect.top < 0) faceRect.top = 0;
        if (faceRect.width() > faceBitmap.getWidth() - faceRect.left) {
            faceRect.right = faceBitmap.getWidth() - 1;
        }
        if (faceRect.height() > faceBitmap.getHeight() - faceRect.top) {
            faceRect.bottom = faceBitmap.getHeight() - 1;
        }
        ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + faceRect.toString());
        Matrix matrix = new Matrix();
        float scale = 160f / (float) faceRect.width();
        matrix.postScale(scale, scale);
        Bitmap userBitmap = Bitmap.createBitmap(faceBitmap, faceRect.left, faceRect.top, faceRect.width(), faceRect.height(), matrix, false);
        faceBitmap.recycle();
        return userBitmap;
    }

    /**
     * Queues an async upload with this activity as both listeners; true means only that the
     * request was sent, and the URL comes back in onDataSuccess.
     */
    private boolean uploadPhoto(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return false;
        byte[] bytes = compressToJpeg(bitmap);
        HttpUtils httpUtils = new HttpUtils(URLManager.Upload_File_Binary.action);
        httpUtils.setOnSuccessListener(FaceCheckActivity.this);
        httpUtils.setOnFailListener(FaceCheckActivity.this);
        httpUtils.uploadBytesAsync(URLManager.Upload_File_Binary.action, bytes, "temp_attendance_face.jpg", "tmp");
        return true;
    }

    /**
     * Sent through sendRequest and answered in the Get_Picture_Face_Feature branch of
     * onDataSuccess; the return value is always true.
     */
    private boolean requestFaceFeature(String url) {
        Map params = new HashMap<>(10);
        params.put("img", url);
        sendRequest(URLManager.Get_Picture_Face_Feature, params);
        return true;
    }

    /**
     * Synchronous counterpart of uploadPhoto for the executor thread: an empty response, an
     * undecodable body or a missing URL gives false, otherwise the URL and reference feature go to
     * compareFaceFeature.
     */
    private boolean uploadAndCompare(Bitmap bitmap, String faceFeature) {
        if (bitmap == null || bitmap.isRecycled()) return false;
        byte[] bytes = compressToJpeg(bitmap);
        HttpUtils httpUtils = new HttpUtils(URLManager.Upload_File_Binary.action);
        String uploadResponse = httpUtils.uploadBytesSync(URLManager.Upload_File_Binary.action, bytes, "temp_attendance_face.jpg", "tmp");
        if (TextUtils.isEmpty(uploadResponse)) {
            return false;
        }
        UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeJsonFormat(uploadResponse, UploadFileResult.class);
        if (uploadFileResult == null || TextUtils.isEmpty(uploadFileResult.getLocalUrl())) {
            return false;
        }
        return compareFaceFeature(uploadFileResult.getLocalUrl(), faceFeature);
    }

    /**
     * Posts the new image URL with the reference feature and reads success and data.score from the
     * reply. An empty, unparsable or unsuccessful reply, or one without a score, counts as no
     * match; 0.80 or more is a match, so 0.79 fails.
     */
    private boolean compareFaceFeature(String imgUrl, String faceFeature) {
        JSONObject requestObject = new JSONObject();
        ToolUtils.putJsonString(requestObject, "img", imgUrl);
        ToolUtils.putJsonString(requestObject, "feature", faceFeature);
        String requestData = JsonFormat.encodeJsonFormat(requestObject);
        HttpUtils httpUtils = new HttpUtils(URLManager.Get_Picture_Similar.action);
        String result = httpUtils.postApiSync(URLManager.Get_Picture_Similar.action, requestData);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        JSONObject jsonObject = ToolUtils.parseJsonObject(result);
        if (jsonObject == null || !jsonObject.has("success") || !jsonObject.has("data")) {
            return false;
        }
        boolean success = ToolUtils.getJsonBoolean(jsonObject, "success");
        if (!success) {
            return false;
        }
        JSONObject dataObject = ToolUtils.getJsonObject(jsonObject, "data");
        if (dataObject == null || !dataObject.has("score")) {
            return false;
        }
        Float score = ToolUtils.getJsonFloat(dataObject, "score");
        return score >= 0.80f;
    }

    /**
     * Encodes at JPEG quality 80 into memory; both upload paths send these bytes.
     */
    public byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return outputStream.toByteArray();
    }

}
