/*
 * Shows a camera preview and repeatedly samples frames to find, upload and identify a face for an
 * inspection task, reporting the outcome through FaceComparisonCallBack and on-screen result
 * panels. After the first layout pass it requests camera permission and opens the camera through
 * CameraHelper. Preview frames feed a single-thread executor that detects and crops a face,
 * uploads it as a JPEG and posts the returned URL with orgId and inspectionId to a recognition
 * endpoint. A one-second ticker ends each attempt after eight ticks and shows failure, while the
 * flags detecting, requestBusy and resultReady decide whether a frame may start work. release()
 * stops the tickers, executor and camera.
 */
package com.selrelin.jiading.widget.view;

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
import com.selrelin.jiading.model.personmanage.InspectFaceComparisonBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.camera.CameraHelper;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.common.ToolUtils;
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

/**
 * @ClassName InspectFaceComparisonView
 * @description: 巡检任务轮询内 人脸比对 view
 */
public class InspectFaceComparisonView extends LinearLayout implements View.OnClickListener {

    /**
     * Number of resultRunnable ticks per attempt. The first tick runs at once and the rest run one
     * second apart, so resultReady turns true about 7 seconds after restartDetection.
     */
    private final int maxResultCount = 8;// 检测结果8次后返回
    /**
     * Created with the looper of the thread that first initializes this class and shared by every
     * instance; each instance only posts and removes its own resultRunnable.
     */
    private static Handler handler = new Handler();
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    private Context context;
    private Activity activity;
    private LinearLayout successLayout, failLayout;
    private TextView nameText, timeText, addressText;
    private ImageView headImage, outerRing, innerRing;
    private TextureView previewView;
    private FrameLayout imgFrame;
    private CameraHelper cameraHelper;
    private NV21ToBitmap nv21Converter;
    /**
     * Passed directly as the camera id in openCamera.
     */
    private Integer cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int cameraIndex = -1;
    private Camera.Size previewSize;
    /**
     * Set only when the camera starts, so the 1500 ms check in onPreviewFrame delays just the
     * first detection after start.
     */
    private long lastFrameTime;
    // 识别结果
    private boolean resultReady = false;
    /**
     * Tick count of the current window. show* methods set it to 1, so the failure branch in
     * onPreviewFrame, which needs 0, cannot replace a shown result.
     */
    private int resultCounter = 0;
    /**
     * Set on the preview callback before a task is queued and cleared by the task on the executor
     * thread, so at most one frame task is pending.
     */
    private volatile boolean detecting = false; // 检测状态
    /**
     * True while an upload or recognition request is running. release() also sets it so that a
     * queued task skips its work.
     */
    private volatile boolean requestBusy = false; // 请求网络中
    /**
     * Runs detection and both synchronous network calls in order, off the preview callback.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Runnable resultRunnable, countdownRunnable;
    private FaceDetector faceDetector;
    private UploadFileResult uploadResult;

    private FaceComparisonCallBack callBack;
    private boolean enabled = false;


    /**
     * Static like handler and shared by all instances; it drives countdownRunnable after a
     * recognized face.
     */
    private static Handler countdownHandler = new Handler();//倒计时显示

    /**
     * Sent as a string in each recognition request and read when the request is built.
     */
    private int orgId = 0;// 传入的orgId
    private int inspectionId = 0;// 传入的巡检任务ID


    /**
     * 上下文
     */
    public InspectFaceComparisonView(Context context) {
        this(context, null);
    }

