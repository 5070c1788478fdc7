/*
 * Captures one camera preview frame as a JPEG, shows it on screen, uploads it, then attaches the
 * uploaded file's server path to the device order passed in the intent. The camera permission is
 * requested while default values are set, and a full grant starts the preview. Tapping the capture
 * button only raises the capturing flag. The next frame delivered to onFrameAvailable is rotated
 * to match the display, written to photoFile and handed to uploadFile. The upload reply reaches
 * onDataSuccess, which calls findIndex to send the attachment request; that reply sets RESULT_OK
 * and closes the screen, while a failure brings the capture controls back.
 */
package com.selrelin.jiading.ui.activity.road;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadReceiveDeviceBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CameraSurfaceView;
import com.selrelin.jiading.widget.view.camera.CameraPermissionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class RoadReceiveTakePhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Permission set handed to PermissionRequest2 in onError2.
     */
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private CameraSurfaceView cameraSurfaceView;
    private Group takePictureGroup;
    private ImageView backgroundView;
    private TextView takePictureButton;
    private ImageView backButton;
    private ImageView flashLightButton;
    private boolean isStarted = false;
    /**
     * Set by the capture button; while true, the next frame reaching onFrameAvailable is written
     * to disk, and it is cleared after that write whether it succeeded or failed.
     */
    private boolean capturing = false;
    /**
     * Chooses which camera createCamera opens and which rotation direction onFrameAvailable
     * applies; nothing in this class sets it to false.
     */
    private boolean useBackCamera = true;
    private String photoPath;
    /**
     * Created once in initData with a millisecond timestamp in the name, and opened without
     * append, so a second capture on the same screen overwrites the first file.
     */
    private File photoFile;
    private Uri photoUri;
    private RoadReceiveDeviceBean deviceBean;
    private Handler handler = new Handler();
    /**
     * Asks for CAMERA with request code 800 and returns false; the answer arrives in
     * onRequestPermissionsResult, which checks for the same code.
     */
    private CameraPermissionCallback permissionHandler = new CameraPermissionCallback() {
        @Override
        public boolean requestPermission() {
            ActivityCompat.requestPermissions(RoadReceiveTakePhotoActivity.this, new String[]{Manifest.permission.CAMERA},
                    800);
            return false;
        }
    };
    private String unidentifiedText = ToolUtils.getStringRes(getBaseContext(),R.string.unidentification);

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_receive_take_photo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Supplies the order number that findIndex sends; if the "deviceOrder" extra is absent
        // this stays null.
        deviceBean = (RoadReceiveDeviceBean) getIntent().getSerializableExtra("deviceOrder");
        photoFile = new File(getFilesDir(), System.currentTimeMillis() + "pic.jpg");
    }

    @Override
    public void initView() {
        cameraSurfaceView = findViewById(R.id.texture_view);
        takePictureGroup = findViewById(R.id.group_take_picture);
        backgroundView = findViewById(R.id.iv_bg);
        takePictureButton = findViewById(R.id.tv_take_pic);
        backButton = findViewById(R.id.img_back);
        flashLightButton = findViewById(R.id.img_flash_light);
    }

    @Override
    public void initEvent() {
        takePictureButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashLightButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // CameraSurfaceView calls back here to create the camera and to deliver each NV21 preview
        // frame.
        cameraSurfaceView.setOnCameraListener(new CameraSurfaceView.OnCameraListener() {
            @Override
            public Camera createCamera() {
                Camera camera;
                if (useBackCamera) {
                    camera = Camera.open(cameraSurfaceView.getBackCameraId());
                    cameraSurfaceView.turnOffFlash();
                } else {
                    camera = Camera.open(cameraSurfaceView.getFrontCameraId());
                }
                if (camera == null) camera = Camera.open();
                return camera;
            }

            // Ignores frames until capturing is set, then rotates the frame to the display
            // orientation, encodes it to photoFile and starts the upload.
            @Override
            public void onFrameAvailable(byte[] nv21, int width, int height, int displayOrientation,
                                         long timeStamp) {
                // 保存图像
                if (capturing) {
                    int orientation = cameraSurfaceView.getDisplayOrientation();
                    // 旋转后的图像宽高互换
                    int imageWidth = width;
                    int imageHeight = height;

                    // Example: a 1920x1080 back-camera frame at orientation 90 is rotated
                    // clockwise and encoded as 1080x1920. A front-camera frame is turned the other
                    // way. At 0 or 180 the frame is neither rotated nor resized.
                    if (orientation == 90) {
                        if (useBackCamera) {
                            nv21 = ToolUtils.rotateNv21Clockwise(nv21, width, height);
                        } else {
                            nv21 = ToolUtils.rotateNv21CounterClockwise(nv21, width, height);
                        }
                        imageWidth = height;
                        imageHeight = width;
                    } else if (orientation == 270) {
                        if (useBackCamera) {
                            nv21 = ToolUtils.rotateNv21CounterClockwise(nv21, width, height);
                        } else {
                            nv21 = ToolUtils.rotateNv21Clockwise(nv21, width, height);
                        }
                        imageWidth = height;
                        imageHeight = width;
                    }
                    // Null strides let YuvImage use its default row strides; the whole rotated
                    // frame is then encoded at JPEG quality 100.
                    YuvImage image = new YuvImage(nv21, ImageFormat.NV21, imageWidth, imageHeight, null);
                    photoPath = photoFile.getAbsolutePath();
                    File file = new File(photoPath);
                    try (FileOutputStream fos = new FileOutputStream(file, false)) {
                        // On a failed encode or an I/O exception the flag is reset and the method
                        // returns, so nothing is shown or uploaded and the user can tap again.
                        if (!image.compressToJpeg(new Rect(0, 0, imageWidth, imageHeight), 100, fos)) {
                            capturing = false;
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        capturing = false;
                        return;
                    }

                    takePictureGroup.setVisibility(View.GONE);
                    backgroundView.setVisibility(View.VISIBLE);
                    photoUri = Uri.parse("file://" + photoPath);
                    backgroundView.setImageURI(photoUri);
                    capturing = false;

                    uploadFile(URLManager.Upload_File, photoFile.getPath());
                }
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height, int format) {

            }

            @Override
            public boolean isReady() {
                return true;
            }
        });
        // The camera listener is already set when the permission request runs, so it is in place
        // before onPermissionResult starts the preview.
        onError2();
    }

    private void onError2() {
        // A denial shows a message and closes the screen; the result callback starts the preview
        // only on a full grant.
        PermissionRequest2.with(this).permissions(cameraPermissions).onDenied((deniedInfo, deniedPermissions) -> onPermissionDenied(deniedInfo, deniedPermissions)).request((isAllGranted, grantedPermissions, deniedPermissions) -> onPermissionResult(isAllGranted, grantedPermissions, deniedPermissions));
    }

    private void onPermissionDenied(PermissionDeniedInfo deniedInfo, List<String> deniedPermissions) {
        showMessage(ToolUtils.getStringRes(getBaseContext(),R.string.camera_access));
        finish();
    }

    private void onPermissionResult(boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
        if (isAllGranted) {
            cameraSurfaceView.startPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Toggles the flash from its current state and swaps the button icon to match.
     */
    private void onCheckAll() {
        if (!cameraSurfaceView.isFlashOn()) {
            cameraSurfaceView.turnOnFlash();
            flashLightButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            cameraSurfaceView.turnOffFlash();
            flashLightButton.setImageResource(R.drawable.bd_ocr_light_off);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview is stopped after the base class finishes its own teardown.
        cameraSurfaceView.stopPreview();
    }

    @Override
    public void handleBackPress() {
        finish();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_pic:
                // A tap that AppConfig.isRapidClick reports as too quick is dropped, so a burst of
                // taps does not raise the flag again.
                if(AppConfig.isRapidClick(takePictureButton)){
                    return;
                }
                // No picture is taken here; onFrameAvailable saves the next preview frame while
                // the flag is true.
                capturing = true;
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_flash_light:
                onCheckAll();
                break;

        }
    }

    /**
     * 上传图片
     */
    private void uploadFile(URLManager urlManager, String filePath) {
        // The loading indicator started here is dismissed in onDataFailure, in onRequestFinished,
        // or after the attachment succeeds.
        showDefaultLoading();
        HttpUtils httpUtils = new HttpUtils(urlManager.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File file = new File(filePath);
        //上传文件
        httpUtils.uploadFileAsync(urlManager.action, filePath, file.getName(), "RoadManage");
    }

    /**
     * 添加图片
     */
    private void findIndex(String localUrl) {
        UserInfo.getInstance().getGpsData();
        // Replaces the params map inherited from BaseActivity for this request.
        params = new HashMap<>(10);
        //接料设备编号
        params.put("id", deviceBean.getOddNum());
        //上传图片路径
        params.put("attachment", localUrl);
        // The reply returns to onDataSuccess under the AddReceivingAttachment action.
        sendRequest(URLManager.AddReceivingAttachment, params);
    }

    /**
     * Handles two chained replies: the upload reply feeds its localUrl into findIndex, and the
     * attachment reply ends the screen.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        //上传图片
        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            //解析上传结果
            UploadFileResult bean = JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            // If the upload data cannot be decoded, a format-error toast is shown and the chain
            // stops; the captured image stays on screen.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
            //上传成功
            if (bean != null && !TextUtils.isEmpty(bean.getLocalUrl())) {
                findIndex(bean.getLocalUrl());
            } else {
                showMessage(ToolUtils.getStringRes(getBaseContext(),R.string.upload_photo_error));
                dismissLoading();
            }
        }//添加图片
        else if (httpUtils.getAction() == URLManager.AddReceivingAttachment.action) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(),R.string.receiving_for_success));
            // RESULT_OK tells the calling screen that the photo was attached to the order.
            setResult(RESULT_OK);
            finish();
            dismissLoading();
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // A toast appears only when getMsg is non-empty; its text comes from getMessage.
        if (!TextUtils.isEmpty(result.getMsg())) {
            ToastHelper.showToast(result.getMessage());
        }
        // Brings back the capture controls and hides the preview image so the user can take
        // another photo.
        takePictureGroup.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.GONE);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Handles request code 800 from permissionHandler: a grant opens the camera; otherwise a long
     * toast is shown and the screen stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requsetCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requsetCode, permissions, grantResults);
        if (requsetCode == 800) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                cameraSurfaceView.openCamera();
            } else {
                Toast.makeText(getApplicationContext(), ToolUtils.getStringRes(getBaseContext(),R.string.camera_permissions_are_required_for_this_feature),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void handleNetworkChange(int type, boolean enabled) {
    }

}
