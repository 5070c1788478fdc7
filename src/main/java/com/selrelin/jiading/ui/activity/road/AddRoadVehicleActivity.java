/*
 * Runs a roadside capture screen: the live camera preview takes a photo, the photo is stamped with
 * the time and the GPS address, and the photo is shown as a still with a five-second retake
 * countdown. If the countdown ends without a retake, the Baidu OCR SDK reads the plate from
 * photoFile, the file is uploaded, and the returned URL, plate and position are posted as an
 * earthwork receive record. The bitmap, photoFile and plateNumber fields carry state from capture
 * through OCR and upload to the final request. setPreviewVisible switches between live preview and
 * still, and each success or failure path ends by calling it or by dismissing the loading dialog.
 */
package com.selrelin.jiading.ui.activity.road;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class AddRoadVehicleActivity extends BaseActivity implements View.OnClickListener {

    private CameraView cameraView;
    private ImageView bgImageView;
    private TextView takePhotoView;
    private ImageView backButton;
    private ImageView flashButton;
    private CountDownTimer countDownTimer;
    /**
     * Last captured or watermarked frame; onFinish of the countdown only starts recognition when
     * this is non-null.
     */
    private Bitmap bitmap;
    /**
     * Created on the thread that builds the activity, so posts from the camera callbacks run on
     * the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Created once in initData, so every shot overwrites the same file, and OCR and upload both
     * read it.
     */
    private File photoFile;
    private boolean tokenReady; // token就绪
    // 要识别的车牌
    private String plateNumber;
    /**
     * While false, a successful upload goes on to post the record; when true, the flow stops after
     * the upload.
     */
    private boolean skipRecord = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_road_vehicle_take_photo;
    }

    @Override
    public void initEvent() {
        // The camera control calls permissionCallback when it needs the camera permission; the
        // answer comes back through onRequestPermissionsResult.
        cameraView.getCameraControl().setPermissionCallback(permissionCallback);
        takePhotoView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        cameraView.setAutoPictureCallback(autoPictureCallback);
        cameraView.setMaskType(0);
        // Token setup starts as the screen opens, so it can finish before the first photo is
        // recognised.
        initOcrToken();
    }

    @Override
    public void initView() {
        cameraView = findViewById(R.id.texture_view);
        bgImageView = findViewById(R.id.iv_bg);
        takePhotoView = findViewById(R.id.tv_take_pic);
        backButton = findViewById(R.id.img_back);
        flashButton = findViewById(R.id.img_flash_light);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_pic:
                // Stops any running retake countdown first, so a tap during the countdown never
                // lets onFinish submit the shot.
                countDownTimer.cancel();
                // The label decides the action: it holds the take_photo text only when the preview
                // is live; during the countdown it reads "重拍" plus the seconds left, so a tap
                // there means retake and brings the preview back.
                if (takePhotoView.getText().toString().contains(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo))) {
                    cameraView.takePicture(photoFile, takePictureCallback);
                } else {
                    takePhotoView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo));
                    setPreviewVisible(true);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_flash_light:
                // 判断是否有闪光灯功能
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.your_phone_does_not_have_a_flash));
                    break;
                }
                // 闪光灯模式：0关闭，1开启
                if (cameraView.getCameraControl().getFlashMode() == 0) {
                    cameraView.getCameraControl().setFlashMode(1);
                } else {
                    cameraView.getCameraControl().setFlashMode(0);
                }
                // Refreshes the flash icon to match the mode that was just set.
                onUncheckAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lasts five seconds with a tick every second; onTick shows the seconds left, e.g. 4000 ms
        // left gives "重拍\n4S".
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                takePhotoView.setText("重拍\n" + l / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // When the countdown ends with no retake, the label goes back to the take_photo
                // text. If a frame exists, the button is locked and recognition plus upload start,
                // so the shot is submitted without a further tap.
                countDownTimer.cancel();
                takePhotoView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.take_photo));
                if (bitmap != null) {
                    takePhotoView.setClickable(false);
                    takePhotoView.setSelected(false);
                    onError2();
                }
            }
        };
        // The current time in milliseconds plus "pic.jpg" names the file in the app's private
        // files directory.
        photoFile = new File(getFilesDir(), System.currentTimeMillis() + "pic.jpg");
    }

    private CameraPermissionCallback permissionCallback = new CameraPermissionCallback() {
        @Override
        public boolean requestPermission() {
            ActivityCompat.requestPermissions(AddRoadVehicleActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 800);
            // Returns false after asking, so the camera waits for the result in
            // onRequestPermissionsResult.
            return false;
        }
    };

    private CameraView.PictureCallback autoPictureCallback = new CameraView.PictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap originBitmap) {
            // Posted to the Handler created with the activity, so views are changed on the main
            // thread.
            handler.post(() -> processPicture(originBitmap));
        }

        // Handles frames the camera view delivers by itself. The frame is kept only in memory and
        // shown as the still, without a watermark and without being written to photoFile. The
        // button is disabled and the countdown starts.
        private void processPicture(Bitmap originBitmap) {
            if (originBitmap != null) {
                bitmap = originBitmap;
                bgImageView.setImageBitmap(originBitmap);
                setPreviewVisible(false);
                takePhotoView.setClickable(false);
                takePhotoView.setSelected(false);
                cameraView.getCameraControl().stopPreview();
                //启动5秒重拍计时器
                countDownTimer.start();
            }
        }
    };

    private CameraView.PictureCallback takePictureCallback = new CameraView.PictureCallback() {
        @Override
        public void onPictureTaken(final Bitmap originBitmap) {
            handler.post(() -> processPicture(originBitmap));
        }

        private void processPicture(Bitmap originBitmap) {
            if (originBitmap != null) {
                try {
                    String time = "";
                    // The pattern gives a stamp such as "2000-01-31 08:05:09", drawn onto the
                    // image together with the address from the last GPS fix.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    time += sdf.format(new Date());
                    String address = UserInfo.getInstance().getGpsData().address;
                    //添加自定时间、地理位置信息
                    Bitmap bitmapNew = ImageWatermark.addWatermark(originBitmap, time, address, 30,
                            100, originBitmap.getHeight() - 200, true);
                    // Only the watermarked image is written to photoFile. On IOException the
                    // shot is dropped and live preview returns.
                    FileOutputStream out = new FileOutputStream(photoFile);
                    bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // The watermarked bitmap replaces the raw frame, so the still shown and the
                    // file later uploaded hold the same image.
                    bitmap = bitmapNew;
                } catch (IOException e) {
                    bitmap = originBitmap;
                    e.printStackTrace();
                    setPreviewVisible(true);
                    return;
                }
                // Reached only after the file is written; the still replaces the preview and the
                // retake countdown starts.
                bgImageView.setImageBitmap(bitmap);
                setPreviewVisible(false);
                //启动5秒重拍计时器
                countDownTimer.start();
            }
        }
    };


    /**
     * 百度AI车牌识别
     */
    public void onError2() {
        // Shows a loading dialog that stays up through OCR, upload and the record request;
        // dismissLoading in the response handlers closes it.
        showDefaultLoading();
        plateNumber = ToolUtils.getStringRes(getBaseContext(), R.string.unidentification);
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(photoFile);
        // The result and error listeners both end in uploadFile, so a failed recognition still
        // sends the photo, with plateNumber left as the "unidentification" text.
        OCR.getInstance(this).recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // 调用成功，返回OcrResponseResult对象
                handleOcrResult(result);
            }

            @Override
            public void onError(OCRError error) {
                ToastHelper.showToastInActivity(AddRoadVehicleActivity.this, "百度AI没有检测到车牌......");
                uploadFile(URLManager.Upload_File, photoFile.getPath());
            }

            public void handleOcrResult(OcrResponseResult result) {
                try {
                    JSONObject res = new JSONObject(result.getJsonRes());
                    // Reads words_result.number from the raw JSON. An empty number keeps the
                    // default, and a missing key throws JSONException, which is only logged before
                    // the upload goes ahead.
                    if (!TextUtils.isEmpty(res.getJSONObject("words_result").getString("number"))) {
                        plateNumber = res.getJSONObject("words_result").getString("number");
                    }
                    ToastHelper.showToastInActivity(AddRoadVehicleActivity.this, "百度AI识别成功，车牌号：" + plateNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadFile(URLManager.Upload_File, photoFile.getPath());
            }

        });
    }

    /**
     * 上传图片文件
     */
    private void uploadFile(URLManager action, String path) {
        showDefaultLoading();
        // The request's action string identifies the response in onDataSuccess. This activity
        // handles both listener callbacks, and "DebitManage" is passed as the final upload
        // argument.
        HttpUtils http = new HttpUtils(action.action);
        http.setOnSuccessListener(this);
        http.setOnFailListener(this);
        File uploadFile = new File(path);
        http.uploadFileAsync(action.action, path, uploadFile.getName(), "DebitManage");
    }

    /**
     * 上传信息
     */
    private void findIndex(String photoUrl) {
        // Uses the GPS fix held at send time, not the one at capture, for lon, lat and address.
        GpsData gpsData = UserInfo.getInstance().getGpsData();
        // Replaces the params field with a fresh map, so no keys are left over from an earlier
        // request.
        params = new HashMap<>(10);
        params.put("photo", photoUrl); // 图片地址
        params.put("lon", gpsData.lng); // 拍照时的经度
        params.put("lat", gpsData.lat);
        params.put("address", gpsData.address); // 存放车拍照时的地址
        params.put("carNum", plateNumber); //车牌号
        // carLoad is always sent empty from this screen.
        params.put("carLoad", "");
        sendRequest(URLManager.Insert_Earthwork_Receive_Record, params);
    }

    /**
     * 数据响应
     */
    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult data) {
        super.onDataSuccess(utils, data);
        // Two responses are handled here: the upload result, which leads to the record request,
        // and the record result, which returns to live preview for the next vehicle.
        if (utils.getAction() == URLManager.Upload_File.action) {
            UploadFileResult fileResult = (UploadFileResult) JsonFormat.decodeData(data.getData(), UploadFileResult.class);
            if (fileResult == null) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
                return;
            }
            // A decoded result with no local URL fails the same way as an undecodable one: a
            // message, loading closed, and no record posted.
            if (fileResult.getLocalUrl() == null) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
                return;
            }
            if (fileResult != null && !TextUtils.isEmpty(fileResult.getLocalUrl())) {
                if (!skipRecord) {
                    findIndex(fileResult.getLocalUrl());
                } else {
                    dismissLoading();
                }
            }
        } else if (utils.getAction() == URLManager.Insert_Earthwork_Receive_Record.action) {
            // After the record is saved, the preview comes back and the take button is active
            // again, ready for the next vehicle.
            setPreviewVisible(true);
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.new_success));
            dismissLoading();
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult data) {
        super.onDataFailure(utils, data);
        // Any failed request, upload or record, drops the still and returns to live preview, so
        // the user can shoot again.
        setPreviewVisible(true);
        if (!TextUtils.isEmpty(data.getMsg())) {
            ToastHelper.showToast(data.getMessage());
        }
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        // Releases and stops the camera and shuts down the shared background executor before
        // finishing; onDestroy repeats these steps.
        cameraView.release();
        cameraView.stop();
        onCheckAll();
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera every time the screen comes to the front, which also discards any
        // still and countdown label.
        setPreviewVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    public void onNetworkChanged(int networkType, boolean available) {
        super.onNetworkChanged(networkType, available);
    }

    private void onCheckAll() {
        BackgroundExecutor.shutdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.release();
        cameraView.stop();
        onCheckAll();
    }

    private void onUncheckAll() {
        // Mode 1 means the flash is on; the icon is chosen to match.
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            flashButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            flashButton.setImageResource(R.drawable.bd_ocr_light_off);
        }
    }

    /**
     * 初始化百度OCR授权
     */
    private void initOcrToken() {
        // Gets the OCR access token from the app's key pair. On success only tokenReady is set; on
        // failure a toast shows and recognition requests are still made later.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                tokenReady = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                ToastHelper.showToastInActivity(AddRoadVehicleActivity.this, "获取token失败");
            }
        }, getApplicationContext(), AppConfig.companyItem, AppConfig.secretKey);
    }

    /**
     * true makes the take button clickable and selected, starts the camera and hides the still and
     * flash-free view; false stops the preview and shows the still with the flash button hidden.
     */
    public void setPreviewVisible(boolean visible) {
        if (visible) {
            takePhotoView.setClickable(true);
            takePhotoView.setSelected(true);
            cameraView.start();
            cameraView.setVisibility(View.VISIBLE);
            bgImageView.setVisibility(View.GONE);
            flashButton.setVisibility(View.VISIBLE);
        } else {
            cameraView.getCameraControl().stopPreview();
            cameraView.setVisibility(View.GONE);
            bgImageView.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 800 matches the request code used in permissionCallback; a granted result opens the
        // camera at once, and a denial only shows a long toast.
        if (requestCode == 800) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.getCameraControl().openCamera();
            } else {
                Toast.makeText(getApplicationContext(), ToolUtils.getStringRes(getBaseContext(), R.string.camera_permissions_are_required_for_this_feature), Toast.LENGTH_LONG).show();
            }
        }
    }
}