    /**
     * 上下文、属性集合
     */
    public InspectFaceComparisonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 上下文、属性集合、Style
     */
    public InspectFaceComparisonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        enabled = false;// 默认关闭
        // activity stays null for a non-Activity context, yet initState, openCamera and
        // requestPermissions use it or cast context to FragmentActivity, so the view must be
        // inflated in a FragmentActivity.
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        // Views must exist before initState, which registers its layout listener on previewView.
        initViews();
        initState();
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.inspect_face_comparison_view, this);
        previewView = findViewById(R.id.texture_preview);
        headImage = findViewById(R.id.img_head);
        imgFrame = findViewById(R.id.frameLayout_img);
        outerRing = findViewById(R.id.iv_outer_ring);
        innerRing = findViewById(R.id.iv_inner_ring);
        nameText = findViewById(R.id.tv_result_name_and_post);
        addressText = findViewById(R.id.tv_result_address);
        timeText = findViewById(R.id.tv_result_time);
        failLayout = findViewById(R.id.lin_fail);
        successLayout = findViewById(R.id.lin_success);
    }


    /**
     * 视图状态
     */
    private void initState() {
        // Converts rotated NV21 frames to bitmaps. Its size is set in onCameraStarted before any
        // frame is converted.
        nv21Converter = new NV21ToBitmap(activity);
        // One-shot listener that removes itself, so permission is requested once, after
        // previewView is measured; openCamera reads the measured size.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                requestPermissions();
            }
        };
        // Each run adds one tick and posts itself again one second later until the counter reaches
        // maxResultCount. At 8 the counter goes back to 0 and resultReady to true, and
        // onPreviewFrame then treats that pair as a failed attempt.
        resultRunnable = new Runnable() {
            @Override
            public void run() {
                resultCounter++;
                if (resultCounter == maxResultCount) {
                    resultCounter = 0;
                    resultReady = true;
                } else {
                    resultReady = false;
                    handler.postDelayed(this, 1000);
                }
                ToolUtils.logInfo(" 结果 " + resultCounter);
            }
        };
        // countdownSeconds starts at 4. The first run is immediate and goes 4 to 3, then 2 and 1
        // follow a second apart, and 0 about three seconds after a recognized result restores 4
        // and calls restartDetection.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds == 0) {
                    countdownSeconds = 4;
                    restartDetection();
                } else {
                    countdownHandler.postDelayed(this, 1000);
                }
            }

        };
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 打开相机的权限
     */
    private void requestPermissions() {
        InspectFaceComparisonView view = this;
        // The cast throws unless the context is a FragmentActivity.
        PermissionRequest2.with(((FragmentActivity) context))
                .permissions(CAMERA_PERMISSIONS)
                .explain((deniedInfo, list, flag) -> onPermissionDenied(deniedInfo, list, flag))
                .result((allGranted, grantedList, deniedList) -> view.onPermissionResult(allGranted,
                        grantedList, deniedList));
    }

    /**
     * 无权限的提示
     */
    private static void onPermissionDenied(PermissionDeniedInfo deniedInfo, List permissions, boolean isForeverDenied) {
        // Ignores its arguments, so a permanent denial and a one-time denial give the same toast.
        ToastHelper.showToast("请允许权限申请，否则无法使用人脸比对功能");
    }

    /**
     * 判断回调
     */
    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        // Nothing happens unless every requested permission is granted. The view then stays
        // without a preview.
        if (allGranted) {
            openCamera();
            if (null != cameraHelper) {
                cameraHelper.start();
            }
        }
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        CameraCallback callback = new CameraCallback() {

            @Override
            public void onCameraStarted(Camera camera, int cameraId, int rotationDegrees, boolean isMirror) {
                // Starts the 1500 ms delay before the first frame may be detected.
                lastFrameTime = System.currentTimeMillis();
                previewSize = camera.getParameters().getPreviewSize();
                ViewGroup.LayoutParams previewLayout = previewView.getLayoutParams();
                previewLayout.height = getHeight();
                // Matches the preview's aspect ratio to the view height. A 1280x720 preview in a
                // 1000 px tall view gets a width of 1777.
                // When frames are rotated by 90 or 270 degrees, the preview sides are swapped.
                previewLayout.width = (rotationDegrees % 180 != 0)
                        ? (previewSize.height * getHeight()) / previewSize.width
                        : (previewSize.width * getHeight()) / previewSize.height;
                previewView.setLayoutParams(previewLayout);
                // Passed as (height, width), the same swapped order used for the FaceDetector
                // below. detectFace converts frames only after calling rotateNv21Clockwise on
                // them.
                nv21Converter.setSize(previewSize.height, previewSize.width);

                // Only a first instance. detectFace replaces the detector on every frame with one
                // sized to the actual bitmap.
                if (null == faceDetector) {
                    faceDetector = new FaceDetector(previewSize.height, previewSize.width, 1);
                }
                ToolUtils.logInfo("onCameraOpened: " + cameraId + "  " + rotationDegrees + " " +
                        isMirror + " | previewSize = " + previewSize.width
                        + "x" + previewSize.height);
                // Starts the first eight-tick attempt and the ring animation as soon as frames
                // flow.
                restartDetection();
            }

            @Override
            public void onPreviewFrame(byte[] nv21Data, Camera camera) {
                // Fires once per expired window: it needs resultRunnable's final reset to 0, then
                // sets the counter to 1 so later frames skip this branch until restartDetection.
                if (resultReady && resultCounter == 0) {
                    resultCounter = 1;

                    stopRingAnimation();

                    imgFrame.setVisibility(GONE);
                    successLayout.setVisibility(GONE);
                    failLayout.setVisibility(View.VISIBLE);
                    addressText.setText("");
                    nameText.setText("");
                    timeText.setText("");
                    // The failure prompt is spoken only when a callback is set.
                    if (callBack != null) {
                        callBack.onFailed();
                        TtsSpeaker.getInstance().speak("本次人脸识别失败");
                    }
                } else {
                    // A frame is queued only after the start delay, with no task pending, no
                    // request running and the attempt still open. All other frames are dropped.
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastFrameTime) > 1500 && !detecting &&
                            !requestBusy && !resultReady) {
                        detecting = true;
                        // Passes the preview's unrotated dimensions. The task rotates the data
                        // itself.
                        executor.execute(new FrameDetectTask(nv21Data, previewSize.width,
                                previewSize.height));
                    }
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
        // previewViewSize uses the measured size, which is only valid after layout, and this
        // method is reached from the layout listener.
        cameraHelper = new CameraHelper.CameraBuilder().previewViewSize(new Point(previewView.getMeasuredWidth(), previewView.getMeasuredHeight()))
                .rotation(activity.getWindowManager().getDefaultDisplay().getRotation()).
                        // 未指定时使用摄像头ID 1
                        specificCameraId((cameraFacing != null) ? cameraFacing : 1)
                .isMirror(false).previewOn(previewView).cameraListener(callback).build();
        cameraHelper.start();
    }

    /**
     * 再次检测
     * 结果状态全部重置
     * 显示相机孔位
     */
    public void restartDetection() {
        // Clears every gate and shows the preview again. It touches views, so it must run on the
        // UI thread, as it does from the camera callback, countdownRunnable or a caller.
        resultCounter = 0;
        resultReady = false;
        detecting = false;
        requestBusy = false;
        imgFrame.setVisibility(View.VISIBLE);
        failLayout.setVisibility(GONE);
        headImage.setVisibility(GONE);
        previewView.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        addressText.setText("");
        nameText.setText("");
        timeText.setText("");
        // post rather than postDelayed, so the first tick counts at once.
        handler.post(resultRunnable);
        startRingAnimation();
    }

    /**
     * 旋转
     */
    public void startRingAnimation() {
        // Loads fresh animation instances on each call, so restarting replaces any running
        // rotation.
        Animation clockwise = AnimationUtils.loadAnimation(activity, R.anim.clockwise_rotate);
        Animation anticlockwise = AnimationUtils.loadAnimation(activity, R.anim.anticlockwise_rotate);
        outerRing.startAnimation(clockwise);
        innerRing.startAnimation(anticlockwise);
    }

    /**
     * 停止旋转
     */
    private void stopRingAnimation() {
        innerRing.clearAnimation();
        outerRing.clearAnimation();
    }

    /**
     * 执行销毁
     */
    public void release() {
        // Stops both tickers first so that no restart or failure state is set during teardown.
        // requestBusy makes a queued task skip detectFace.
        handler.removeCallbacks(resultRunnable);
        countdownHandler.removeCallbacks(countdownRunnable);
        requestBusy = true;
        // shutdownNow leaves the executor unusable, so this view cannot start detection again
        // after release.
        executor.shutdownNow();
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
    }

    /**
     * 在线程中执行
     * face 检测
     */
    public void detectFace(int width, int height, byte[] nv21Data) {
        // Length 1 matches the detector's limit of one face.
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        // 首先旋转.
        nv21Data = ToolUtils.rotateNv21Clockwise(nv21Data, width, height);
        // 转换图片
        Bitmap bitmap = nv21Converter.nv21ToBitmap(nv21Data);
        // 转为rgb565
        Bitmap rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        faceDetector = new FaceDetector(rgbBitmap.getWidth(), rgbBitmap.getHeight(), 1);
        // 检索人脸
        int count = faceDetector.findFaces(rgbBitmap, faces);
        ToolUtils.logInfo("AttendanceFaceActivity find face " + count);
        // No face: both bitmaps are freed and requestBusy is left as it was. The task then clears
        // detecting so a later frame can try.
        if (count < 1) {
            bitmap.recycle();
            rgbBitmap.recycle();
            return;
        }
        // 成功，处理人脸
        FaceDetector.Face face = faces[0];// 这里默认只检测一个人脸 最置信的
        PointF midpoint = new PointF();
        face.getMidPoint(midpoint);
        float confidence = face.confidence();
        ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + confidence);
        // 测量出的准确的人脸 0~1
        if (confidence < 0.3f) {
            bitmap.recycle();
            rgbBitmap.recycle();
            return;
        }

        float eyesDis = face.eyesDistance();
        Rect rect = new Rect();
        // Box around the face midpoint, scaled by eye distance and taller below than above.
        // Midpoint (200,300) and eyesDis 40 give left 140, right 260, top 232 and bottom 380, a
        // 120x148 crop.
        rect.left = Math.round(midpoint.x - eyesDis * 1.5f);
        rect.right = Math.round(midpoint.x + eyesDis * 1.5f);
        rect.top = Math.round(midpoint.y - eyesDis * 1.7f);
        rect.bottom = Math.round(midpoint.y + eyesDis * 2.0f);
        // Clamps the box to the bitmap. With a 240-wide bitmap, the box above is 120 wide but only
        // 100 px remain after left 140, so right becomes 239.
        if (rect.left < 0) rect.left = 0;
        if (rect.top < 0) rect.top = 0;
        if (rect.width() > (rgbBitmap.getWidth() - rect.left)) {
            rect.right = rgbBitmap.getWidth() - 1;
        }
        if (rect.height() > (rgbBitmap.getHeight() - rect.top)) {
            rect.bottom = rgbBitmap.getHeight() - 1;
        }
        ToolUtils.logInfo("AttendanceFaceActivity find face confidence " + rect.toString());
        Matrix matrix = new Matrix();
        // Scales the crop so its width becomes 160 px. A 120x148 crop is scaled by about 1.33 to
        // roughly 160x197.
        float scale = 160.0f / rect.width();
        matrix.postScale(scale, scale);
        Bitmap dstBitmap = Bitmap.createBitmap(rgbBitmap, rect.left, rect.top, rect.width(), rect.height(),
                matrix, false);
        // Marks the request as running before the synchronous upload starts.
        requestBusy = true;
        uploadFace(dstBitmap);
        // Safe to recycle here because uploadFace finishes both requests before it returns.
        dstBitmap.recycle();
        bitmap.recycle();
        rgbBitmap.recycle();
    }

    /**
     * Runs on the executor thread, so the annotation silences the lint thread check. The image is
     * encoded as JPEG at quality 80.
     */
    @SuppressLint("WrongThread")
    public byte[] compressBitmap(Bitmap bitmap) {
        // 质量压缩图片
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }


    /**
     * 在检测线程中运行
     * 网络请求
     *
     * @return 是否成功
     */
    private boolean uploadFace(Bitmap dstBitmap) {
        // A missing or recycled bitmap ends the request at once so detection can continue.
        if (dstBitmap == null || dstBitmap.isRecycled()) {
            requestBusy = false;
            return false;
        }
        byte[] bytes = compressBitmap(dstBitmap);
        int uploadUrl = URLManager.Upload_File_Binary.action;
        String result = new HttpUtils(uploadUrl).uploadBytesSync(uploadUrl, bytes, "temp_attendance_face.jpg", "tmp");
        if (!TextUtils.isEmpty(result)) {
            // Stores the decoded upload response in the field. Only its network URL is used here.
            uploadResult = (UploadFileResult) JsonFormat.decodeJsonFormat(result, UploadFileResult.class);
            if (uploadResult != null && !TextUtils.isEmpty(uploadResult.getNetworkUrl())) {
                return verifyFace(uploadResult.getNetworkUrl());
            }
        }
        // Empty or undecodable upload response: the flag is cleared and the window keeps ticking.
        requestBusy = false;
        return false;
    }

    /**
     * 后台人脸验证
     *
     * @param url 上传的文件的网络地址
     */
    private boolean verifyFace(String url) {
        // Request body: the uploaded image URL, both ids as strings, the current GPS address and
        // an empty finish field.
        JSONObject json = new JSONObject();
        ToolUtils.putJsonString(json, "img", url);
        ToolUtils.putJsonString(json, "orgId", Integer.toString(orgId));
        ToolUtils.putJsonString(json, "address", UserInfo.getInstance().getGpsData().address);
        ToolUtils.putJsonString(json, "inspectionId", Integer.toString(inspectionId));
        ToolUtils.putJsonString(json, "finish", "");

        String params = JsonFormat.encodeJsonFormat(json);
        String result = new HttpUtils(URLManager.Patrol_Face_Recognition.action).postApiSync(URLManager.Patrol_Face_Recognition.action, params);
        SimpleResult simpleResult = SimpleResult.init(result);
        // An empty reply is spoken as a failure but gives no callback and no screen change, so the
        // current window continues.
        if (TextUtils.isEmpty(result)) {
            TtsSpeaker.getInstance().speak("本次人脸识别失败");
            requestBusy = false;
            return false;
        }
        List<InspectFaceComparisonBean> faceQueryResultBeanList =
                JsonFormat.decodeArrayData(simpleResult.getData(), InspectFaceComparisonBean.class);
        if (faceQueryResultBeanList != null && faceQueryResultBeanList.size() > 0) {
            // Exactly one entry with status 1 means unregistered. Several entries or any other
            // status go to the registered branch.
            if (faceQueryResultBeanList.size() == 1 && faceQueryResultBeanList.get(0).getStatus() == 1) {
                // 1 未注册，  非1已注册
                // 未注册
                if (callBack != null && !activity.isFinishing()) {
                    callBack.onMatched(faceQueryResultBeanList);
                    InspectFaceComparisonView view = this;
                    activity.runOnUiThread(() -> view.showUnregistered(url));
                }
            } else {
                // 已注册
                if (callBack != null && !activity.isFinishing()) {
                    callBack.onMatched(faceQueryResultBeanList, url);
                    InspectFaceComparisonView view = this;
                    activity.runOnUiThread(() -> view.showRecognized(faceQueryResultBeanList, url));
                }
            }
        } else {
            // An empty or undecodable list gives only a toast and no callback.
            ToastHelper.showToast("没有获取到人员信息");
        }
        // Clearing the flag lets frames start tasks again. resultReady is only set once the posted
        // show* method runs.
        requestBusy = false;
        return false;
    }

    /**
     * 展示未注册
     */
    private void showUnregistered(String url) {
        // No countdown is posted here, so this result stays until restartDetection is called.
        stopRingAnimation();
        // Restarts the camera only if it has stopped.
        if (cameraHelper != null && !cameraHelper.isRunning()) {
            cameraHelper.start();
        }
        nameText.setText("未注册");
        addressText.setText(UserInfo.getInstance().getGpsData().address);
        timeText.setText(DateUtils.getNowDateTime());
        GlideImageLoader.getInstance(context).load(headImage, url);
        imgFrame.setVisibility(GONE);
        headImage.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.GONE);
        successLayout.setVisibility(GONE);
        failLayout.setVisibility(View.VISIBLE);
        // Ends the attempt window. resultReady blocks new tasks, and a counter of 1 keeps
        // onPreviewFrame from showing failure.
        handler.removeCallbacks(resultRunnable);
        resultReady = true;
        resultCounter = 1;
    }

    /**
     * 展示数据
     */
    private void showRecognized(List<InspectFaceComparisonBean> list, String url) {
        if (cameraHelper != null && !cameraHelper.isRunning()) {
            cameraHelper.start();
        }
        // Only the first entry is displayed, as "name/roles".
        nameText.setText(list.get(0).getRealName() + "/" + list.get(0).getRoleNames());
        addressText.setText(UserInfo.getInstance().getGpsData().address);
        timeText.setText(DateUtils.getNowDateTime());
        successLayout.setVisibility(View.VISIBLE);
        headImage.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.GONE);
        GlideImageLoader.getInstance(context).load(headImage, url);
        imgFrame.setVisibility(GONE);
        failLayout.setVisibility(GONE);
        stopRingAnimation();
        handler.removeCallbacks(resultRunnable);
        resultReady = true;
        resultCounter = 1;
        // Starts the roughly three-second countdown that calls restartDetection.
        countdownHandler.post(countdownRunnable);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Holds one preview frame for the executor. It is created on the preview callback and runs
     * detectFace on the executor thread.
     */
    private class FrameDetectTask implements Runnable {

        private byte[] frameData;
        private int frameWidth;
        private int frameHeight;

        private FrameDetectTask(byte[] nv21Data, int width, int height) {
            // Null data leaves the fields unset. run then skips detection but still clears
            // detecting.
            if (nv21Data == null) {
                return;
            }
            frameData = nv21Data;
            frameWidth = width;
            frameHeight = height;
        }

        @Override
        public void run() {
            // requestBusy is checked again because release or another request may have set it
            // while the task was queued.
            if (frameData != null && !requestBusy) {
                detectFace(frameWidth, frameHeight, frameData);
            }
            // Cleared on every path so the next eligible frame can be queued.
            detecting = false;
        }
    }


    //==============================对外方法================================//

    public void setOrgId(int orgId) {
        // Should be set before a face is detected, since verifyFace reads it when the request is
        // built.
        this.orgId = orgId;//给人脸识别参数
    }

    public void setInspectionId(int inspectionId) {
        this.inspectionId = inspectionId;//给人脸识别参数
    }

    /**
     * 设置回调
     */
    public void setFaceComparisonCallBack(FaceComparisonCallBack callBack) {
        // With a null callback, failures are not spoken and verifyFace neither reports nor shows
        // recognition results.
        this.callBack = callBack;
    }

    /**
     * 巡检任务内  人脸比对的回调
     * 子界面的回调
     *
     * @param list 人员人脸验证的已注册实体
     * @param url  拍照的人脸URL
     */
    public interface FaceComparisonCallBack {

        /**
         * Called for a single entry with status 1, before the unregistered display.
         */
        void onMatched(List<InspectFaceComparisonBean> list);

        /**
         * Called with the uploaded face URL for any other non-empty result list.
         */
        void onMatched(List<InspectFaceComparisonBean> list, String url);

        /**
         * Called once when an attempt window expires without a result.
         */
        void onFailed();
    }

    /**
     * Reset to 4 after each countdown, so every recognized result waits the same time.
     */
    private int countdownSeconds = 4;

}
