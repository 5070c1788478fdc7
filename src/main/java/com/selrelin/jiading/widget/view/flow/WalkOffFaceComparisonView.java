/*
 * Runs a timed face-recognition screen: camera start waits until the preview is laid out and
 * camera permission is granted, and then CameraHelper streams preview frames. Frames go one at a
 * time to a single-thread executor. There detectFace finds a face with android.media.FaceDetector,
 * crops and scales it, and uploadFace and compareFace send it to the server synchronously. The
 * volatile flags detecting and matched gate this pipeline across the camera callback and the
 * worker thread. A UI-handler timer sets resultReady after maxCount one-second ticks, which ends
 * the attempt as a failure. Results leave through FaceComparisonCallback or WalkOffCallback,
 * chosen by which activity hosts the view.
 */
package com.selrelin.jiading.widget.view.flow;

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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.PermissionExplainWithFlagCallback;
import com.selrelin.jiading.callback.PermissionResultCallback;
import com.selrelin.jiading.model.attendmanage.NV21ToBitmap;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.personmanage.captain.WalkOffFaceComparisonActivity;
import com.selrelin.jiading.ui.activity.personmanage.classeducate.ClassCallNameActivity;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.camera.CameraHelper;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class WalkOffFaceComparisonView extends LinearLayout implements View.OnClickListener {
    /**
     * Static handler shared by all instances that drives resultTimer; the timer is posted and
     * removed only through it.
     */
    private static Handler uiHandler = new Handler();
    /**
     * Number of timer ticks before the timeout. The first tick runs at once and later ones come
     * one second apart, so the eighth tick lands about seven seconds after the camera starts.
     */
    private final int maxCount = 8;
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    private Activity activity;
    private Context context;

    private TextureView previewTexture;
    private ImageView outerRing;
    private ImageView innerRing;
    private TextView tipsText;
    private ImageView previewImage;
    private TextView resultText;
    private LinearLayout failLayout;

    private CameraHelper camera;
    private int cameraId = -1;

    /**
     * Set by resultTimer at the timeout; it blocks new detections and makes the next preview frame
     * show the failure layout.
     */
    private boolean resultReady = false;

    /**
     * Tick count. It is reset to 0 at the timeout and then set to 1 by onPreviewFrame, so the
     * failure layout is shown once per timeout.
     */
    private int countdown = 0;

    private Camera.Size previewSize;
    /**
     * Set only in onCameraStarted, so it holds detection back for the first 1.5 seconds after the
     * camera starts.
     */
    private long lastFrameTime;
    /**
     * True while a FaceDetectTask is queued or running, so at most one frame is analysed at a
     * time.
     */
    private volatile boolean detecting = false;
    /**
     * True from the moment a face is cropped until upload and comparison return; it blocks new
     * detections in the meantime.
     */
    private volatile boolean matched = false;
    private FaceDetector faceDetector;

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private NV21ToBitmap nv21Converter;

    private UploadFileResult uploadResult;
    /**
     * Used as the specific camera id; while it is non-null, id 0 is requested instead of the
     * CAMERA_FACING_FRONT fallback.
     */
    private Integer cameraFacing = 0;

    private FaceComparisonCallback comparisonCallback;
    private WalkOffCallback walkOffCallback;

    private ConfirmDialog failDialog;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Runnable resultTimer;

    public WalkOffFaceComparisonView(Context context) {
        this(context, null);
    }

    public WalkOffFaceComparisonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkOffFaceComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }

        initViews();
        initListeners();
    }

    @Override
    public void onClick(View view) {

    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.walk_off_face_comparison_view, this);
        previewTexture = findViewById(R.id.texture_preview);
        outerRing = findViewById(R.id.iv_outer_ring);
        innerRing = findViewById(R.id.iv_inner_ring);
        tipsText = findViewById(R.id.tv_tips);
        previewImage = findViewById(R.id.iv_preview);

        resultText = findViewById(R.id.tv_result);
        failLayout = findViewById(R.id.lin_fail);
    }

    private void initListeners() {
        nv21Converter = new NV21ToBitmap(activity);

        failDialog = new ConfirmDialog(activity, "本次人脸识别失败",
                ToolUtils.getStringRes(activity, R.string.action_ok), "重新识别");
        failDialog.setCanceledOnTouchOutside(false);
        failDialog.setCancelable(false);
        failDialog.setCancelTextColor(0XFF333333);

        // The camera needs the preview's measured size, so permission and camera start wait for
        // the first layout pass; the listener removes itself so this happens once.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                requestPermission();
            }
        };
        previewTexture.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Trace: tick 1 runs at once, ticks 2 to 7 each re-post after 1000 ms, and tick 8 resets
        // countdown to 0, sets resultReady and stops re-posting.
        resultTimer = new Runnable() {
            @Override
            public void run() {
                WalkOffFaceComparisonView.this.countdown++;
                if (WalkOffFaceComparisonView.this.countdown == maxCount) {
                    WalkOffFaceComparisonView.this.countdown = 0;
                    WalkOffFaceComparisonView.this.resultReady = true;
                } else {
                    WalkOffFaceComparisonView.this.resultReady = false;
                    WalkOffFaceComparisonView.uiHandler.postDelayed(this, 1000);
                }

                ToolUtils.logInfo(" 结果 " + WalkOffFaceComparisonView.this.countdown);
            }
        };
    }

    /**
     * 根据permission相关的条件进行动态授权
     */
    private void requestPermission() {
        // The context is cast to FragmentActivity, so the view has to be hosted in one.
        PermissionRequest2.with((FragmentActivity) context).permissions(CAMERA_PERMISSIONS)
                .explainReason((PermissionExplainWithFlagCallback) (deniedInfo, deniedList, isPermanentDenied) -> WalkOffFaceComparisonView.onPermissionDenied(deniedInfo, deniedList, isPermanentDenied))
                .request((PermissionResultCallback) (granted, deniedList, requestList) -> WalkOffFaceComparisonView.this.onPermissionResult(granted, deniedList, requestList));
    }

    /**
     * Called when the permission needs explaining; it only shows a toast.
     */
    private static void onPermissionDenied(PermissionDeniedInfo deniedInfo, List deniedList, boolean isPermanentDenied) {
        ToastHelper.showToast("请允许权限申请，否则无法使用人脸识别功能");
    }

    /**
     * Only a full grant goes on: startCamera builds the camera and it is started here. A denial
     * starts nothing.
     */
    private void onPermissionResult(boolean allGranted, List grantResults, List deniedList) {
        if (allGranted) {
            startCamera();
            if (camera != null) {
                camera.start();
            }
        }
    }

    private void startCamera() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        CameraCallback cameraCallback = new CameraCallback() {
            @Override
            public void onCameraStarted(Camera camera, int cameraId, int displayOrientation, boolean mirror) {
                WalkOffFaceComparisonView.this.lastFrameTime = System.currentTimeMillis();
                // Frames are rotated clockwise before conversion, so the converter and the
                // detector take height and width swapped.
                WalkOffFaceComparisonView.this.previewSize = camera.getParameters().getPreviewSize();              // 预览尺寸
                WalkOffFaceComparisonView.this.nv21Converter.setSize(previewSize.height, previewSize.width);
                if (WalkOffFaceComparisonView.this.faceDetector == null) {
                    WalkOffFaceComparisonView.this.faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }
                ToolUtils.logInfo("onCameraOpened: " + cameraId + "  " + displayOrientation + " " + mirror + " | previewSize = " + previewSize.width + "x" + previewSize.height);

                // Timing and the ring animation start only once frames can arrive.
                startCountdown();

            }

            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {


                // Runs once per timeout. countdown is 0 only right after the timer's last tick,
                // and setting it to 1 here stops this branch from repeating, while resultReady
                // blocks the detection branch.
                if (resultReady && !failDialog.isShowing() && countdown == 0) {
                    countdown = 1;
                    stopRingAnimation();
                    setResultIsVisible(true);
                    TtsSpeaker.getInstance().speak("本次人脸识别失败");
                } else {
                    // Hands a frame to the worker only after the start delay, when no task is
                    // running, no upload is in progress and the attempt has not timed out.
                    if (System.currentTimeMillis() - lastFrameTime > 1500 && !detecting && !matched && !resultReady) {
                        detecting = true;
                        executor.execute(new WalkOffFaceComparisonView.FaceDetectTask(bytes, previewSize.width, previewSize.height));
                    }
                }
            }

            @Override
            public void onPreviewStopped() {
                DebugLog.debug("onCameraClosed");
            }

            @Override
            public void onError(Exception e) {
                DebugLog.debug("onCameraError " + e.getMessage());
            }
        };

        // The preview size comes from the measured TextureView, so this has to run after layout.
        camera = new CameraHelper.CameraBuilder()
                .previewViewSize(new Point(previewTexture.getMeasuredWidth(), previewTexture.getMeasuredHeight()))
                .rotation(activity.getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(cameraFacing != null ? cameraFacing : Camera.CameraInfo.CAMERA_FACING_FRONT)
                .isMirror(false)
                .previewOn(previewTexture)
                .cameraListener(cameraCallback)
                .build();
        camera.init();
    }


    /**
     * true ends the attempt on screen and reports onRecognitionFailed; false restores the rings
     * and tips but does not restart the timer, which startCountdown does.
     */
    public void setResultIsVisible(boolean isVisible) {
        if (isVisible) {
            WalkOffFaceComparisonView.this.failLayout.setVisibility(VISIBLE);
            WalkOffFaceComparisonView.this.innerRing.setVisibility(GONE);
            WalkOffFaceComparisonView.this.outerRing.setVisibility(GONE);
            tipsText.setVisibility(GONE);

            if (walkOffCallback != null) {
                walkOffCallback.onRecognitionFailed();
            }

        } else {
            failLayout.setVisibility(GONE);
            this.innerRing.setVisibility(VISIBLE);
            this.outerRing.setVisibility(VISIBLE);
            tipsText.setVisibility(VISIBLE);
        }
    }

    /**
     * Removing first keeps a single chain of ticks when this is called again; countdown is not
     * reset here.
     */
    public void startCountdown() {
        uiHandler.removeCallbacks(resultTimer);
        uiHandler.post(resultTimer);
        startRingAnimation();
    }

    private void startRingAnimation() {
        Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.clockwise_rotate);
        Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.anticlockwise_rotate);
        outerRing.startAnimation(animation1);
        innerRing.startAnimation(animation2);
    }

    private void stopRingAnimation() {
        innerRing.clearAnimation();
        outerRing.clearAnimation();
    }

    /**
     * Runs on the worker thread: it rotates and converts the frame and looks for one face.
     * FaceDetector needs an RGB_565 bitmap whose size matches the detector, hence the copy and a
     * fresh detector for each frame.
     */
    public void detectFace(int previewWidth, int previewHeight, byte[] data) {
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        byte[] yuv = ToolUtils.rotateNv21Clockwise(data, previewWidth, previewHeight);
        Bitmap bitmap = nv21Converter.nv21ToBitmap(yuv);

        Bitmap originBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        faceDetector = new FaceDetector(originBitmap.getWidth(), originBitmap.getHeight(), 1);
        int faceCount = faceDetector.findFaces(originBitmap, faces);
        ToolUtils.logInfo("AttendanceFaceActivity find face " + faceCount);

        if (faceCount >= 1) {
            FaceDetector.Face face = faces[0];
            PointF midFacePoint = new PointF();
            face.getMidPoint(midFacePoint);
            float trust = face.confidence();
            ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + trust);
            // Faces below 0.3 confidence are dropped; matched stays false, so a later frame can
            // try again.
            if (trust < 0.3) {
                bitmap.recycle();
                originBitmap.recycle();
                return;
            }
            float eyeDistance = face.eyesDistance();
            Rect faceRect = new Rect();

            // Crop box around the face midpoint, sized by eye distance: 3 eye distances across,
            // 1.7 above and 2 below. Example: midpoint (240,320) and eye distance 60 give left
            // 150, right 330, top 218 and bottom 440, a 180 x 222 box.
            faceRect.left = Math.round(midFacePoint.x - 1.5f * eyeDistance);
            faceRect.right = Math.round(midFacePoint.x + 1.5f * eyeDistance);
            faceRect.top = Math.round(midFacePoint.y - 1.7f * eyeDistance);
            faceRect.bottom = Math.round(midFacePoint.y + eyeDistance * 2f);


            // Edges are clamped to the bitmap; moving left or top to 0 keeps right and bottom
            // where they are, so the box shrinks instead of shifting.
            if (faceRect.left < 0) {
                faceRect.left = 0;
            }
            if (faceRect.top < 0) {
                faceRect.top = 0;
            }
            if (faceRect.width() > (originBitmap.getWidth() - faceRect.left)) {
                faceRect.right = originBitmap.getWidth() - 1;
            }
            if (faceRect.height() > (originBitmap.getHeight() - faceRect.top)) {
                faceRect.bottom = originBitmap.getHeight() - 1;
            }
            ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + faceRect.toString());

            final Matrix matrix = new Matrix();
            // Scales the crop to 160 pixels wide and keeps its aspect; the 180 x 222 example
            // becomes about 160 x 197.
            final float scale = 160.0f / faceRect.width();
            matrix.postScale(scale, scale);

            Bitmap face160Bitmap = Bitmap.createBitmap(originBitmap, faceRect.left, faceRect.top, faceRect.width(), faceRect.height(), matrix, false);
            // Set before the synchronous upload so that no other frame starts a detection while
            // the request runs.
            matched = true;
            uploadFace(face160Bitmap);


            // By the time the upload returns it has already compressed this bitmap, so it can be
            // recycled here.
            face160Bitmap.recycle();
        }
        bitmap.recycle();
        originBitmap.recycle();

    }

    @SuppressLint("WrongThread")
    public byte[] toJpegBytes(Bitmap mBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 80, kept in memory for the binary upload.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * Runs on the worker thread and blocks on the network. Each failure path clears matched so the
     * next frame can retry; a result with a local URL goes on to comparison with its network URL.
     */
    private boolean uploadFace(Bitmap faceBitmap) {
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            byte[] jpegBytes = toJpegBytes(faceBitmap);
            int uploadUrl = URLManager.Upload_File_Binary.action;
            HttpUtils httpUtils = new HttpUtils(uploadUrl);
            String data = httpUtils.uploadBytesSync(uploadUrl, jpegBytes,
                    "temp_attendance_face.jpg", "tmp");
            if (TextUtils.isEmpty(data)) {
                matched = false;
                return false;
            }
            uploadResult = (UploadFileResult) JsonFormat.decodeJsonFormat(data, UploadFileResult.class);
            if (uploadResult != null && !TextUtils.isEmpty(uploadResult.getLocalUrl())) {
                return compareFace(uploadResult.getNetworkUrl());
            } else {
                matched = false;
                return false;
            }
        } else {
            matched = false;
            return false;
        }
    }

    /**
     * Picks the endpoint by the host activity's type; with any other host no request is sent and
     * matched is simply cleared.
     */
    private boolean compareFace(String uploadUrl) {
        JSONObject body = new JSONObject();
        if (activity instanceof ClassCallNameActivity) {
            ToolUtils.putJsonString(body, "img", uploadUrl);
            String requestData = JsonFormat.encodeJsonFormat(body);
            // One-to-many search with the uploaded image URL under "img"; the first returned match
            // gets both upload URLs copied onto it.
            int url = URLManager.Face_One_To_Many.action;

            HttpUtils httpUtils = new HttpUtils(url);
            String result = httpUtils.postApiSync(url, requestData);
            SimpleResult simpleResult = SimpleResult.init(result);
            if (TextUtils.isEmpty(result)) {
                TtsSpeaker.getInstance().speak("本次人脸识别失败");
                matched = false;
                return false;
            }
            List<FaceMatchItem> matches = JsonFormat.decodeArrayData(simpleResult.getData(), FaceMatchItem.class);
            if (matches != null && matches.size() >= 1) {
                if (uploadResult != null) {
                    matches.get(0).setLocalUrl(uploadResult.getLocalUrl());
                    matches.get(0).setNetworkUrl(uploadResult.getNetworkUrl());
                }
                // This code runs on the worker thread, so the label change is posted to the UI
                // thread; onMatched below is still called on the worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultText.setText(matches.get(0).name + "    识别成功");
                    }
                });

                if (comparisonCallback != null) {
                    comparisonCallback.onMatched(matches.get(0));
                }
            }

        } else if (activity instanceof WalkOffFaceComparisonActivity) {
            ToolUtils.putJsonString(body, "img", uploadUrl);
            // orgId is sent as an empty string, and the raw SimpleResult goes to onResult on the
            // worker thread without further checks here.
            ToolUtils.putJsonString(body, "orgId", "");
            String requestData = JsonFormat.encodeJsonFormat(body);
            int url = URLManager.Walk_Off_Face.action;

            HttpUtils httpUtils = new HttpUtils(url);
            String result = httpUtils.postApiSync(url, requestData);
            SimpleResult simpleResult = SimpleResult.init(result);
            if (TextUtils.isEmpty(result)) {
                TtsSpeaker.getInstance().speak("本次人脸识别失败");
                matched = false;
                return false;
            }
            if (walkOffCallback != null) {
                walkOffCallback.onResult(simpleResult);
            }
        }

        // 允许下一次识别
        matched = false;
        return false;
    }

    public void setFaceComparisonCallBack(FaceComparisonCallback comparisonCallBack) {
        comparisonCallback = comparisonCallBack;
    }


    public void setWalkOffFaceComparisonCallBack(WalkOffCallback comparisonCallBack) {
        walkOffCallback = comparisonCallBack;
    }


    /**
     * Receives the first server match; it is called on the worker thread.
     */
    public interface FaceComparisonCallback {
        void onMatched(FaceMatchItem matchedItem);
    }

    /**
     * onResult carries the walk-off comparison response; onRecognitionFailed fires when the
     * timeout shows the failure layout.
     */
    public interface WalkOffCallback {
        void onResult(SimpleResult result);

        void onRecognitionFailed();
    }

    /**
     * Holds one preview frame. A null frame leaves data null, so run skips detection but still
     * clears detecting.
     */
    private class FaceDetectTask implements Runnable {
        private byte[] data;
        private int width, height;

        private FaceDetectTask(byte[] data, int width, int height) {
            if (data == null) return;
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // Rechecks matched because it may have been set since this frame was queued.
            if (data != null && !matched) {
                detectFace(width, height, data);
            }
            detecting = false;
        }
    }

    /**
     * One match decoded from the one-to-many response: name feeds the success label, and the two
     * URLs are filled in from the upload.
     */
    public class FaceMatchItem {
        private String name;
        private String localUrl;
        private String networkUrl;

        public void setNetworkUrl(String networkUrl) {
            this.networkUrl = networkUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }
    }

}
