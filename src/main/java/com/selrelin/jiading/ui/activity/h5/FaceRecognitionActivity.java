/*
 * Runs a timed face check: once the preview view is laid out it asks for the camera permission,
 * opens the camera and starts an eight-tick countdown with two counter-rotating rings. Preview
 * frames that arrive more than 1.5 seconds after the camera started go, one at a time, to a single
 * background thread. That thread rotates the NV21 frame, finds a face with the platform
 * FaceDetector, crops and scales it, uploads it and asks the recognition service to match it. A
 * match returns to the caller class with the result; if the countdown ends first, a dialog offers
 * to skip or retry. The flags detecting, destroyed and countdownFinished and the counter
 * countdownCount are read and written from the UI thread, the camera callback and the worker.
 */
package com.selrelin.jiading.ui.activity.h5;

import android.graphics.Bitmap;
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
import com.selrelin.jiading.model.attendance.TmpFaceInfo;
import com.selrelin.jiading.model.attendmanage.NV21ToBitmap;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.camera.CameraHelper;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.form.Result;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceRecognitionActivity extends BaseActivity {

    /**
     * Drives the one-second countdown ticks; because it is static and shared by every instance,
     * onDestroy and onUncheckAll remove countdownRunnable from it explicitly.
     */
    private static Handler mainHandler = new Handler();
    private TitleBarView titleBar;
    private TextureView previewView;
    private ImageView outerRing;
    private ImageView innerRing;
    private TextView tipsView;
    private ImageView previewImage;
    private CameraHelper cameraPreview;
    /**
     * Replaced by the "cameraId" extra in initData (-1 when absent) and later by the id the camera
     * reports; FaceDetectTask receives it as its rotation, with 0 meaning clockwise.
     */
    private int cameraId = 1;
    /**
     * Set in onDestroy and also after a successful match, which stops further frames from being
     * queued and makes queued tasks do nothing.
     */
    private boolean destroyed = false;
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};
    private ConfirmDialog confirmDialog;
    /**
     * Written only when the camera starts, so this is the start time used for the 1500 ms warm-up,
     * not the time of the last frame.
     */
    private long lastFrameTime;
    /**
     * One worker thread, together with the detecting flag, keeps at most one frame in detection at
     * a time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Last face that passed the confidence check; whether it is set picks the message shown when
     * time runs out.
     */
    private TmpFaceInfo faceInfo;
    private Camera.Size previewSize;
    private FaceDetector faceDetector;
    private NV21ToBitmap converter;
    private final int countdownLimit = 8;
    /**
     * Counts ticks up to countdownLimit; reset to 0 on the last tick, and set to 1 by the frame
     * callback so the time-up branch fires only once.
     */
    private int countdownCount = 0;
    /**
     * Volatile because the camera callback sets it and the worker thread clears it.
     */
    private volatile boolean detecting = false;
    private boolean countdownFinished = false;

    private Runnable countdownRunnable;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Default dialog button texts; initData replaces them with intent extras when present.
     */
    private String skipText =ToolUtils.getStringRes(getBaseContext(), R.string.skip_the_alignment);
    private String retryText = ToolUtils.getStringRes(getBaseContext(), R.string.to_compare);

    private String rightTitle = "";
    /**
     * featureKey and featureValue are sent with every recognition request by findIndex.
     */
    private String featureKey = "";
    private String featureValue = "";

    /**
     * Keeps the screen on and, from KitKat on, hides the navigation bar in sticky immersive mode
     * before supplying the layout.
     */
    @Override
    public int getLayoutId() {
        //保持屏幕常亮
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
        // Intent extras, when present, replace the default button texts.
        String enforceText = getIntent().getStringExtra("btn_enforce_text");
        String retryExtra = getIntent().getStringExtra("btn_retry_text");
        if (enforceText != null) skipText = enforceText;
        if (retryExtra != null) retryText = retryExtra;

        // These extras are read as they come and may be null; rightTitle is only shown when
        // non-empty.
        rightTitle = getIntent().getStringExtra("rightTitle");
        featureKey = getIntent().getStringExtra("face_feature_value");
        featureKey = getIntent().getStringExtra("key");
        featureValue = getIntent().getStringExtra("value");

        cameraId = getIntent().getIntExtra("cameraId", -1);
        if (cameraId == 0) {
            cameraId = 0;
        }
        // Class name of the screen to return to; a missing or unknown name throws, the exception
        // is swallowed, and targetClass stays null, so finishWithResult will only toast and
        // finish.
        String returnClassString = getIntent().getStringExtra("class");
        try {
            targetClass = Class.forName(returnClassString);
        } catch (Exception e) {

        }
        // Sized later in onCameraStarted, once the preview size is known.
        converter = new NV21ToBitmap(FaceRecognitionActivity.this);
        // Each run counts one tick and reposts itself a second later until the limit; posted at
        // t=0 it runs at 0, 1 … 7 s, and the run at 7 s reaches 8, resets the count and sets
        // countdownFinished.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdownCount++;
                if (countdownCount == countdownLimit) {
                    countdownCount = 0;
                    countdownFinished = true;
                } else {
                    countdownFinished = false;
                    mainHandler.postDelayed(this, 1000);
                }
                ToolUtils.logInfo(ToolUtils.getStringRes(getBaseContext(), R.string.activity_result) + countdownCount);
            }
        };

        // Removes itself so it fires only once, then starts the permission check; waiting for
        // layout gives previewView the measured size openCamera needs.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                onCheckAll();
            }
        };
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        previewView = findViewById(R.id.texture_preview);
        outerRing = findViewById(R.id.iv_outer_ring);
        innerRing = findViewById(R.id.iv_inner_ring);
        tipsView = findViewById(R.id.tv_tips);
        previewImage = findViewById(R.id.iv_preview);
    }

    @Override
    public void initEvent() {
        // Both title bar actions return with faceStatus false and an empty list: the return arrow
        // with code -1, the right text with code -2.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finishWithResult(false, new JSONArray(),
                        -1, "", "");
            }

            @Override
            public void onTextClick() {
                // 右边按钮的回调 -2
                finishWithResult(false, new JSONArray(),
                        -2, "", "");
            }

            @Override
            public void onIconClick() {
            }

        });

        // Nothing starts until the first layout pass of the preview view.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void initDefaultValues() {
        if (!TextUtils.isEmpty(rightTitle)) {
            titleBar.setTextShow(true);
            titleBar.setValue(rightTitle);
        }
    }

    @Override
    public void handleBackPress() {
        finishWithResult(false, new JSONArray(),
                -1, "", "");
    }

    @Override
    public void handleNetworkChange(int type, boolean isOpen) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes any loading indicator when a request handled by the base class finishes.
        dismissLoading();
    }

    /**
     * Removes the countdown from the static handler, marks the screen destroyed so frames and
     * queued tasks stop, interrupts the worker, then releases the camera.
     */
    @Override
    protected void onDestroy() {
        //释放资源
        mainHandler.removeCallbacks(countdownRunnable);
        destroyed = true;
        executor.shutdownNow();
        super.onDestroy();
        if (cameraPreview != null) {
            cameraPreview.release();
            cameraPreview = null;
        }
    }


    /**
     * 检查权限，要开摄像头权限
     *
     * @see #onPermissionDenied(PermissionDeniedInfo, List, boolean)
     * @see #onPermissionGranted(boolean, List, List)
     */
    private void onCheckAll() {

        // A refusal goes to onPermissionDenied, which ends the screen; a full grant goes to
        // onPermissionGranted, which opens and starts the camera.
        PermissionRequest2.with(this)
                // 需要请求的权限
                .permissions(cameraPermissions)
                // 设置权限请求拒绝回调监听
                .explainCallback((permissionDeniedInfo, permissions, anyForeverDenied) -> onPermissionDenied(permissionDeniedInfo, permissions, anyForeverDenied))
                // 设置权限请求结果回调监听
                .request((allGranted, granted, denied) -> onPermissionGranted(allGranted, granted, denied));
    }


    private Class targetClass;

    /**
     * 拒绝授权
     */
    private void onPermissionDenied(PermissionDeniedInfo permissionDeniedInfo, List<String> permissions, boolean anyForeverDenied) {

        // Shows the refusal message and closes without sending any result to targetClass.
        showMessage("\u8bf7\u5141\u8bb8\u6444\u50cf\u5934\u6743\u9650\u7533\u8bf7\uff0c\u5426\u5219\u65e0\u6cd5\u4f7f\u7528\u4eba\u8138\u8bc6\u522b\u529f\u80fd");
        FaceRecognitionActivity.this.finish();
    }

    /**
     * 允许授权
     */
    private void onPermissionGranted(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
        // If any permission is refused nothing further happens here, so no preview starts.
        if (allGranted) {
            openCamera();
            if (cameraPreview != null) {
                cameraPreview.start();
            }
        }
    }

    /**
     * Removing before posting keeps a retry from running two countdown chains at once, which would
     * count two ticks per second.
     */
    private void onUncheckAll() {
        mainHandler.removeCallbacks(countdownRunnable);
        mainHandler.post(countdownRunnable);
        startRotateAnimation();
    }

    /**
     * @param faceStatus  true:返回人脸，false:没有返回人脸
     * @param list        返回的数据数组
     * @param code        -1没识别出来，代码出错
     * @param imagePath   图片上传到了服务器的路径
     * @param networkPath 图片上传到了服务器的网络路径
     */
    private void finishWithResult(boolean faceStatus, JSONArray list, int code, String imagePath, String networkPath) {
        // Result codes used in this class: 0 after a match and successful upload, -1 on failure or
        // the return arrow, -2 on skip or the right title text.
        if (targetClass == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_return_page_is_empty));
            finish();
            return;
        }
        Map<String, Object> params = MapParams.create(4)
                .put("isFaceRecognition", true)
                .put("faceStatus", faceStatus)
                .put("list", list.toString())
                .put("faceImageUrl", networkPath)
                .put(
                        "faceImagePath", imagePath)
                .put("code", code)
                .getParams();
        // Opens targetClass, clearing the screens above it, with the result entries as parameters.
        ToolUtils.openActivityClearTop(this, targetClass, params);
    }

    private void startRotateAnimation() {
        // The outer ring turns clockwise and the inner ring anticlockwise while the check runs.
        Animation clockwise = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotate);
        Animation anticlockwise = AnimationUtils.loadAnimation(this, R.anim.anticlockwise_rotate);
        outerRing.startAnimation(clockwise);
        innerRing.startAnimation(anticlockwise);
    }

    private void stopRotateAnimation() {
        innerRing.clearAnimation();
        outerRing.clearAnimation();
    }

    /**
     * Reads previewView's measured size, so it must run after layout, which the layout listener
     * ensures.
     */
    private void openCamera() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        CameraCallback cameraCallback = new CameraCallback() {
            @Override
            public void onCameraStarted(Camera camera, int cameraId, int screenRotation, boolean useDeprecatedClass) {
                lastFrameTime = System.currentTimeMillis();
                FaceRecognitionActivity.this.cameraId = cameraId;
                previewSize = camera.getParameters().getPreviewSize();
                // Width and height are swapped because frames are turned a quarter turn before
                // conversion; a 640x480 preview gives 480x640 bitmaps. FaceDetector requires
                // bitmaps of exactly the size it was built with, and it looks for at most one
                // face.
                converter.setSize(previewSize.height, previewSize.width);
                if (faceDetector == null) {
                    faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }
                ToolUtils.logInfo("onCameraOpened: " + cameraId + "  " + screenRotation + " " +
                        "" + useDeprecatedClass + " | previewSize = " + previewSize.width + "x" +
                        previewSize.height);
                // The countdown and the ring animation start only once the camera is running.
                onUncheckAll();
            }

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {

                // Time-up branch, reached once per countdown because countdownCount is set to 1
                // below; the dialog is created on the first timeout and reused afterwards.
                if (countdownFinished && countdownCount == 0) {
                    if (ToolUtils.isActivityDestroyed(FaceRecognitionActivity.this)) {
                        return;
                    }

                    if (confirmDialog == null) {
                        showFailureDialog();
                    } else if (confirmDialog.isShowing()) {
                        return;
                    }

                    //reset countdownCount, make the condition expired
                    countdownCount = 1;
                    stopRotateAnimation();
                    // faceInfo is never cleared, so once any face passes the confidence check,
                    // later timeouts show the recognition-failed text instead of no-face.
                    if (faceInfo == null) {
                        confirmDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.no_face_detected));
                    } else {
                        confirmDialog.setContent(ToolUtils.getStringRes(getBaseContext(), R.string.activity_face_recognition_failed));
                    }

                    // Frame callbacks may arrive off the UI thread, so the dialog is shown through
                    // runOnUiThread.
                    runOnUiThread(()-> showConfirmDialog());

                } else {
                    // Queues detection only after the 1.5 s warm-up, when no task is running, the
                    // screen is live and time is not up; the raw frame array is handed to the task
                    // as is.
                    if (System.currentTimeMillis() - lastFrameTime > 1500 && !detecting && !destroyed && !countdownFinished) {
                        detecting = true;
                        executor.execute(new FaceDetectTask(data, previewSize.width,
                                previewSize.height, cameraId));
                    }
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

        // Builds a non-mirrored preview on previewView for the chosen camera, using the display
        // rotation and the view's measured size.
        cameraPreview = new CameraHelper.CameraBuilder().previewViewSize(new Point(previewView.getMeasuredWidth(),
                previewView.getMeasuredHeight())).rotation(getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(cameraId).isMirror(false).previewOn(previewView).cameraListener(cameraCallback).build();
        cameraPreview.init();
    }

    /**
     * Holds one preview frame and runs detection, crop, upload and matching for it on the worker
     * thread.
     */
    private class FaceDetectTask implements Runnable {
        private byte[] mData;
        private int mWidth, mHeight, mRotation;


        private FaceDetectTask(byte[] data, int width, int height, int rotation) {
            // With null data the fields stay unset; run then skips all work and only clears
            // detecting.
            if (data == null) {
                return;
            }
            mData = data;
            mWidth = width;
            mHeight = height;
            mRotation = rotation;
        }

        @Override
        public void run() {
            if (mData != null && !destroyed) {
                FaceDetector.Face[] face = new FaceDetector.Face[1];
                ToolUtils.logInfo("AttendanceFaceActivity nv21 width=" + mWidth + ",height=" + mHeight);
                byte[] rotateData;
                // The rotated frame has width and height swapped, matching the size given to the
                // converter and the FaceDetector.
                if (mRotation == 0) {
                    rotateData = ToolUtils.rotateNv21Clockwise(mData, mWidth, mHeight);
                } else {
                    rotateData = ToolUtils.rotateNv21CounterClockwise(mData, mWidth, mHeight);
                }
                Bitmap bitmap = converter.nv21ToBitmap(rotateData);
                // Copied to a mutable RGB_565 bitmap because FaceDetector only accepts that
                // format.
                Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                int count = faceDetector.findFaces(newBitmap, face);
                ToolUtils.logInfo("AttendanceFaceActivity find face " + count);
                if (count >= 1) {
                    FaceDetector.Face face0 = face[0];
                    PointF pointF = new PointF();
                    face0.getMidPoint(pointF);
                    float confidence = face0.confidence();
                    ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + confidence);
                    // 准确度小于此值，人脸超出范围或偏移
                    if (confidence < 0.3) {
                        bitmap.recycle();
                        newBitmap.recycle();
                        detecting = false;
                        return;
                    }

                    Rect rect = new Rect();
                    float eyesDistance = face0.eyesDistance();

                    // Box around the eye midpoint: three eye distances wide, 1.7 above and 2.0
                    // below; midpoint (240,300) with eyes 60 apart gives left 150, right 330, top
                    // 198, bottom 420, a 180x222 box.
                    rect.left = Math.round(pointF.x - eyesDistance * 1.5f);
                    rect.right = Math.round(pointF.x + eyesDistance * 1.5f);
                    rect.top = Math.round(pointF.y - eyesDistance * 1.7f);
                    rect.bottom = Math.round(pointF.y + eyesDistance * 2.0f);
                    // Left and top are clamped at 0; right or bottom move to the last pixel only
                    // when the box passes the edge, e.g. in a 480-wide bitmap a box from 400 to
                    // 580 ends at 479.
                    if (rect.left < 0) rect.left = 0;
                    if (rect.top < 0) rect.top = 0;
                    if (rect.width() > (newBitmap.getWidth() - rect.left)) {
                        rect.right = newBitmap.getWidth() - 1;
                    }
                    if (rect.height() > (newBitmap.getHeight() - rect.top)) {
                        rect.bottom = newBitmap.getHeight() - 1;
                    }
                    ToolUtils.logInfo("AttendanceFaceActivity find face conf" +
                            "idence " + rect.toString());

                    // Stores the rotated frame with its portrait size and the crop box.
                    faceInfo = new TmpFaceInfo(rotateData, previewSize.height,
                            previewSize.width, rect);

                    Matrix matrix = new Matrix();
                    // Scales the crop so its width becomes 160 px; the 180x222 box above scales by
                    // about 0.889 to roughly 160x197.
                    float scaleFactor = 160f / (float) rect.width();
                    matrix.postScale(scaleFactor, scaleFactor);
                    Bitmap scaledBitmap = Bitmap.createBitmap(newBitmap, rect.left,
                            rect.top, rect.width(), rect.height(), matrix, false);
                    // Uploading and matching run synchronously here on the worker thread.
                    Result<JSONArray> jsonArrayResult = uploadFace(scaledBitmap);

                    // On a match the crop is uploaded again as the final face image and the screen
                    // returns; without a match nothing happens, and a later frame is tried.
                    if (jsonArrayResult.isSuccess()) {
                        // Set before the second upload so no further frames are queued while it
                        // runs.
                        destroyed = true;
                        byte[] uploadBytes = compressBitmap(scaledBitmap);
                        HttpUtils httpUtils1 = new HttpUtils(URLManager.Upload_File_Binary.action);
                        String uploadResult = httpUtils1.uploadBytesSync(URLManager.Upload_File_Binary.action,
                                uploadBytes, "attendance_face.jpg", "face");
                        if (!TextUtils.isEmpty(uploadResult)) {
                            UploadFileResult uploadFileResult = JsonFormat.decodeJsonFormat(uploadResult, UploadFileResult.class);
                            if (uploadFileResult == null || TextUtils.isEmpty(uploadFileResult.getLocalUrl())) {
                                finishWithResult(false, jsonArrayResult.getValue(), -1,
                                        "", "");
                            } else {
                                finishWithResult(true, jsonArrayResult.getValue(), 0,
                                        uploadFileResult.getLocalUrl(),
                                        uploadFileResult.getNetworkUrl());
                            }
                        } else {
                            finishWithResult(false, jsonArrayResult.getValue(), -1,
                                    "", "");
                        }
                    }
                    scaledBitmap.recycle();
                }
                bitmap.recycle();
                newBitmap.recycle();
            }
            // Reached on every path except the low-confidence return, which clears it itself, so
            // the camera callback can queue the next frame.
            detecting = false;
        }
    }


    /**
     * Compresses and uploads the crop as a temporary file, then matches it by its local URL; each
     * failure returns a Result carrying a message string instead of data.
     */
    private Result<JSONArray> uploadFace(Bitmap scaledBitmap) {
        if (scaledBitmap == null || scaledBitmap.isRecycled()) {
            return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.the_photo_uploaded_is_empty));
        }
        byte[] uploadBytes = compressBitmap(scaledBitmap);
        HttpUtils httpUtils = new HttpUtils(URLManager.Upload_File_Binary.action);
        String uploadResult = httpUtils.uploadBytesSync(URLManager.Upload_File_Binary.action,
                uploadBytes, "temp_attendance_face.jpg", "tmp");
        if (TextUtils.isEmpty(uploadResult)) {return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.the_uploaded_face_photo_failed));}
        UploadFileResult fileResult = JsonFormat.decodeJsonFormat(uploadResult, UploadFileResult.class);
        if (fileResult == null || TextUtils.isEmpty(fileResult.getLocalUrl())) {
            return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.the_face_photo_uploaded_is_empty));
        }
        ToolUtils.doNothing("getNetworkUrl:" + fileResult.getNetworkUrl());
        return findIndex(fileResult.getLocalUrl());
    }

    /**
     * Posts the uploaded image path with the key, value and a count of 3; a reply without success
     * and data, with success false or without an array gives the format-error message, and an
     * empty array gives the not-identified message.
     */
    private Result<JSONArray> findIndex(String filePath) {
        JSONObject jsonObject = new JSONObject();

        ToolUtils.putJsonString(jsonObject, "headImage", filePath);
        ToolUtils.putJsonString(jsonObject, "key", featureKey);
        ToolUtils.putJsonString(jsonObject, "value", featureValue);
        ToolUtils.putJsonInt(jsonObject, "count", 3);

        String jsonString = JsonFormat.encodeJsonFormat(jsonObject);
        HttpUtils httpUtils = new HttpUtils(URLManager.Get_Face_Recognition.action);
        String responseString = httpUtils.postApiSync(URLManager.Get_Face_Recognition.action,
                jsonString);
        if (TextUtils.isEmpty(responseString)) {
            return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_server_reply_format_error));
        }
        JSONObject jsonObject1 = ToolUtils.parseJsonObject(responseString);
        if (jsonObject1 == null || !jsonObject1.has("success") ||
                !jsonObject1.has("data")) {
            return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_server_reply_format_error));
        }
        boolean success = ToolUtils.getJsonBoolean(jsonObject1, "success");
        if (!success) {
            return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_server_reply_format_error));
        }
        JSONArray data = ToolUtils.getJsonArray(jsonObject1, "data");
        if (data == null) {
            return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_server_reply_format_error));
        }
        if (data.length() == 0) {
            return new Result<>(ToolUtils.getStringRes(getBaseContext(), R.string.the_person_could_not_be_identified));
        }
        return new Result<>(data);
    }

    /**
     * Encodes the bitmap in memory as JPEG at quality 80.
     */
    public byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }


    /**
     * The dialog cannot be dismissed by touch or back, so one of its two buttons must be chosen.
     */
    private void showFailureDialog() {

        confirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.face_recognition_failed),
                skipText, retryText);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelTextColor(0xff333333);
        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Skip hides the rings and tips, stops the preview and returns with code -2.
                tipsView.setVisibility(View.GONE);
                innerRing.setVisibility(View.GONE);
                outerRing.setVisibility(View.GONE);
                cameraPreview.stop();
                finishWithResult(false, new JSONArray(),
                        -2, "", "");
            }

            @Override
            public void onCancel() {
                // Retry restarts the countdown and rings; countdownCount is 1 at that point, so
                // the first tick makes it 2, clears countdownFinished and lets detection resume,
                // and time runs out again after six more ticks.
                confirmDialog.dismiss();
                onUncheckAll();
            }
        });
    }


}
