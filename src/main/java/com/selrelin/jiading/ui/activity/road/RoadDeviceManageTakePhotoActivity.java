/*
 * Takes a photo from the live camera preview, uploads it, sends the uploaded image for
 * plate-number recognition, and then opens RoadAddDeviceActivity with the recognized number and
 * the image's network address. Tapping the capture button only sets the capturing flag. The next
 * preview frame that reaches onFrameAvailable is rotated to the display orientation, written as a
 * JPEG into app storage, shown in place of the preview controls and passed to uploadFile.
 * onDataSuccess tells the upload reply from the recognition reply by action and chains them in
 * that order, keeping networkUrl in a field between the two. The camera permission is checked on
 * every resume, and this class calls resetCamera and startPreview only after the permission result
 * reports a grant.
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
import androidx.core.content.ContextCompat;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.IdentifyCarNoRsp;
import com.selrelin.jiading.model.road.RoadReceiveDeviceBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CameraSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class RoadDeviceManageTakePhotoActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private Handler handler = new Handler();

    private Group takePictureGroup;
    private ImageView backButton;
    private ImageView flashButton;
    private TextView takePictureButton;
    private ImageView backgroundImage;
    private CameraSurfaceView cameraView;

    private boolean isStarted = false;
    /**
     * Set by the capture button and cleared once a frame has been saved or has failed, so each
     * accepted tap produces at most one photo.
     */
    private boolean capturing = false;
    /**
     * Chooses which camera createCamera opens and which way onFrameAvailable rotates frames;
     * nothing in this class changes it, so the back-camera paths are the ones taken.
     */
    private boolean useBackCamera = true;

    /**
     * File URI of the saved JPEG, rebuilt from photoPath after each capture and shown in
     * backgroundImage.
     */
    private Uri photoUri;
    private String photoPath;
    /**
     * Created once per activity instance, so every capture made on this screen overwrites the same
     * file.
     */
    private File photoFile;

    /**
     * Network address from the upload reply, held until the recognition reply arrives and then
     * forwarded as imgUrl.
     */
    private String networkUrl;


    private String unidentifiedText = ToolUtils.getStringRes(getBaseContext(), R.string.unidentification);
    private RoadReceiveDeviceBean receiveDevice;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast throws if the "deviceOrder" extra has another type; a missing extra leaves the
        // field null.
        receiveDevice = (RoadReceiveDeviceBean) getIntent().getSerializableExtra("deviceOrder");
        // The name is the current time in milliseconds followed by pic.jpg, inside the app's
        // private files directory.
        photoFile = new File(getFilesDir(), System.currentTimeMillis() + "pic.jpg");
    }

    @Override
    public void initView() {
        cameraView = findViewById(R.id.texture_view);
        takePictureGroup = findViewById(R.id.group_take_picture);
        backgroundImage = findViewById(R.id.iv_bg);
        takePictureButton = findViewById(R.id.tv_take_pic);
        backButton = findViewById(R.id.img_back);
        flashButton = findViewById(R.id.img_flash_light);
    }


    @Override
    public void initEvent() {
        takePictureButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        //设置camera的属性回调
        cameraView.setOnCameraListener(new CameraSurfaceView.OnCameraListener() {
            // Reports readiness unconditionally; this listener has no setup to wait for.
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            @SuppressWarnings("deprecation")
            public Camera createCamera() {
                // Opens the camera by the id the view reports; if that returns null, Camera.open()
                // with no argument is tried, which opens the first back-facing camera.
                Camera result;
                if (useBackCamera) {
                    result = Camera.open(cameraView.getBackCameraId());
                    // Each time the back camera is opened, the flash is switched off so a new
                    // camera starts with the light off.
                    cameraView.turnOffFlash();
                } else {
                    result = Camera.open(cameraView.getFrontCameraId());
                }
                if (result == null) {
                    result = Camera.open();
                }
                return result;
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height, int displayOrientation) {

            }

            @Override
            public void onFrameAvailable(byte[] bytes, int width, int height, int format, long timestamp) {
                // Preview frames arrive continuously; only frames that arrive while the flag is
                // set are encoded, and the flag is cleared on every exit path below.
                if (capturing) {//判断是否开始照相
                    int orientation = cameraView.getDisplayOrientation();
                    int newWidth = width;
                    int newHeight = height;
                    byte[] outputBytes = bytes;

                    // At 90 or 270 degrees the width and height swap, so a 1280x720 frame becomes
                    // a 720x1280 image; at 90 the back camera turns clockwise and the front camera
                    // counter-clockwise, at 270 the other way round, and 0 or 180 leave the frame
                    // as it is.
                    if (orientation == 90) {
                        newWidth = height;
                        newHeight = width;
                        if (useBackCamera) {
                            outputBytes = ToolUtils.rotateNv21Clockwise(bytes, width, height);
                        } else {
                            outputBytes = ToolUtils.rotateNv21CounterClockwise(bytes, width, height);
                        }
                    } else if (orientation == 270) {
                        newWidth = height;
                        newHeight = width;
                        if (useBackCamera) {
                            outputBytes = ToolUtils.rotateNv21CounterClockwise(bytes, width, height);
                        } else {
                            outputBytes = ToolUtils.rotateNv21Clockwise(bytes, width, height);
                        }
                    }

                    // Null strides make YuvImage treat the NV21 rows as tightly packed, which
                    // matches the array the rotation helpers return.
                    YuvImage image = new YuvImage(outputBytes, ImageFormat.NV21, newWidth, newHeight, null);
                    photoPath = photoFile.getAbsolutePath();

                    File file = new File(photoPath);

                    // Opening with append false replaces whatever an earlier capture wrote to this
                    // file.
                    try (OutputStream stream = new FileOutputStream(file, false)) {
                        // Encodes the whole frame at quality 100; on failure or an exception the
                        // flag is cleared and nothing is uploaded, so the user can tap again.
                        if (!image.compressToJpeg(new Rect(0, 0, newWidth, newHeight), 100, stream)) {
                            capturing = false;
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        capturing = false;
                        return;
                    }

                    // Hides the capture controls and shows the still image; onDataFailure reverses
                    // this so the user can retake.
                    takePictureGroup.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.VISIBLE);


                    photoUri = Uri.parse("file://" + photoPath);
                    backgroundImage.setImageURI(photoUri);
                    // Cleared before uploading so later frames are ignored until the next tap.
                    capturing = false;
                    uploadFile(URLManager.Upload_File, photoFile.getPath());

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so revoking the permission while the screen is in the background
        // triggers a new request.
        onError2();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Toggles the flash from its current state and switches the button icon to match; it does
     * nothing before cameraView is bound.
     */
    private void onCheckAll() {
        if (cameraView == null) {
            return;
        }
        boolean isFlashOn = cameraView.isFlashOn();
        if (!isFlashOn) {
            cameraView.turnOnFlash();
            flashButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            cameraView.turnOffFlash();
            flashButton.setImageResource(R.drawable.bd_ocr_light_off);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the preview when the activity is destroyed so the camera is no longer fed preview
        // frames.
        if (cameraView != null) {
            cameraView.stopPreview();
        }
    }

    // 未获得相机权限时申请权限
    public void onError2() {
        // Request code 800 must match the check in onRequestPermissionsResult.
        int mread = ContextCompat.checkSelfPermission(SelrelinApplication.getInstance(), Manifest.permission.CAMERA);
        if (mread != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RoadDeviceManageTakePhotoActivity.this, new String[]{Manifest.permission.CAMERA},
                    800);
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_back) {
            finish();

        } else if (i == R.id.img_flash_light) {
            onCheckAll();

        } else if (i == R.id.tv_take_pic) {
            // Taps that AppConfig.isRapidClick flags are dropped, so a double tap does not set the
            // flag twice.
            if (AppConfig.isRapidClick(takePictureButton)) {
                return;
            }
            // Only arms the capture; the actual photo comes from the next preview frame delivered
            // to onFrameAvailable.
            capturing = true;

        }
    }

    /**
     * Shows the loading dialog and uploads the file under its own name. The activity is registered
     * for both outcomes, so the reply arrives in onDataSuccess or onDataFailure.
     */
    private void uploadFile(URLManager url, String filePath) {
        showDefaultLoading();//显示进度框
        HttpUtils httpUtils = new HttpUtils(url.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        File file = new File(filePath);
        httpUtils.uploadFileAsync(url.action, filePath, file.getName(),"RoadManage");
    }
    //识别文字
    private void findIndex(String url) {
        // Replaces the inherited params map with one holding the server-local image URL under
        // carNumImg; the recognition reply reuses the same map.
        params = new HashMap<>(10);
        params.put("carNumImg",url);
        sendRequest(URLManager.AliImageIdentify,params);
    }
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        // One success callback serves both requests; the action decides whether this is the upload
        // reply or the recognition reply.
        if (httpUtils.getAction() == URLManager.Upload_File.action) {//上传
            UploadFileResult uploadFileResult = JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            // An undecodable upload reply shows the format error and ends the chain before
            // recognition starts.
            if (uploadFileResult == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Without a local URL there is nothing to send for recognition, so the upload-error
            // message is shown instead.
            if (uploadFileResult == null || TextUtils.isEmpty(uploadFileResult.getLocalUrl())) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
                return;
            }
            networkUrl = uploadFileResult.getNetworkUrl();
            // Recognition uses the local URL, while the network URL is kept for the next screen.
            findIndex(uploadFileResult.getLocalUrl());
        } else if(httpUtils.getAction() == URLManager.AliImageIdentify.action){//车牌识别结果
            IdentifyCarNoRsp identifyCarNoRsp = JsonFormat.decodeData(result.getData(), IdentifyCarNoRsp.class);
            // An undecodable recognition reply shows a failure toast and leaves the user on this
            // screen.
            if (identifyCarNoRsp == null) {
                ToastHelper.showToastInActivity(this,ToolUtils.getStringRes(getBaseContext(), R.string.identification_of_failure));
                return;
            }
            // The params map is cleared and reused to carry NO and imgUrl to
            // RoadAddDeviceActivity, and this screen then finishes.
            params.clear();
            params.put("NO", identifyCarNoRsp.getCarNum());
            params.put("imgUrl", networkUrl);
            ToolUtils.openActivityClearTop(this, RoadAddDeviceActivity.class, params);
            finish();

        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        if (!TextUtils.isEmpty(result.getMsg())) {
            ToastHelper.showToast(result.getMessage());
        }
        dismissLoading();
        // Brings the capture controls back for a retake, unless the activity is already closing.
        if (!isFinishing()) {
            backgroundImage.setVisibility(View.GONE);
            takePictureGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code used in onError2; replies to any other request code are ignored here.
        if (requestCode ==  800) {
            // 处理获取到的权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予
                if (cameraView != null) {
                    // The camera is reset before the preview starts; if the reset fails, the
                    // preview is not attempted.
                    if (!cameraView.resetCamera()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_turn_on_the_camera));
                        return;
                    }
                    if (!cameraView.startPreview()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_preview_failed));
                    }
                }
            } else {
                // 权限被拒绝
                Toast.makeText(getApplicationContext(), ToolUtils.getStringRes(getBaseContext(), R.string.camera_permissions_are_required_for_this_feature), Toast.LENGTH_LONG).show();
                // Without the camera this screen has nothing to do, so denial closes it after the
                // explanation toast.
                finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_device_manage_take_photo;
    }

    @Override
    public void handleNetworkChange(int type, boolean available) {

    }
}
