/*
 * Runs a timed camera face check and shows a success or failure panel. After the first layout it
 * asks for camera permission, opens the camera through CameraHelper and sizes the preview to the
 * view height. Preview frames go one at a time to a single-thread executor, where a frame is
 * rotated, searched for one face, cropped, scaled, uploaded as JPEG and then sent with GPS data to
 * the recognition endpoint. An eight-tick countdown on mainHandler marks the attempt as failed if
 * it runs out, and a match shows the result and schedules resetDetection through restartRunnable.
 * The volatile flags and the countdown fields are shared by the camera callback, the worker thread
 * and the handlers.
 */
package com.selrelin.jiading.widget.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.NV21ToBitmap;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.SateFaceComparisonBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.camera.CameraHelper;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SateFaceComparisonView extends LinearLayout implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private TextureView previewView;
    private ImageView headImage;
    private FrameLayout imageFrame;
    private ImageView outerRing;
    private ImageView innerRing;
    private TextView nameText;
    private TextView addressText;
    private TextView timeText;
    private LinearLayout failLayout;
    private LinearLayout successLayout;

    private FaceDetector faceDetector;
    private NV21ToBitmap nv21Converter;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Camera.Size previewSize;
    private CameraHelper camera;
    private int cameraId = -1;
    private long lastFrameTime;
    /**
     * countdownFinished and countdown together form the attempt state: (true, 0) means time ran
     * out and failure is not yet shown, and (true, 1) means a result is already shown.
     */
    private boolean countdownFinished = false;
    private int countdown = 0;
    private FaceComparisonCallback callback;
    /**
     * Both handlers are static and use the no-argument constructor, so they are bound to the
     * Looper of the thread that initializes the class and are shared by every instance.
     */
    private static Handler mainHandler = new Handler();
    private static Handler delayHandler = new Handler();
    private Runnable countdownRunnable;
    private Runnable restartRunnable;
    /**
     * detecting is true while a DetectTask is queued or running; stopped blocks new detection
     * while an upload is in progress or after release(). Both are volatile because the camera
     * callback, the worker and the main thread read them.
     */
    private volatile boolean detecting = false;
    private volatile boolean stopped = false;
    /**
     * A single thread runs detection and network calls one after another, off the preview
     * callback.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private UploadFileResult uploadResult;
    /**
     * countdownLimit is the number of countdown ticks per attempt; restartCountdown is how many
     * ticks pass after a success before detection restarts.
     */
    private final int countdownLimit = 8;
    private int restartCountdown = 4;

    private static final String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * Passed as the camera id; the front value is used only if this is null.
     */
    private Integer cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean enabled = false;
    private String orgId = "";
    private String educationId = "";

    public SateFaceComparisonView(Context context) {
        this(context, null);
    }

    public SateFaceComparisonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SateFaceComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        enabled = false;

        // activity stays null for a non-Activity context, and initData, the permission request
        // (cast to FragmentActivity) and openCamera all use it.
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }

        initViews();
        initData();
    }

    private void initViews() {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.safe_face_comparison_view, this);

        previewView = findViewById(R.id.texture_preview);
        headImage = findViewById(R.id.img_head);
        imageFrame = findViewById(R.id.frameLayout_img);
        outerRing = findViewById(R.id.iv_outer_ring);
        innerRing = findViewById(R.id.iv_inner_ring);
        nameText = findViewById(R.id.tv_result_name_and_post);
        addressText = findViewById(R.id.tv_result_address);
        timeText = findViewById(R.id.tv_result_time);
        failLayout = findViewById(R.id.lin_fail);
        successLayout = findViewById(R.id.lin_success);

    }

    private void initData() {

        nv21Converter = new NV21ToBitmap(activity);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself so permission is requested once, and by then the
                // preview has measured sizes that openCamera passes to the camera builder.
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                requestCameraPermission();
            }
        };

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // resetDetection posts this at once, so it counts 1 at 0s, 2 at 1s and so on up to
                // 8 at about 7s; it then resets to 0 and sets countdownFinished for
                // onPreviewFrame.
                countdown++;
                if (countdown == countdownLimit) {
                    countdown = 0;
                    countdownFinished = true;
                } else {
                    countdownFinished = false;
                    mainHandler.postDelayed(this, 1000);
                }
                ToolUtils.logInfo(" 结果 " + countdown);
            }
        };
        restartRunnable = new Runnable() {
            @Override
            public void run() {
                // showResult posts this at once, giving 3, then 2 at 1s, 1 at 2s and 0 at 3s; the
                // counter is then restored to 4 and a new attempt begins.
                restartCountdown--;
                if (restartCountdown == 0) {
                    restartCountdown = 4;
                    resetDetection();
                } else {
                    delayHandler.postDelayed(this, 1000);
                }
            }
        };
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    private void requestCameraPermission() {
        PermissionRequest2.with((FragmentActivity) activity) // 此处若传入目标Activity记得强转
                .permissions(permissions)
                .onExplain((forwardScope, deniedList, anyPermanentlyDenied) -> {
                    showPermissionDeniedDialog(forwardScope, deniedList, anyPermanentlyDenied);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    onPermissionResult(allGranted, grantedList, deniedList);
                });
    }

    private static void showPermissionDeniedDialog(PermissionDeniedInfo forwardScope, List<String> deniedList, boolean anyPermanentlyDenied) {
        ToastHelper.showToast("请允许权限申请，否则无法使用人脸比对功能");
    }

    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // The camera opens only if every permission is granted; otherwise the onExplain path has
        // already shown its toast and no preview starts.
        if (allGranted) {
            openCamera();
            if (camera != null) {
                camera.start();
            }
        }
    }

    private void openCamera() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        CameraCallback cameraCallback = new CameraCallback() {
            @Override
            public void onCameraStarted(Camera camera, int displayOrientation, int layoutOrientation, boolean flipHorizontal) {
                // Frames are sampled only once 1.5s have passed since this timestamp, which is set
                // only here.
                lastFrameTime = System.currentTimeMillis();
                previewSize = camera.getParameters().getPreviewSize();
                ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
                // Example: a 1280x720 preview rotated 90 degrees in a 1920px-tall view gives
                // 720*1920/1280 = 1080px of width.
                layoutParams.height = getHeight();
                // When frames are rotated by 90 or 270 degrees, the preview sides are swapped.
                layoutParams.width = (layoutOrientation % 180 != 0)
                        ? previewSize.height * getHeight() / previewSize.width
                        : previewSize.width * getHeight() / previewSize.height;
                previewView.setLayoutParams(layoutParams);
                // The converter and detector take height by width because frames are rotated
                // clockwise before conversion, which swaps their sides.
                nv21Converter.setSize(previewSize.height, previewSize.width);
                if (faceDetector == null) {
                    faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }
                ToolUtils.logInfo("onCameraOpened: " + displayOrientation + "  " + layoutOrientation + " "
                        + flipHorizontal + " | previewSize = " + previewSize.width + "x" + previewSize.height);
                // Starting the countdown and ring animation here means each attempt begins only
                // once frames can arrive.
                resetDetection();
            }

            @Override
            public void onPreviewFrame(byte[] nv21, Camera camera) {
                // Runs once per timeout: setting countdown to 1 moves the state off (true, 0), so
                // later frames skip this branch until resetDetection.
                if (countdownFinished && countdown == 0) {
                    // 结束检测
                    countdown = 1;
                    stopRingAnimation();
                    // 未检测到人脸
                    imageFrame.setVisibility(GONE);
                    successLayout.setVisibility(GONE);
                    failLayout.setVisibility(VISIBLE);
                    addressText.setText("");
                    nameText.setText("");
                    timeText.setText("");
                    if (callback != null) {
                        callback.onError2();
                        // The spoken failure message is tied to having a callback set.
                        TtsSpeaker.getInstance().speak("本次人脸识别失败");
                    }
                } else if (System.currentTimeMillis() - lastFrameTime > 1500 && !detecting && !stopped && !countdownFinished) {
                    detecting = true;
                    // The unrotated preview width and height go with the frame because
                    // detectAndUploadFace does its own rotation.
                    executor.execute(new DetectTask(nv21, previewSize.width, previewSize.height));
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
        camera = new CameraHelper.CameraBuilder()
                .previewViewSize(new Point(previewView.getMeasuredWidth(),
                        previewView.getMeasuredHeight()))
                .rotation(activity.getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(cameraFacing != null ? cameraFacing : Camera.CameraInfo.CAMERA_FACING_FRONT)
                .isMirror(false)
                .previewOn(previewView)
                .cameraListener(cameraCallback)
                .build();
        // init() builds the camera, and start() follows in onPermissionResult, so onCameraStarted
        // fires only after both.
        camera.init();
    }

    /**
     * 重置检测
     */
    public void resetDetection() {
        countdown = 0;
        countdownFinished = false;
        imageFrame.setVisibility(VISIBLE);
        failLayout.setVisibility(GONE);
        headImage.setVisibility(GONE);
        previewView.setVisibility(VISIBLE);
        successLayout.setVisibility(GONE);
        addressText.setText("");
        nameText.setText("");
        timeText.setText("");
        // Removing the pending tick first keeps a single countdown chain running, even when a
        // reset comes mid-countdown.
        mainHandler.removeCallbacks(countdownRunnable);
        mainHandler.post(countdownRunnable);
        startRingAnimation();
    }

    /**
     * Fresh animations are loaded on each call, so a restart begins both rings from their start
     * angle.
     */
    public void startRingAnimation() {
        // 创建顺时针旋转动画
        Animation clockwiseRotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.clockwise_rotate);
        // 创建逆时针旋转动画
        Animation anticlockwiseRotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.anticlockwise_rotate);
        // 为外圈和内圈添加对应的旋转动画
        outerRing.startAnimation(clockwiseRotateAnimation);
        innerRing.startAnimation(anticlockwiseRotateAnimation);
    }

    /**
     * 停止动画
     */
    private void stopRingAnimation() {
        innerRing.clearAnimation();
        outerRing.clearAnimation();
    }

    /**
     * After shutdownNow the executor rejects new tasks, and setting stopped makes a task that is
     * still running skip its work.
     */
    public void release() {
        mainHandler.removeCallbacks(countdownRunnable);
        delayHandler.removeCallbacks(restartRunnable);

        stopped = true;
        executor.shutdownNow();
        if (camera != null) {
            camera.release();
            camera = null;
        }

    }

    /**
     * Runs on the executor thread; w and h describe the unrotated frame.
     */
    public void detectAndUploadFace(int w, int h, byte[] nv21) {
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        byte[] rotateData = ToolUtils.rotateNv21Clockwise(nv21, w, h);
        Bitmap original = nv21Converter.nv21ToBitmap(rotateData);
        // android.media.FaceDetector only accepts RGB_565 bitmaps, so the converted frame is
        // copied into that format.
        Bitmap bitmap = original.copy(Bitmap.Config.RGB_565, true);

        // The detector is rebuilt at the rotated bitmap's size, replacing the one made in
        // onCameraStarted.
        faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
        int faceCount = faceDetector.findFaces(bitmap, faces);
        ToolUtils.logInfo("AttendanceFaceActivity find face " + faceCount);
        if (faceCount >= 1) {
            FaceDetector.Face face = faces[0];
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            float confidence = face.confidence();
            ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + confidence);
            // A low-confidence face is dropped without setting stopped, so a later frame can be
            // tried in the same attempt.
            if (confidence < 0.3) {
                original.recycle();
                bitmap.recycle();
                return;
            } else {
                // 人脸框
                float eyesDistance = face.eyesDistance();
                Rect faceRect = new Rect();
                // Example: midpoint (300,400) and eye distance 60 give left 210, right 390, top
                // 298 and bottom 520, a 180x222 box around the face.
                faceRect.left = Math.round(midPoint.x - 1.5f * eyesDistance);
                faceRect.right = Math.round(midPoint.x + 1.5f * eyesDistance);
                faceRect.top = Math.round(midPoint.y - 1.7f * eyesDistance);
                faceRect.bottom = Math.round(midPoint.y + 2f * eyesDistance);
                // Clamps the box to the bitmap: a negative left or top becomes 0, and a box that
                // runs past the edge ends at the last pixel.
                if (faceRect.left < 0) {
                    faceRect.left = 0;
                }
                if (faceRect.top < 0) {
                    faceRect.top = 0;
                }
                if (faceRect.width() > bitmap.getWidth() - faceRect.left) {
                    faceRect.right = bitmap.getWidth() - 1;
                }
                if (faceRect.height() > bitmap.getHeight() - faceRect.top) {
                    faceRect.bottom = bitmap.getHeight() - 1;
                }
                ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + faceRect.toString());
                // 缩放裁剪出的人脸
                Matrix matrix = new Matrix();
                // The scale makes the crop 160px wide; the 180x222 example gives a factor of about
                // 0.889 and an output of about 160x197.
                float scale = 160.0f / faceRect.width();
                matrix.postScale(scale, scale);
                Bitmap resultBitmap = Bitmap.createBitmap(bitmap, faceRect.left, faceRect.top,
                        faceRect.width(), faceRect.height(), matrix, false);

                // Blocks further sampling until upload and verification finish; every return path
                // in those methods sets stopped back to false.
                stopped = true;
                // 上传人脸图片
                uploadFaceImage(resultBitmap);

                // 释放内存
                resultBitmap.recycle();

            }
        }

        original.recycle();
        bitmap.recycle();
    }



    @SuppressLint("WrongThread")
    public byte[] bitmapToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    private boolean uploadFaceImage(Bitmap bitmap) {

        // A missing or recycled bitmap ends this turn and allows detection again.
        if (null == bitmap || bitmap.isRecycled()) {
            stopped = false; // start a new turn checking
            return false;
        }

        byte[] imageData = bitmapToJpeg(bitmap);

        // A blocking upload on the worker thread; an empty reply or a result without a network URL
        // reopens detection.
        HttpUtils httpUtils = new HttpUtils(URLManager.Upload_File_Binary.action);
        String jsonResult = httpUtils.uploadBytesSync(URLManager.Upload_File_Binary.action,
                imageData,
                "temp_attendance_face.jpg",
                "tmp");
        if (TextUtils.isEmpty(jsonResult)) {
            stopped = false;
            return false;
        }

        uploadResult = (UploadFileResult) JsonFormat.decodeJsonFormat(jsonResult, UploadFileResult.class);
        if (uploadResult == null || TextUtils.isEmpty(uploadResult.getNetworkUrl())) {
            stopped = false;
            return false;
        }

        // do face comparison
        return verifyFace(uploadResult.getNetworkUrl());
    }

    /**
     * Sends the uploaded image URL, educationId and the GPS address and coordinates from UserInfo
     * as JSON, and waits for the reply on the worker thread.
     */
    private boolean verifyFace(String faceImageUrl) {
        JSONObject jsonObject = new JSONObject();
        ToolUtils.putJsonString(jsonObject, "img", faceImageUrl);
        ToolUtils.putJsonString(jsonObject, "educationId", educationId);
        ToolUtils.putJsonString(jsonObject, "address", UserInfo.getInstance().getGpsData().address);
        ToolUtils.putJsonString(jsonObject, "lat", Double.toString(UserInfo.getInstance().getGpsData().lat));
        ToolUtils.putJsonString(jsonObject, "lon", Double.toString(UserInfo.getInstance().getGpsData().lng));
        String param = JsonFormat.encodeJsonFormat(jsonObject);
        HttpUtils httpUtils = new HttpUtils(URLManager.Safe_Education_Face_Recognition.action);
        String result = httpUtils.postApiSync(URLManager.Safe_Education_Face_Recognition.action, param);
        SimpleResult simpleResult = SimpleResult.init(result);

        if (TextUtils.isEmpty(result)) {
            TtsSpeaker.getInstance().speak("本次人脸识别失败");
            stopped = false;
            return false;
        }

        List<SateFaceComparisonBean> attendanceFaceInfoList =
                JsonFormat.decodeArrayData(simpleResult.getData(), SateFaceComparisonBean.class);

        // On a match the callback runs on the worker thread, and the UI update is posted to the
        // main thread; the result is used only when a callback is set and the activity is not
        // finishing.
        if (null != attendanceFaceInfoList && attendanceFaceInfoList.size() > 0) {
            if (null != callback && !activity.isFinishing()) {
                callback.onFaceMatched(attendanceFaceInfoList, faceImageUrl);

                if (!activity.isFinishing()) {
                    // 显示成功
                    activity.runOnUiThread(() -> {
                        showResult(attendanceFaceInfoList, faceImageUrl);
                    });
                }
            }
        } else {
            ToastHelper.showToast("没有获取到人员信息");
        }

        // Detection reopens whether or not a match was found; with no match, sampling goes on
        // while the countdown runs.
        stopped = false;

        return false;
    }

    /**
     * Runs on the UI thread. It shows the first match's name and roles, the current address and
     * time, and the uploaded face image, and it hides the live preview.
     */
    private void showResult(List<SateFaceComparisonBean> attendanceFaceInfoList, String faceImageUrl) {
        nameText.setText(attendanceFaceInfoList.get(0).getRealName() + "/" + attendanceFaceInfoList.get(0).getRoleNames());
        addressText.setText(UserInfo.getInstance().getGpsData().address);
        timeText.setText(DateUtils.getNowDateTime());
        successLayout.setVisibility(VISIBLE);
        headImage.setVisibility(VISIBLE);
        previewView.setVisibility(GONE);
        GlideImageLoader.getInstance(context).load(headImage, faceImageUrl);
        imageFrame.setVisibility(GONE);
        failLayout.setVisibility(GONE);
        stopRingAnimation();
        // Stopping the countdown and setting (true, 1) keeps onPreviewFrame from showing failure
        // or starting detection until restartRunnable resets.
        mainHandler.removeCallbacks(countdownRunnable);
        countdownFinished = true;
        countdown  = 1;
        delayHandler.post(restartRunnable);
    }

    private class DetectTask implements Runnable {

        private byte[] imageData;
        private int width;
        private int height;

        /**
         * With null data the fields stay unset, and run() then skips detection but still clears
         * detecting.
         */
        private DetectTask(byte[] data, int w, int h) {
            if (null == data) {
                return;
            }

            imageData = data;
            width = w;
            height = h;
        }

        @Override
        public void run() {
            if (null != imageData && !stopped) {
                detectAndUploadFace(width, height, imageData);
            }

            // detecting is cleared on every path, so the next eligible frame can be queued.
            detecting = false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * onFaceMatched is called from the executor thread, and onError2 is called from onPreviewFrame
     * when an attempt times out.
     */
    public interface FaceComparisonCallback {
        void onFaceMatched(List<SateFaceComparisonBean> faceInfo, String faceUrl);
        void onError2();
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Sent in the verification request, so it must be set before a face is detected.
     */
    public void setEducationId(String educationId) {
        this.educationId = educationId;
    }

    public void setFaceComparisonCallBack(FaceComparisonCallback callback){
        this.callback = callback;
    }
}
