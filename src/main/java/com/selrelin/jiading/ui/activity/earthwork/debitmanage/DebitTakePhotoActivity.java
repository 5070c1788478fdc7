/*
 * Takes a photo of a vehicle, recognizes its plate and files a receive record, or hands the photo
 * on to the vehicle edit screen. A capture is written as JPEG into the single photoFile,
 * previewed, and a 5-second countdown starts. A tap during the countdown discards the capture;
 * when the countdown expires, the plate is recognized from the saved file. The file is uploaded
 * whether or not recognition succeeds. Depending on isNewAddCar, the upload response either
 * inserts a receive record with GPS data and carNumber or opens DebitCarEditAndInfoActivity.
 * photoFile, capturedBitmap and carNumber are shared by every step of this chain, and each new
 * capture overwrites them.
 */
package com.selrelin.jiading.ui.activity.earthwork.debitmanage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.camera.BackgroundExecutor;
import com.selrelin.jiading.widget.view.camera.CameraPermissionCallback;
import com.selrelin.jiading.widget.view.camera.CameraView;
import com.selrelin.jiading.widget.view.camera.ImageWatermark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 土石方--> 消纳场 新收排放 车辆车牌识别拍照界面
 */
public class DebitTakePhotoActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    private CameraView cameraView;
    private ImageView previewImage;
    private TextView takePhotoButton;
    private ImageView backButton;
    private ImageView flashButton;
    // 照片拍摄成功后，用于保存的文件
    private File photoFile;
    // 拍摄并预处理后用于预览的图片
    private Bitmap capturedBitmap;
    // 拍照倒计时
    private CountDownTimer retakeTimer;
    /**
     * Created during field initialization on the activity's thread, so the posted picture
     * callbacks run their view updates on the main thread.
     */
    private Handler uiHandler = new Handler();
    // OCR鉴权是否完成
    private boolean hasAccessToken;
    private boolean isNewAddCar = false;
    /**
     * Asks only for the camera permission, using request code 800; the answer arrives in
     * onRequestPermissionsResult, which checks the same code.
     */
    private CameraPermissionCallback cameraPermissionCallback = new CameraPermissionCallback() {
        @Override
        public boolean requestPermission() {
            ActivityCompat.requestPermissions(DebitTakePhotoActivity.this, new String[]{Manifest.permission.CAMERA}, 800);
            return false;
        }
    };


    @Override
    public void initData(Bundle bundle) {
        isNewAddCar = getIntent().getBooleanExtra("isNewAddCar",false);
        // Starts as the "unidentified" text, so an upload that happens without a recognized plate
        // sends that text as the plate.
        carNumber = ToolUtils.getStringRes(getBaseContext(),R.string.unidentification);
        // 5000 ms with a tick every 1000 ms; onTick shows whole seconds by integer division, so
        // 3999 ms remaining shows "3S" under the retake label.
        retakeTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                takePhotoButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.rephotograph) + "\n" + millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // Reaching onFinish means the user did not retake within the 5 seconds, so the
                // button is disabled and recognition starts. The null check skips recognition when
                // no bitmap has been captured.
                retakeTimer.cancel();
                takePhotoButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.take_photo));
                if (capturedBitmap != null) {
                    takePhotoButton.setClickable(false);
                    takePhotoButton.setSelected(false);
                    recognizePlate();
                }
            }
        };
        // The name is fixed once per activity instance, and every later capture overwrites the
        // same file that OCR and upload read.
        photoFile = new File(getFilesDir(), System.currentTimeMillis() + "pic.jpg");
    }


    @Override
    public void initView() {
        cameraView = findViewById(R.id.texture_view);
        previewImage = findViewById(R.id.iv_bg);
        takePhotoButton = findViewById(R.id.tv_take_pic);
        backButton = findViewById(R.id.img_back);
        flashButton = findViewById(R.id.img_flash_light);
    }

    @Override
    public void initEvent() {
        cameraView.getCameraControl().setPermissionCallback(cameraPermissionCallback);
        takePhotoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        // The automatic capture path runs through autoPictureListener, and the button capture path
        // through captureListener.
        cameraView.setAutoPictureCallback(autoPictureListener);
        cameraView.setMaskType(0);
        // 获取OCR鉴权
        initAccessToken();
    }

    /**
     * Saves the bitmap and switches to the still preview. This path disables the button and pauses
     * the camera itself, so the user cannot retake during the countdown.
     */
    private CameraView.PictureCallback autoPictureListener = new CameraView.PictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap bitmap) {
            // Unlike captureListener, this path adds no watermark.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        try {
                            // Quality 100 writes a full-quality JPEG; an IOException is only
                            // logged and the flow continues with whatever the file holds.
                            FileOutputStream out = new FileOutputStream(photoFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        capturedBitmap = bitmap;
                        previewImage.setImageBitmap(bitmap);
                        showCameraPreview(false);
                        takePhotoButton.setClickable(false);
                        takePhotoButton.setSelected(false);
                        cameraView.getCameraControl().pause();
                        //开始5秒倒计时
                        retakeTimer.start();
                    }
                }
            });
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the live camera again and re-enables the capture button.
        showCameraPreview(true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    /**
     * 进行一次车牌识别
     */
    public void recognizePlate() {
        showDefaultLoading();
        // Resetting here keeps a plate recognized for an earlier photo from being sent with this
        // one.
        carNumber = ToolUtils.getStringRes(getBaseContext(),R.string.unidentification);
        // 设置车牌识别的参数
        OcrRequestParams params = new OcrRequestParams();
        // Recognition reads the saved file, not the bitmap, so on the button path it sees the
        // watermarked image.
        params.setImageFile(photoFile);
        // 调用车牌识别服务
        OCR.getInstance(this).recognizeLicensePlate(params, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                try {
                    // getJSONObject and getString throw JSONException when "words_result" or
                    // "number" is absent; the catch keeps the default text and skips the success
                    // toast.
                    JSONObject jsonObject = new JSONObject(result.getJsonRes());
                    // An empty "number" leaves carNumber at the default text.
                    if (!TextUtils.isEmpty(jsonObject.getJSONObject("words_result").getString("number"))){
                        carNumber = jsonObject.getJSONObject("words_result").getString("number");
                    }

                    ToastHelper.showToastInActivity(DebitTakePhotoActivity.this,ToolUtils.getStringRes(getBaseContext(),R.string.successful_identification_license_plate_number) + carNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Upload follows both the result and the error branch, so an unreadable plate
                // still produces a record.
                uploadFile(URLManager.Upload_File, photoFile.getPath());
            }

            @Override
            public void onError(OCRError error) {
                ToastHelper.showToastInActivity(DebitTakePhotoActivity.this, ToolUtils.getStringRes(getBaseContext(),R.string.no_license_plate_detected));
                uploadFile(URLManager.Upload_File, photoFile.getPath());
            }
        });
    }

    /**
     * Plate text sent to the server. It is reset to the default text before each recognition and
     * replaced by a recognized non-empty number.
     */
    private String carNumber;

    /**
     * 根据闪光灯模式更新视图
     */
    private void updateFlashIcon() {
        // Mode 1 shows the "on" icon, and every other value shows the "off" icon.
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            flashButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            flashButton.setImageResource(R.drawable.bd_ocr_light_off);
        }
    }

    /**
     * 关闭后台执行器
     */
    private void shutdownExecutor() {
        BackgroundExecutor.shutdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy performs the same release, stop and executor shutdown as handleBackPress.
        cameraView.release();
        cameraView.stop();
        // 关闭后台执行器
        shutdownExecutor();
    }

    @Override
    public void handleBackPress() {
        cameraView.release();
        cameraView.stop();
        // 关闭后台执行器
        shutdownExecutor();
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_flash_light:
                // 闪光灯
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(),R.string.your_phone_doesnot_have_a_flash));
                    break;
                }
                // Toggles between 0 and 1; any value other than 0 switches to 0.
                if (cameraView.getCameraControl().getFlashMode() == 0) {
                    cameraView.getCameraControl().setFlashMode(1);
                } else {
                    cameraView.getCameraControl().setFlashMode(0);
                }
                updateFlashIcon();
                break;
            case R.id.tv_take_pic:
                // Any tap stops the countdown first. The button text then decides the action: the
                // plain "take photo" text captures, while the countdown text discards the capture
                // and returns to the live camera.
                retakeTimer.cancel();
                if (takePhotoButton.getText().toString().contains(ToolUtils.getStringRes(getBaseContext(),R.string.take_photo))){
                    //拍照并保存到文件
                    cameraView.takePicture(photoFile, captureListener);
                } else {
                    takePhotoButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.take_photo));
                    showCameraPreview(true);
                }
                break;
        }
    }

    /**
     * 收取收到的图片并异步上传至服务器
     * @param url
     * @param path
     */
    private void uploadFile(URLManager url, String path) {
        showDefaultLoading();
        // This request reports to this activity, so its response reaches onDataSuccess with the
        // Upload_File action.
        HttpUtils httpUtils = new HttpUtils(url.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        // The server file name is the last segment of the path, for example the timestamp-based
        // name given to photoFile.
        httpUtils.uploadFileAsync(url.action, path, new File(path).getName(), "DebitManage");
    }

    /**
     * 新增一条接收记录
     * @param s
     */
    private void insertReceiveRecord(String s) {
        // The position and address attached to the record come from the GPS data held by UserInfo,
        // and carLoad is always sent empty.
        GpsData gpsData = UserInfo.getInstance().getGpsData();
        params = new HashMap<>(10);
        params.put("photo",s);
        params.put("lon", gpsData.lng);
        params.put("lat", gpsData.lat);
        params.put("address", gpsData.address);
        params.put("carNum", carNumber);
        params.put("carLoad", "");
        sendRequest(URLManager.Insert_Earthwork_Receive_Record, params);
    }

    private CameraView.PictureCallback captureListener = new CameraView.PictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap bitmap) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        try {
                            // The watermark timestamp uses the pattern year-month-day
                            // hours:minutes:seconds.
                            String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            // One drawing coordinate depends on the photo size: it is the bitmap
                            // height minus 200, so a photo 1920 pixels high gives 1720.
                            Bitmap watermarkBitmap = ImageWatermark.addWatermark(bitmap,
                                    "" + text, UserInfo.getInstance().getGpsData().address, 30, 100.0F, bitmap.getHeight() - 200.0F, true);
                            FileOutputStream out = new FileOutputStream(photoFile);
                            watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            // The watermarked bitmap becomes the preview only if the file was
                            // written; an IOException falls back to the unmarked bitmap.
                            capturedBitmap = watermarkBitmap;
                        } catch (IOException e) {
                            capturedBitmap = bitmap;
                            e.printStackTrace();
                        }
                        previewImage.setImageBitmap(capturedBitmap);
                        // Unlike the automatic path, this path leaves the button clickable, so a
                        // tap during the countdown leads to a retake.
                        showCameraPreview(false);
                        retakeTimer.start();
                    }
                }
            });
        }
    };

    /**
     * 获取OCR鉴权
     */
    private void initAccessToken() {
        // Authenticates the OCR client with the key pair from AppConfig. A failure is only logged;
        // recognizePlate still runs later and ends in its error branch, which also uploads.
        OCR.getInstance(this).initAccessTokenWithAkSk(
                new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken result) {
                        result.getAccessToken();
                        hasAccessToken = true;
                    }

                    @Override
                    public void onError(OCRError error) {
                        error.printStackTrace();
                    }
                },
                getApplicationContext(), AppConfig.OCR_API_KEY, AppConfig.OCR_SECRET_KEY);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult simpleResult) {
        if (task.getAction() == URLManager.Upload_File.action) {
            UploadFileResult uploadFileResult = JsonFormat.decodeData(simpleResult.getData(), UploadFileResult.class);
            // An undecodable upload result shows an error and returns to the live camera so the
            // user can shoot again.
            if (uploadFileResult == null){
                showMessage(ToolUtils.getStringRes(getBaseContext(),R.string.upload_photo_error));
                showCameraPreview(true);
                dismissLoading();
                return;
            }
            if (uploadFileResult != null && !TextUtils.isEmpty(uploadFileResult.getLocalUrl())){
                // When isNewAddCar is false, a second request inserts the record and its response
                // is handled below. Otherwise the local URL, network URL and plate are passed to
                // the edit screen, and the loading dismissal comes first because no request
                // follows.
                if (!isNewAddCar){
                    insertReceiveRecord(uploadFileResult.getLocalUrl());
                }else {
                    params = new HashMap<>(10);
                    params.put("localPhoto", uploadFileResult.getLocalUrl());
                    params.put("netWorkPhoto", uploadFileResult.getNetworkUrl());
                    params.put("carNumber", carNumber);
                    params.put("type", false);
                    dismissLoading();
                    ToolUtils.openActivityClearTop(DebitTakePhotoActivity.this,DebitCarEditAndInfoActivity.class,params);
                }
            } else {
                // An empty local URL returns to the camera without any message.
                showCameraPreview(true);
                dismissLoading();
            }
        }else if (task.getAction() == URLManager.Insert_Earthwork_Receive_Record.action) {
            //接收记录新增成功后，恢复拍照界面
            showCameraPreview(true);
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(),R.string.new_success));
            dismissLoading();
        }
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult simpleResult) {
        // Both upload and insert failures return to the live camera; a toast appears only when the
        // server supplied a message.
        showCameraPreview(true);
        if (!TextUtils.isEmpty(simpleResult.getMsg())) {
            ToastHelper.showToast(simpleResult.getMessage());
        }
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    /**
     * 是否显示拍照界面以及显示拍照识别结果界面
     *
     * @param show
     */
    public void showCameraPreview(boolean show) {
        // Only the show branch re-enables the button; hiding leaves clickability to the caller.
        if (show) {
            takePhotoButton.setClickable(true);
            takePhotoButton.setSelected(true);

            cameraView.start();
            cameraView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            flashButton.setVisibility(View.VISIBLE);
        } else {
            cameraView.getCameraControl().pause();
            cameraView.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.GONE);
        }
    }

    /**
     * Android 6.0 以上需要动态申请相机权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 800 matches the request in cameraPermissionCallback. On a grant the camera control
        // rechecks its permission; otherwise a long toast explains that the camera is required.
        if (requestCode == 800) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.getCameraControl().refreshPermission();
            } else {
                Toast.makeText(getApplicationContext(), ToolUtils.getStringRes(getBaseContext(),R.string.camera_permissions_are_required_for_this_feature), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void initDefaultValues() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debit_take_photo;
    }

    @Override
    public void handleNetworkChange(int state, boolean isAvalible) {

    }
}
