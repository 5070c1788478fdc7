/*
 * Captures one photo from a live camera preview, saves it as a JPEG, uploads it and hands the
 * uploaded URL back to the caller. initDefaultValues fills the overlay text and asks for the
 * camera permission; once it is granted, the camera view is reset, and createCamera picks the back
 * or front camera. A shutter tap only raises takingPicture. The next preview frame clears that
 * flag, rotates the NV21 data to the display orientation, compresses it and starts the upload.
 * Success and both back paths return RESULT_OK with url and type extras, and the back paths send
 * an empty url.
 */
package com.selrelin.jiading.ui.activity.earthwork.specialwork;

import android.Manifest;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.PermissionResultCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CameraSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 现场拍照
 * <p>
 * Rotate the image
 */
public class TakePictureForTask extends BaseActivity
        implements ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener {

    /**
     * Only the camera permission is requested; a denial closes the screen.
     */
    static final private String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private ImageView deviceImage;
    private TextView deviceCodeText;
    private TextView taskNameText;
    private TextView taskTimeText;
    private TextView taskLocationText;

    private ImageView backImage;
    private ImageView backCameraImage;
    private TextView takePicText;
    private CameraSurfaceView cameraView;

    private String taskName;
    private String location;
    /**
     * Comes from the type extra, -1 when absent, and is echoed back unchanged in every result so
     * the caller can tell which photo slot was filled.
     */
    private int cameraType;
    /**
     * Set to a new path from FileStorage for each capture, then read again for the upload.
     */
    private String photoPath; // 照片地址
    /**
     * when this field is true, the picture should be taken;
     * After that, set false
     */
    private boolean takingPicture = false;

    /**
     * Chooses the back or front camera in createCamera and the rotation direction in
     * onFrameAvailable; the screen starts on the back camera.
     */
    private boolean useBackCamera = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_picture_for_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskName = getIntent().getStringExtra("name");
        location = getIntent().getStringExtra("location");
        cameraType = getIntent().getIntExtra("type", -1);
    }

    @Override
    public void initView() {
        deviceImage = findViewById(R.id.img_device);
        deviceCodeText = findViewById(R.id.tv_device_code);
        taskNameText = findViewById(R.id.tv_task_name);
        taskTimeText = findViewById(R.id.tv_task_time);
        taskLocationText = findViewById(R.id.tv_task_location);
        backImage = findViewById(R.id.img_back);
        backCameraImage = findViewById(R.id.img_back_camera);
        takePicText = findViewById(R.id.tv_take_pic);
        cameraView = findViewById(R.id.sv_view);
    }

    @Override
    public void initEvent() {
        backImage.setOnClickListener(this);
        backCameraImage.setOnClickListener(this);
        takePicText.setOnClickListener(this);
        cameraView.setOnCameraListener(new CameraSurfaceView.OnCameraListener() {
            @Override
            public Camera createCamera() {

                Camera camera;
                if (useBackCamera) {
                    // The flag is read each time a camera is created, so a toggle takes effect on
                    // the next creation.
                    camera = Camera.open(cameraView.getBackCameraId());
                } else {
                    camera = Camera.open(cameraView.getFrontCameraId());
                }
                if (useBackCamera) {
                    // 关闭闪光灯
                    cameraView.turnOffFlash();
                }
                // Falls back to the default camera if the chosen id gave null.
                return camera == null ? Camera.open() : camera;
            }

            @Override
            public void onSurfaceSizeChanged(int format, int width, int height) {
                // Size changes are only formatted into a string for ToolUtils.doNothing; nothing
                // else reacts to them.
                ToolUtils.doNothing("int format, int width, int height " + format + " " + width + "  " + height);
            }

            @Override
            public void onFrameAvailable(byte[] frame, int width, int height, int rotation, long ts) {

                if (takingPicture) {

                    // Cleared before any work, so exactly one frame is captured per tap, even if
                    // the rotation below fails.
                    takingPicture = false;

                    int displayOrientation = cameraView.getDisplayOrientation();

                    // Sensor frames are rotated so the photo matches the screen. At 90 degrees the
                    // back camera turns clockwise and the front camera counter-clockwise; at 270
                    // the directions are reversed. Any other orientation keeps the frame as it is.
                    if (displayOrientation == 90) {

                        if (useBackCamera) {
                            // rotate the image clockwise
                            frame = ToolUtils.rotateNv21Clockwise(frame, width, height);
                        } else {
                            // rotate the image counter clockwise
                            frame = ToolUtils.rotateNv21CounterClockwise(frame, width, height);
                        }

                    } else if (displayOrientation == 270) {
                        if (useBackCamera) {
                            frame = ToolUtils.rotateNv21CounterClockwise(frame, width, height);
                        } else {
                            frame = ToolUtils.rotateNv21Clockwise(frame, width, height);
                        }
                    }

                    // A null result from rotation drops this capture silently; the user has to tap
                    // again.
                    if (frame == null) {
                        return;
                    }

                    // A quarter-turn rotation swaps the axes, so a 1280 by 720 frame becomes a 720
                    // by 1280 image.
                    if (displayOrientation == 90 || displayOrientation == 270) {
                        int rotatedWidth = height;
                        height = width;
                        width = rotatedWidth;
                    }

                    // The buffer is still NV21; strides are passed as null, so YuvImage assumes
                    // its default packed layout.
                    YuvImage yuvImage = new YuvImage(frame, ImageFormat.NV21, width, height, null);

                    photoPath = FileStorage.newImagePath();
                    File output = new File(photoPath);
                    // Overwrites rather than appends, and compresses the full frame at quality
                    // 100. A write error is only printed, and the upload below still runs with
                    // that path.
                    try (FileOutputStream fos = new FileOutputStream(output, false)) {
                        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Uploads into the spdevice folder; the reply arrives in onDataSuccess.
                    uploadFile(URLManager.Upload_File, photoPath, "spdevice");
                }
            }

            @Override
            public boolean isReady() {
                // Always reports ready, so frames are delivered whenever the view produces them.
                return true;
            }
        });
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The base handler runs first, and then the loading dialog is closed.
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            try {
                // Any exception while decoding or reading the local URL shows the upload-error
                // message and leaves the screen open for another try.
                UploadFileResult uploadFileResult = JsonFormat.decodeData(result.getData(), UploadFileResult.class);
                // 返回数据给调用界面
                Intent intent = new Intent();
                // 把返回数据存入Intent
                intent.putExtra("url", uploadFileResult.getLocalUrl());
                // The result code is RESULT_OK on success and on both back paths; the caller tells
                // them apart by an empty url.
                intent.putExtra("type", cameraType);
                // 设置返回数据
                setResult(RESULT_OK, intent);
                // 关闭Activity
                finish();
            } catch (Exception e) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Shows the server message and closes the loading dialog; no result is set and the screen
        // stays open.
        ToastHelper.showToast(result.getMessage());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes the loading dialog after every request.
        dismissLoading();
    }

    /**
     * Upload the file
     *
     * @param api
     *        URL action
     * @param path
     *        File path
     * @param folder
     *        File storage folder
     */
    private void uploadFile(URLManager api, String path, String folder) {
        // Loading is shown before the request starts; the success, failure or finish callback
        // closes it.
        showDefaultLoading();
        // This activity is both the success and the failure listener, and the file name sent is
        // the last part of the path.
        HttpUtils httpUtils = new HttpUtils(api.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File file = new File(path);
        String fileName = file.getName();
        httpUtils.uploadFileAsync(api.action, path, fileName, folder);
    }

    @Override
    protected void initDefaultValues() {
        // Overlay text keeps its layout default when the extra is empty or missing. The time is
        // today's date, and the device code comes from the UserInfo singleton.
        if (!TextUtils.isEmpty(taskName)) {
            taskNameText.setText(taskName);
        }
        taskTimeText.setText(DateUtils.getToday());
        if (!TextUtils.isEmpty(location)) {
            taskLocationText.setText(location);
        }
        deviceCodeText.setText(UserInfo.getInstance().getDevice().getDeviceCode());
        // The permission is requested last, after the overlay has been filled.
        onError2();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_back_camera:
                // createCamera reads this flag, so it is flipped before resetCamera.
                useBackCamera = !useBackCamera;

                cameraView.resetCamera();
                break;

            case R.id.tv_take_pic:
                // Rapid repeat taps are ignored, so one shutter press maps to one capture.
                if (AppConfig.isRapidClick(takePicText)) {
                    return;
                }
                // taking the picture
                takingPicture = true;
                break;
            case R.id.img_back:
                // 返回数据给调用界面
                Intent intent = new Intent();
                // 把返回数据存入Intent
                intent.putExtra("url", "");
                intent.putExtra("type", cameraType);
                // 设置返回数据
                setResult(RESULT_OK, intent);
                // 关闭Activity
                finish();
                break;
        }
    }

    // 请求相机权限
    private void onError2() {
        // A denial shows the camera-access message and closes the screen without a result.
        PermissionRequest2.with(this)
                .permissions(PERMISSIONS)
                .onDenied((deniedInfo, deniedList) -> onPermissionDenied(deniedInfo, deniedList))
                .onGranted((PermissionResultCallback) this::onPermissionGranted);

    }

    private void onPermissionDenied(PermissionDeniedInfo deniedInfo, List<String> deniedList) {
        showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.camera_access));
        finish();
    }

    private void onPermissionGranted(boolean isAllGrant, List<String> grantedList, List<String> deniedList) {
        // The camera is reset only when every requested permission was granted; a partial grant
        // leaves the camera view as it was.
        if (isAllGrant) {
            cameraView.resetCamera();
        }
    }

    @Override
    public void handleBackPress() {
        // 返回数据给调用界面
        Intent intent = new Intent();
        // 把返回数据存入Intent
        intent.putExtra("url", "");
        // Sends the same result as the back arrow: an empty url, the original type and RESULT_OK.
        intent.putExtra("type", cameraType);
        // 设置返回数据
        setResult(RESULT_OK, intent);
        // 关闭Activity
        finish();
    }
}
