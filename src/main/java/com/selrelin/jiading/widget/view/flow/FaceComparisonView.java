/*
 * Shows a camera preview inside two counter-rotating rings and, once the camera permission is
 * granted after the first layout pass, samples preview frames and looks for one face with the
 * platform FaceDetector. A found face is cropped, scaled, uploaded as a JPEG and its URL is posted
 * to a face-match endpoint chosen by the host activity's type. onPreviewFrame hands at most one
 * frame at a time to a single-thread executor, gated by the volatile detecting and stopped flags.
 * The executor thread then runs detection, upload and comparison synchronously, and clears stopped
 * so sampling resumes. release() stops the timer, the executor and the camera.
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
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.personmanage.captain.WalkOffFaceComparisonActivity;
import com.selrelin.jiading.ui.activity.personmanage.classeducate.ClassCallNameActivity;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.camera.CameraHelper;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.common.ToolUtils;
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

public class FaceComparisonView extends LinearLayout implements View.OnClickListener {
    /**
     * Static and created with the no-argument constructor, so it is bound to the Looper of the
     * thread that loads the class and is shared by every instance; each instance removes only its
     * own resultRunnable.
     */
    private static Handler handler = new Handler();
    private FaceMatchListener faceMatchListener;

    private TextureView previewTexture;
    private ImageView outerRingView;   // 外环
    private ImageView innerRingView;   // 内环
    private TextView tipsView;      // 提示信息
    private ImageView previewImage; // 部分人脸的预览图
    private TextView resultView;    // 识别结果信息
    private CameraHelper cameraManager;
    private int cameraFacing = -1;
    private Context context;
    private Activity activity;
    private Camera.Size previewSize;

    /**
     * Set once in onCameraStarted; onPreviewFrame compares against it, so frames are only sent for
     * detection after the first 1500 ms of preview.
     */
    private long lastFrameTime;
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private NV21ToBitmap nv21ToBitmap;
    private FaceDetector faceDetector;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListen;
    /**
     * When true while failCount is 0 and the dialog is not showing, the next preview frame opens
     * the failure dialog instead of detecting; the one-second timer resets it to false.
     */
    private boolean detectionFailed = false;

    /**
     * Incremented once per second by resultRunnable and set to 1 when the failure dialog opens;
     * the dialog is only opened while this is 0.
     */
    private int failCount = 0;

    private Runnable resultRunnable;
    private ConfirmDialog failDialog;

    /**
     * Written on the executor thread and read from onPreviewFrame, hence volatile; true while a
     * cropped face is being uploaded and compared, and after release().
     */
    private volatile boolean stopped = false;
    /**
     * A single worker thread, so frames are processed strictly one after another and never in
     * parallel.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a frame is queued until its task finishes, so at most one frame is
     * waiting or running.
     */
    private volatile boolean detecting = false;


    /**
     * The listener is invoked from compareFace on the executor thread, not the UI thread, and only
     * when the host is a ClassCallNameActivity.
     */
    public void setFaceComparisonCallBack(FaceMatchListener faceMatchListener) {
        this.faceMatchListener = faceMatchListener;
    }


    /**
     * Receives the raw comparison response when the host is a WalkOffFaceComparisonActivity;
     * called on the executor thread.
     */
    private SimpleResultListener walkOffmatchListener;

    public void setWalkOffFaceComparisonCallBack(SimpleResultListener faceMatchListener) {
        this.walkOffmatchListener = faceMatchListener;
    }

    public FaceComparisonView(Context context) {
        this(context, null);
    }

    public FaceComparisonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity stays null unless the context is an Activity, and the dialog, converter, permission
     * request and camera setup all use it, so this view needs an Activity context (a
     * FragmentActivity for the permission request).
     */
    public FaceComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
        initViews();
        initListeners();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.face_comparison_view, this);
        previewTexture = view.findViewById(R.id.texture_preview);
        outerRingView = view.findViewById(R.id.iv_outer_ring);
        innerRingView = view.findViewById(R.id.iv_inner_ring);
        tipsView = view.findViewById(R.id.tv_tips);
        previewImage = view.findViewById(R.id.iv_preview);
        resultView = view.findViewById(R.id.tv_result);
    }


    private void initListeners() {
        nv21ToBitmap = new NV21ToBitmap(activity);
        // Built once and reused for every failure; the two calls below keep back presses and
        // outside touches from dismissing it.
        failDialog = new ConfirmDialog(activity, "本次人脸识别失败", ToolUtils.getStringRes(activity, R.string.action_ok), "重新识别");
        failDialog.setCanceledOnTouchOutside(false);
        failDialog.setCancelable(false);
        failDialog.setCancelTextColor(0xFF333333);

        // openCamera reads the texture's measured size, so the permission request waits for the
        // first layout pass; the listener removes itself so the request runs only once.
        layoutListen = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                requestCameraPermission();
            }
        };

        previewTexture.getViewTreeObserver().addOnGlobalLayoutListener(layoutListen);

        // 每秒执行一次的计时任务
        resultRunnable = new Runnable() {
            @Override
            public void run() {
                // Posted first by startDetecting and re-posted every 1000 ms until startDetecting
                // or release removes it, so failCount roughly counts seconds since detection
                // started.
                failCount++;
                detectionFailed = false;
                handler.postDelayed(this, 1000L);
                ToolUtils.logInfo(" 结果 " + failCount);
            }
        };
    }

    private Integer cameraFacingValue = 0;

    /**
     * 检查并申请Camera权限
     */
    private void requestCameraPermission() {
        // The context is cast to FragmentActivity here, which throws ClassCastException for any
        // other context type.
        PermissionRequest2.from((FragmentActivity) context)
                .permissions(cameraPermissions)
                .explain((permissionDeniedInfo, isShowRationale, openRationaleDialog) -> {
                    onPermissionDenied(permissionDeniedInfo, isShowRationale, openRationaleDialog);
                })
                .request((granted, permissionsGranted, permissionsGrantedFailure) -> {
                    onPermissionGranted(granted, permissionsGranted, permissionsGrantedFailure);
                });
    }

    /**
     * 申请Camera权限失败的回调
     */
    private static void onPermissionDenied(PermissionDeniedInfo permissionDeniedInfo, List permissionList, boolean isRationaleDenied) {
        // Only a toast is shown; the camera is not opened, so the view stays idle until the
        // permission is requested again.
        ToastHelper.showToast("请允许权限申请，否则无法使用人脸识别功能");
    }

    private void onPermissionGranted(boolean granted, List permissionList, List permissionListRefuse) {
        // The camera is opened and started only when granted is true; otherwise nothing happens.
        if (granted) {
            openCamera();
            if (cameraManager != null) {
                cameraManager.start();
            }
        }
    }


    private void openCamera() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        CameraCallback callback = new CameraCallback() {
            @Override
            public void onCameraStarted(final Camera camera, final int FacingType, final int orientation, boolean isMirror) {
                lastFrameTime = System.currentTimeMillis();
                // This preview size drives the texture layout, the converter size and the initial
                // detector size below.
                previewSize = camera.getParameters().getPreviewSize();
                ViewGroup.LayoutParams layoutParams = previewTexture.getLayoutParams();
                // Example: a 1280x720 preview rotated by 90 degrees in a view 1000 px high gives a
                // width of 720*1000/1280 = 562 after integer division.
                layoutParams.height = getHeight();
                // When frames are rotated by 90 or 270 degrees, the preview sides are swapped.
                layoutParams.width = (orientation % 180 != 0)
                        ? previewSize.height * getHeight() / previewSize.width
                        : previewSize.width * getHeight() / previewSize.height;
                previewTexture.setLayoutParams(layoutParams);

                // Height and width are passed swapped because detectFace rotates each frame 90
                // degrees clockwise before converting it.
                nv21ToBitmap.setSize(previewSize.height, previewSize.width);
                // Created only on the first start; detectFace replaces it on every frame with one
                // sized from the converted bitmap.
                if (faceDetector == null) {
                    faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }

                ToolUtils.logInfo("onCameraOpened: " + FacingType + "  " + orientation + " " + isMirror
                        + " | previewSize = " + previewSize.width + "x" + previewSize.height);
                startDetecting();
            }

            @Override
            public void onPreviewFrame(byte[] nv21, Camera camera) {
                // The first branch opens the failure dialog at most once per reset of failCount,
                // since it sets failCount to 1; the second queues a frame only after the 1500 ms
                // warm-up, while no frame is in flight, detection is not stopped and no failure is
                // pending.
                if (detectionFailed && !failDialog.isShowing() && failCount == 0) {
                    failCount = 1;
                    stopAnimations();
                    failDialog.setContent("本次人脸识别失败!");
                    TtsSpeaker.getInstance().speak("本次人脸识别失败");
                    failDialog.show();
                } else if (System.currentTimeMillis() - lastFrameTime > 1500L && !detecting && !stopped && !detectionFailed) {
                    detecting = true;
                    // The unrotated preview width and height go with the frame; detectFace does
                    // the rotation.
                    executorService.execute(new FaceFrameTask(nv21, previewSize.width, previewSize.height));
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

        cameraManager = new CameraHelper.CameraBuilder()
                .previewViewSize(new Point(previewTexture.getMeasuredWidth(), previewTexture.getMeasuredHeight()))
                .rotation(activity.getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(Integer.valueOf(cameraFacingValue != null ? cameraFacingValue.intValue() : 1))
                .isMirror(false)
                .previewOn(previewTexture)
                .cameraListener(callback)
                .build();

        cameraManager.init();
    }

    /**
     * 开始检测人脸
     */
    private void startDetecting() {
        // Removing before posting keeps repeated camera starts from running two timers at once,
        // each doubling failCount's rate.
        handler.removeCallbacks(resultRunnable);
        handler.post(resultRunnable);
        startAnimations();
    }

    /**
     * 开启动画
     */
    private void startAnimations() {
        Animation rotLeftBigAnim = AnimationUtils.loadAnimation(activity, R.anim.clockwise_rotate);
        Animation rotRightBigAnim = AnimationUtils.loadAnimation(activity, R.anim.anticlockwise_rotate);
        outerRingView.startAnimation(rotLeftBigAnim);
        innerRingView.startAnimation(rotRightBigAnim);
    }

    /**
     * 结束动画
     */
    private void stopAnimations() {
        innerRingView.clearAnimation();
        outerRingView.clearAnimation();
    }

    /**
     * stopped is set before shutdownNow so a task that still reaches run() skips detection, and
     * onPreviewFrame stops queueing frames.
     */
    public void release() {
        handler.removeCallbacks(resultRunnable);
        stopped = true;
        executorService.shutdownNow();
        if (cameraManager != null) {
            cameraManager.release();
            cameraManager = null;
        }
    }


    /**
     * Runs on the executor thread; width and height are the unrotated preview size, so the rotated
     * frame is height x width.
     */
    public void detectFace(int width, int height, byte[] nv21) {
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        byte[] rotNv21 = ToolUtils.rotateNv21Clockwise(nv21, width, height);

        Bitmap bitmap = nv21ToBitmap.nv21ToBitmap(rotNv21);

        // The platform FaceDetector only accepts RGB_565 bitmaps, hence the mutable RGB_565 copy.
        Bitmap copyBmp = bitmap.copy(Bitmap.Config.RGB_565, true);
        // FaceDetector needs its size to match the bitmap exactly, so a new one is built for each
        // frame from the copy's dimensions.
        faceDetector = new FaceDetector(copyBmp.getWidth(), copyBmp.getHeight(), 1);
        int nums = faceDetector.findFaces(copyBmp, faces);
        ToolUtils.logInfo("AttendanceFaceActivity find face " + nums);
        if (nums >= 1) {
            FaceDetector.Face face = faces[0];
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            float confidence = face.confidence();
            ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + confidence);
            // Faces below 0.3 confidence are dropped without touching stopped, so later frames are
            // tried again.
            if (confidence < 0.3) {
                bitmap.recycle();
                copyBmp.recycle();
                return;
            }
            float eyesDis = face.eyesDistance();
            Rect faceRect = new Rect();
            // The crop spans 1.5 eye distances on each side, 1.7 above and 2.0 below the eye
            // midpoint; for midpoint (360, 500) and eyesDis 60 that is left 270, right 450, top
            // 398, bottom 620.
            faceRect.left = Math.round(midPoint.x - 1.5f * eyesDis);
            faceRect.right = Math.round(midPoint.x + 1.5f * eyesDis);
            faceRect.top = Math.round(midPoint.y - 1.7f * eyesDis);
            faceRect.bottom = Math.round(midPoint.y + 2.0f * eyesDis);
            // Clamping the left or top edge keeps the opposite edge, so the box shrinks rather
            // than shifts.
            if (faceRect.left < 0)
                faceRect.left = 0;
            if (faceRect.top < 0)
                faceRect.top = 0;
            // Example: in a 720 px wide bitmap with left 600 and right 780, width 180 exceeds 120,
            // so right becomes 719.
            if (faceRect.width() > copyBmp.getWidth() - faceRect.left)
                faceRect.right = copyBmp.getWidth() - 1;
            if (faceRect.height() > copyBmp.getHeight() - faceRect.top)
                faceRect.bottom = copyBmp.getHeight() - 1;
            ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + faceRect.toString());

            Matrix mtx = new Matrix();
            // Scales the crop to 160 px wide, keeping the aspect ratio; a 180x222 box becomes
            // about 160x197.
            float scaleSize = 160f / faceRect.width();
            mtx.postScale(scaleSize, scaleSize);
            Bitmap faceBmp = Bitmap.createBitmap(copyBmp, faceRect.left, faceRect.top,
                    faceRect.width(), faceRect.height(), mtx, false);
            // stopped is set before the network calls so no new frame is processed meanwhile;
            // uploadFace and compareFace set it back to false on each path that returns.
            stopped = true;
            uploadFace(faceBmp);
            faceBmp.recycle();
        }
        bitmap.recycle();
        copyBmp.recycle();
    }

    @SuppressLint("WrongThread")
    public byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }

    /**
     * Kept so compareFace can copy the uploaded image's local and network URLs onto the first
     * match.
     */
    private UploadFileResult uploadResult;

    private boolean uploadFace(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            byte[] data = toJpegBytes(bitmap);
            // A synchronous upload on the executor thread; an empty response string is treated as
            // failure and re-enables detection.
            String uploadResultCode = new HttpUtils(URLManager.Upload_File_Binary.action).
                    uploadBytesSync(URLManager.Upload_File_Binary.action, data, "temp_attendance_face.jpg", "tmp");
            if (TextUtils.isEmpty(uploadResultCode)) {
                stopped = false;
                return false;
            } else {
                uploadResult = (UploadFileResult) JsonFormat.decodeJsonFormat(uploadResultCode, UploadFileResult.class);
                // The decoded result must be non-null with a non-empty local URL before any
                // comparison request is made.
                if (uploadResult != null && !TextUtils.isEmpty(uploadResult.getLocalUrl())) {
                    return compareFace(uploadResult.getNetworkUrl());
                } else {
                    stopped = false;
                    return false;
                }
            }
        } else {
            stopped = false;
            return false;
        }
    }

    /**
     * The endpoint depends on the host activity's class, and any other host sends no request;
     * every path returns false, so outcomes reach callers only through the listeners.
     */
    private boolean compareFace(String imgUrl) {
        JSONObject object = new JSONObject();
        ToolUtils.putJsonString(object, "img", imgUrl);
        String body = JsonFormat.encodeJsonFormat(object);
        if (activity instanceof ClassCallNameActivity) {
            String result = new HttpUtils(URLManager.Face_One_To_Many.action).postApiSync(URLManager.Face_One_To_Many.action, body);
            SimpleResult simpleResult = SimpleResult.init(result);
            if (TextUtils.isEmpty(result)) {
                TtsSpeaker.getInstance().speak("本次人脸识别失败");
                stopped = false;
                return false;
            } else {
                // Only the first decoded match is used, and a null or empty list produces no
                // callback and no result text.
                List<FaceMatchInfo> matches = JsonFormat.decodeArrayData(simpleResult.getData(), FaceMatchInfo.class);
                if (matches != null && matches.size() >= 1) {
                    if (uploadResult != null) {
                        matches.get(0).setLocalUrl(uploadResult.getLocalUrl());
                        matches.get(0).setNetworkUrl(uploadResult.getNetworkUrl());
                    }
                    // The text is set through runOnUiThread because this runs on the executor
                    // thread, while the listener below is called directly on that thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultView.setText(matches.get(0).name + "    识别成功");
                        }
                    });
                    if (faceMatchListener != null) {
                        faceMatchListener.onFaceMatched(matches.get(0));
                    }
                }
            }
        } else if (activity instanceof WalkOffFaceComparisonActivity) {
            // The walk-off response is passed to the listener whole, without decoding any match.
            String result = new HttpUtils(URLManager.Walk_Off_Face.action).postApiSync(URLManager.Walk_Off_Face.action, body);
            SimpleResult simpleResult = SimpleResult.init(result);
            if (TextUtils.isEmpty(result)) {
                TtsSpeaker.getInstance().speak("本次人脸识别失败");
                stopped = false;
                return false;
            }
            if (walkOffmatchListener != null) {
                walkOffmatchListener.onResult(simpleResult);
            }
        }
        // Reaching here re-enables detection. An empty response returns earlier and also clears
        // stopped.
        stopped = false;
        return false;
    }

    /**
     * Holds one frame; with a null frame the fields keep their defaults, so run() skips detection
     * but still clears detecting.
     */
    private class FaceFrameTask implements Runnable {
        private byte[] nv21;
        private int width;
        private int height;

        private FaceFrameTask(byte[] nv21, int width, int height) {
            if (nv21 == null)
                return;
            this.nv21 = nv21;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // stopped is checked again because it may have changed between queueing and running.
            if (nv21 != null && !stopped) {
                detectFace(width, height, nv21);
            }
            // Cleared after detection, upload and comparison have finished, so the next frame can
            // only be queued once this one is done.
            detecting = false;
        }
    }

    /**
     * Filled by JsonFormat.decodeArrayData from the one-to-many response; the outer class reads
     * name directly and sets both URLs from the upload result.
     */
    public class FaceMatchInfo {
        private int faceId;

        public String getNetworkUrl() {
            return networkUrl;
        }

        public void setNetworkUrl(String networkUrl) {
            this.networkUrl = networkUrl;
        }

        private String name;
        private String networkUrl;
        private String localUrl;

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public int getFaceId() {
            return faceId;
        }
    }


    public interface FaceMatchListener {
        void onFaceMatched(FaceMatchInfo matchBean);
    }

    public interface SimpleResultListener {
        void onResult(SimpleResult result);
    }

    @Override
    public void onClick(View v) {

    }
}
