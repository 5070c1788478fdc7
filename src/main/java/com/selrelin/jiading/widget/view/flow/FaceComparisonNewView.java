/*
 * Shows a camera preview inside two counter-rotating rings and turns preview frames into an
 * uploaded face photo. After the first layout pass it asks for camera permission, opens the camera
 * through CameraHelper and starts a one-second tick. Each frame that passes the warm-up and state
 * checks goes to a single background thread, which rotates it, finds one face, crops and scales
 * it, JPEG-encodes it and uploads it synchronously. The flags detecting, isStopped and
 * detectPaused are shared between the camera callback and that thread and decide which frames get
 * processed. release() stops the tick, the worker thread and the camera.
 */
package com.selrelin.jiading.widget.view.flow;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.NV21ToBitmap;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose.DiscloseNewRollCallActivity;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.camera.CameraHelper;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FaceComparisonNewView extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so every instance posts its tick on the same handler; release() removes only this
     * instance's runnable.
     */
    private static Handler mainHandler = new Handler();
    private TextureView texturePreview;
    private ImageView outerRingView;
    private ImageView innerRingView;
    private TextView tipsView;
    private ImageView previewImageView;
    private TextView resultView;
    private int cameraId = -1;
    private boolean detectPaused = false; // 人脸检测暂停
    /**
     * 每秒累加的计数值
     */
    private int elapsedSeconds = 0;
    /**
     * Set on the camera callback before a frame is queued and cleared when the task finishes, so
     * at most one frame waits or runs at a time.
     */
    private volatile boolean detecting = false;
    private Camera.Size previewSize; //预览尺寸
    /**
     * Set true once a face is cropped; every return of uploadFace and onFaceUploaded sets it back
     * to false, so detection resumes after each upload attempt.
     */
    private volatile boolean isStopped = false;  //拍照  识别  过程中为true
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Activity activity;
    private CameraHelper cameraHelper;
    private NV21ToBitmap nv21Converter;//转换bitmap
    private FaceDetector faceDetector;
    private UploadFileResult uploadResult;
    /**
     * Start of the 1500 ms warm-up during which onPreviewFrame ignores frames.
     */
    private long cameraOpenTime;
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};
    private Context context;
    private Runnable tickRunnable;
    /**
     * One worker thread, so frames are analysed one at a time, off the thread that delivers
     * preview frames.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Integer cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private FaceComparisonCallBack faceComparisonCallBack;
    private WalkOffFaceComparisonCallBack walkOffCallBack;

    private ConfirmDialog confirmDialog;

    public FaceComparisonNewView(Context context) {
        this(context, null);
    }

    public FaceComparisonNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceComparisonNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        // Views are inflated first because initComponents attaches its layout listener to
        // texturePreview.
        initViews();
        initComponents();
    }

    private void initViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.face_comparison_view, this);
        texturePreview = findViewById(R.id.texture_preview);
        outerRingView = findViewById(R.id.iv_outer_ring);
        innerRingView = findViewById(R.id.iv_inner_ring);
        tipsView = findViewById(R.id.tv_tips);
        previewImageView = findViewById(R.id.iv_preview);
        resultView = findViewById(R.id.tv_result);
    }

    private void initComponents() {
        nv21Converter = new NV21ToBitmap(activity);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself makes the permission request run only once; waiting for layout
                // means openCamera can read the preview's measured size.
                texturePreview.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                requestPermissions();
            }
        };
        texturePreview.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Counts ticks and clears any detection pause each second, then reposts itself, so
                // the chain runs until removeCallbacks in release or startCountdown.
                elapsedSeconds++;

                detectPaused = false;
                mainHandler.postDelayed(this, 1000);
                ToolUtils.logInfo(" 结果 " + elapsedSeconds);

            }
        };

    }


    @Override
    public void onClick(View v) {
    }

    /**
     * 申请相机权限
     */
    private void requestPermissions() {

        // The host context must be a FragmentActivity for this cast to succeed.
        PermissionRequest2.with((FragmentActivity) activity)
                .permissions(cameraPermissions)
                .explain((permissionDeniedInfo, permissionList, isPermanentlyDenied) -> {
                    onPermissionDenied(permissionDeniedInfo, permissionList, isPermanentlyDenied);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    onPermissionResult(allGranted, grantedList, deniedList);
                });
    }

    private static void onPermissionDenied(PermissionDeniedInfo permissionDeniedInfo, List permissionList, boolean isPermanentlyDenied) {
        ToastHelper.showToast("请允许权限申请，否则无法使用人脸识别功能");
    }

    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        // On partial or full denial nothing else happens here; the camera stays closed and no
        // frames arrive.
        if (allGranted) {
            openCamera();

            if (null != cameraHelper){
                // init() in openCamera builds the camera before start() begins the preview.
                cameraHelper.start();
            }

        }
    }

    /**
     * 开启相机
     */
    private void openCamera() {
        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        CameraCallback cameraCallback = new CameraCallback() {

            @Override
            public void onCameraStarted(final Camera camera, int cameraId, int rotation, boolean horizontalFlip) {
                // Read by onPreviewFrame to skip frames from the first 1.5 seconds after the
                // camera starts.
                cameraOpenTime = System.currentTimeMillis();
                Camera.Parameters parameters = camera.getParameters();
                previewSize = parameters.getPreviewSize();
                ViewGroup.LayoutParams params = texturePreview.getLayoutParams();
                params.height = getHeight();
                // Keeps the preview aspect ratio at full view height. For example, a 1280x720
                // preview in a 1920 px tall view gives a width of 1280 * 1920 / 720 = 3413.
                // When frames are rotated by 90 or 270 degrees, the preview sides are swapped.
                params.width = (rotation % 180 != 0)
                        ? previewSize.height * getHeight() / previewSize.width
                        : previewSize.width * getHeight() / previewSize.height;
                texturePreview.setLayoutParams(params);


                //设置一下转换器的大小
                nv21Converter.setSize(previewSize.height, previewSize.width);
                //face检测器
                if (faceDetector == null) {
                    // Sized height by width, like the converter just above, because detectFace
                    // rotates each frame a quarter turn before converting it; detectFace also
                    // replaces this detector on every frame with one sized from the bitmap.
                    faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }

                ToolUtils.logInfo("onCameraOpened: " + cameraId + "  " + rotation + " " + horizontalFlip + " | previewSize = " + previewSize.width + "x" + previewSize.height);

                // Starting the tick and ring animations here ties them to the moment the preview
                // actually runs.
                startCountdown();
            }

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                //###第一步 暂停人脸识别 弹窗确定签到
                if (detectPaused  && !confirmDialog.isShowing() && elapsedSeconds == 0) {
                    // Moving elapsedSeconds off zero before showing the dialog keeps this branch
                    // from firing again on the next frame.
                    elapsedSeconds++;
                    stopAnimations();
                    confirmDialog.show();
                    return;
                }

                // A frame is queued only when the 1.5-second warm-up has passed, no frame is in
                // flight, no face is being uploaded and detection is not paused; all other frames
                // are dropped.
                if (System.currentTimeMillis() - cameraOpenTime > 1500L && !detecting && !isStopped && !detectPaused) {
                    // Set here, before execute, so frames arriving while the task is still queued
                    // are already skipped.
                    detecting = true;
                    executor.execute(new FaceDetectTask(data, previewSize.width, previewSize.height));
                }
            }

            @Override
            public void onPreviewStopped() {
                DebugLog.debug("onCameraClosed");
            }

            @Override
            public void onError(Exception e) {
                DebugLog.error("onCameraError " + e.getMessage());
            }
        };

        cameraHelper = new CameraHelper.CameraBuilder()
                .previewViewSize(new Point(texturePreview.getMeasuredWidth(), texturePreview.getMeasuredHeight()))
                .rotation(activity.getWindowManager()
                        .getDefaultDisplay()
                        .getRotation())
                .specificCameraId(cameraFacing != null ? cameraFacing : 1)
                .isMirror(false)
                .previewOn(texturePreview)
                .cameraListener(cameraCallback)
                .build();

        // Only builds the camera; onPermissionResult calls start() afterwards to begin the preview
        // and callbacks.
        cameraHelper.init();


    }

    /**
     * 启动动画
     */
    private void startCountdown() {
        // Removing first stops a second camera start from running two tick chains at once.
        mainHandler.removeCallbacks(tickRunnable);
        mainHandler.post(tickRunnable);
        startRotateAnimations();
    }

    /**
     * 开始旋转
     */
    private void startRotateAnimations() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.clockwise_rotate);
        Animation rotateCounterAnimation = AnimationUtils.loadAnimation(activity, R.anim.anticlockwise_rotate);
        outerRingView.startAnimation(rotateAnimation);
        innerRingView.startAnimation(rotateCounterAnimation);
    }

    /**
     * 停止动画
     */
    private void stopAnimations() {
        innerRingView.clearAnimation();
        outerRingView.clearAnimation();
    }

    /**
     * 结束释放
     */
    public void release() {
        mainHandler.removeCallbacks(tickRunnable);
        isStopped = true;
        // Interrupts a running detection and drops queued ones; the executor is never recreated,
        // so this instance cannot detect again after release.
        executor.shutdownNow();
        if (null != cameraHelper){
            cameraHelper.release();
            cameraHelper = null;
        }

    }

    /**
     * 找到人脸
     */
    public void detectFace(int width, int height, byte[] data) {
        // Room for one face, matching the detector's maximum of one.
        FaceDetector.Face[] faces = new FaceDetector.Face[1];

        byte[] rotatedData;
        // Runs on the executor thread; rotation swaps the frame's width and height, which is why
        // the converter and detector are sized height by width.
        rotatedData = ToolUtils.rotateNv21Clockwise(data, width, height);


        Bitmap bitmap = nv21Converter.nv21ToBitmap(rotatedData);
        // android.media.FaceDetector only accepts RGB_565 bitmaps whose size matches the detector,
        // hence the copy and the detector rebuilt from this copy's dimensions.
        Bitmap bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, true);
        //每次重新创建检测器
        faceDetector = new FaceDetector(bitmap565.getWidth(), bitmap565.getHeight(), 1);
        // Returns how many faces were found, here 0 or 1; with 0 the code falls through and only
        // recycles the two bitmaps.
        int findFaceN = faceDetector.findFaces(bitmap565, faces);

        ToolUtils.logInfo("AttendanceFaceActivity find face " + findFaceN);

        // 根据检测到的脸数进行分支操作
        if (findFaceN >= 1) {
            FaceDetector.Face face = faces[0];

            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);//得到两个眼睛连线的中点（类似鼻子的位置）
            // 0 <= confidence < 1
            float confidence = face.confidence();

            ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + confidence);

            // Weak detections below 0.3 are dropped and the next frame is tried, since isStopped
            // was never set.
            if (confidence < 0.3) {
                bitmap.recycle();
                bitmap565.recycle();
                return;
            } else {

                float eyesDis = face.eyesDistance();
                Rect cropRect = new Rect();
                // The box spans 1.5 eye distances each side, 1.7 above and 2.0 below the eye
                // midpoint; for a midpoint of (200, 300) and an eye distance of 40 it is left 140,
                // right 260, top 232, bottom 380, which is 120 by 148.
                cropRect.left = Math.round(midPoint.x - 1.5f * eyesDis);
                cropRect.right = Math.round(midPoint.x + 1.5f * eyesDis);
                cropRect.top = Math.round(midPoint.y - 1.7f * eyesDis);
                cropRect.bottom = Math.round(midPoint.y + 2.0f * eyesDis);

                /**
                 * 预防截取出来的框 超出原图的范围，数组索引越界。
                 */
                if (cropRect.left < 0) {
                    cropRect.left = 0;
                }
                if (cropRect.top < 0) {
                    cropRect.top = 0;
                }
                if (cropRect.width() > bitmap565.getWidth()-cropRect.left){
                    // Clamps the box to the bitmap; for a 480-wide bitmap with left 400 and right
                    // 520, the width of 120 exceeds 80, so right becomes 479 and the width 79,
                    // keeping createBitmap inside the source.
                    cropRect.right = bitmap565.getWidth()-1;
                }
                if (cropRect.height() > bitmap565.getHeight() - cropRect.top) {
                    cropRect.bottom = bitmap565.getHeight() - 1;
                }


                ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + cropRect.toString());

                Matrix matrix = new Matrix();
                // Scales the crop to about 160 px wide; the 120 by 148 example becomes 160 by
                // about 197.
                float scale = 160.0f / cropRect.width();
                matrix.postScale(scale, scale);
                Bitmap dstBmp = Bitmap.createBitmap(bitmap565, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), matrix, false);
                //进行中
                isStopped = true;

                // Blocks this worker thread until the upload finishes, so no other frame is
                // analysed meanwhile.
                uploadFace(dstBmp);
                dstBmp.recycle();
            }

        }

        bitmap.recycle();
        bitmap565.recycle();

    }

    @SuppressLint("WrongThread")
    public byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 80; called from the executor thread through uploadFace.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

        return bos.toByteArray();
    }

    /**
     * 上传照片
     */
    private boolean uploadFace(Bitmap bitmap) {
        // Each early return both clears isStopped, letting detection resume, and yields false.
        if (bitmap == null || bitmap.isRecycled()) return isStopped = false;
        byte[] byteArray = toJpegBytes(bitmap);
        // Synchronous network call on the executor thread; an empty response counts as a failed
        // upload.
        String resultUri = new HttpUtils(URLManager.Upload_File_Binary.action).uploadBytesSync(URLManager.Upload_File_Binary.action, byteArray, "temp_attendance_face.jpg", "tmp");
        if (TextUtils.isEmpty(resultUri)) return isStopped = false;

        uploadResult = (UploadFileResult) JsonFormat.decodeJsonFormat(resultUri, UploadFileResult.class);
        ToolUtils.logInfo("AttendanceFaceActivity find face confidenceAAAAAAAAAAA");
        // A result without a local URL is treated as a failed upload.
        if (uploadResult == null || TextUtils.isEmpty(uploadResult.getLocalUrl())) return isStopped = false;

        // Passes the network URL as the face URL and the local URL beside it.
        return onFaceUploaded(uploadResult.getNetworkUrl(), uploadResult.getLocalUrl());
    }

    /**
     * 上传照片成功时   走签到流程
     */
    private boolean onFaceUploaded(String faceUrl, String localUrl) {
        JSONObject faceJO = new JSONObject();
        ToolUtils.putJsonString(faceJO, "img", faceUrl);

        JsonFormat.encodeJsonFormat(faceJO);

        // The callback is delivered only when the host is DiscloseNewRollCallActivity and a
        // listener was set; it runs on the executor thread, so any UI work inside it has to be
        // posted to the main thread.
        if (activity instanceof DiscloseNewRollCallActivity && walkOffCallBack != null) {
            walkOffCallBack.onWalkOffFaceResult(localUrl, faceUrl);
            return isStopped = false;
        }
        // Either way isStopped is cleared and the result is false.
        return isStopped = false;
    }

    /**
     * 人脸检测
     */
    private class FaceDetectTask implements Runnable {

        private byte[] data;
        private int width;
        private int height;

        private FaceDetectTask(byte[] data, int width, int height) {
            // With null data the fields keep their defaults and run() only clears the detecting
            // flag.
            if (data == null) {
                return;
            }
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // Checks isStopped again because release() or an upload may have set it after this
            // frame was queued.
            if (data != null && !isStopped) {
                detectFace(width, height, data);
            }
            // Cleared on both paths so the next frame can be queued.
            detecting = false;
        }
    }

    public interface FaceComparisonCallBack {
    }

    public void setFaceComparisonCallBack(FaceComparisonCallBack faceComparisonCallBack) {
        this.faceComparisonCallBack = faceComparisonCallBack;
    }

    public interface WalkOffFaceComparisonCallBack {
        /**
         * Receives the local URL first and the network URL second, as passed by onFaceUploaded.
         */
        void onWalkOffFaceResult(String localUrl, String url);

    }

    /**
     * Needed for the face result to reach the host; without it the upload still happens but the
     * URLs are not delivered.
     */
    public void setWalkOffFaceComparisonCallBack(WalkOffFaceComparisonCallBack faceComparisonCallBack) {
        this.walkOffCallBack = faceComparisonCallBack;
    }
}
