/*
 * Runs a full-screen camera popup that takes one photo, adds a watermark, saves it as a JPEG to a
 * timestamped file in the app's files directory and uploads it. It then hands the upload result to
 * a listener and closes. show() inflates the layout, wires the views and the camera, and displays
 * the window; the shutter text decides whether a tap captures a photo or returns to the live
 * camera. Picture callbacks are posted to a handler before they touch views, and the upload
 * outcome arrives through onSuccess or onFail, which both hide the loading dialog. setCameraMode
 * switches between the live camera and the still preview, and closeCamera dismisses the window and
 * releases the camera. The hand-off and close happen only for an upload result that has both URLs,
 * and only when a listener is set.
 */
package com.selrelin.jiading.widget.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadingView;
import com.selrelin.jiading.widget.view.camera.BackgroundExecutor;
import com.selrelin.jiading.widget.view.camera.CameraPermissionCallback;
import com.selrelin.jiading.widget.view.camera.CameraView;
import com.selrelin.jiading.widget.view.camera.ImageWatermark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 路面管理--设备管理 拍照并上传图片的弹窗
 */
public class TakePhotoPopup extends ActivityHttpCallback implements View.OnClickListener {
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    private Activity activity = null;
    private ContentPopupWindow popupWindow = null;
    private CameraView cameraView;
    private TextView takePhotoButton;
    private ImageView backButton;
    private ImageView flashButton;
    private ImageView previewImage;
    /**
     * Holds the last image shown: the watermarked copy after a successful save, otherwise the raw
     * frame.
     */
    private Bitmap capturedBitmap;

    private LoadingView loadingDialog;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the popup. Both picture callbacks go through it before touching views.
     */
    private Handler handler = new Handler();
    private OnImageUploadListener listener = null;
    /**
     * Created once per show() in initListeners. Every capture in that session writes to the same
     * file.
     */
    private File photoFile;

    private CameraPermissionCallback permissionCallback = new CameraPermissionCallback() {
        @Override
        public boolean requestPermission() {
            // Asks the activity for the camera permission with request code 800. The answer goes
            // to the activity's permission result callback, not to this popup.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 800);
            return false;
        }
    };
    private CameraView.PictureCallback autoPictureCallback = new CameraView.PictureCallback() {
        @Override
        public void onPictureTaken(Bitmap bitmap) {
            // Unlike the manual path, this callback neither adds a watermark nor writes the
            // bitmap. It uploads whatever is at photoFile's path and disables the shutter while
            // the upload runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        capturedBitmap = bitmap;
                        previewImage.setImageBitmap(capturedBitmap);
                        setCameraMode(false);
                        takePhotoButton.setClickable(false);
                        takePhotoButton.setSelected(false);
                        cameraView.getCameraControl().pause();

                        uploadFile(URLManager.Upload_File, photoFile.getPath());
                    }
                }
            });
        }
    };

    private CameraView.PictureCallback takePictureCallback = new CameraView.PictureCallback() {
        @Override
        public void onPictureTaken(Bitmap bitmap) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        try {
                            // 给图片左下角加文字
                            Bitmap filipbitmap = ImageWatermark.addWatermark(bitmap, "", "", 30, 100.0F, bitmap.getHeight() - 200.0F, true);
                            // 保存到本地
                            FileOutputStream fos = new FileOutputStream(photoFile);
                            // Quality 100 keeps full JPEG quality. The file written here is the
                            // one uploadFile sends.
                            filipbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();

                            capturedBitmap = filipbitmap;
                        } catch (IOException e) {
                            capturedBitmap = bitmap;
                            e.printStackTrace();
                            setCameraMode(true);
                            return;
                        }

                        previewImage.setImageBitmap(capturedBitmap);

                        setCameraMode(false);

                        // The upload starts only after the stream is closed, so it reads a
                        // complete JPEG.
                        uploadFile(URLManager.Upload_File, photoFile.getPath());
                    }
                }
            });
        }
    };

    public TakePhotoPopup(Activity context) {
        super(context);

        activity = context;
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.pop_road_devicework_takephoto, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // 屏蔽返回键
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // The window covers the full display width and height. Its focusable flag is false here
        // and is switched to true by setFocusable below, which lets the content view receive the
        // back key.
        popupWindow = new ContentPopupWindow(view, activity
                .getWindowManager().getDefaultDisplay().getWidth(), activity
                .getWindowManager().getDefaultDisplay().getHeight(), false);

        popupWindow.setContentView(view);
        initViews(view);

        initListeners();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Outside touches do not close the popup. Together with the consumed back key, this means
        // it closes only through the back icon or after a successful upload.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 7, 112);
    }

    private void initViews(View view) {
        cameraView = view.findViewById(R.id.texture_view);
        previewImage = view.findViewById(R.id.iv_bg);
        takePhotoButton = view.findViewById(R.id.tv_take_pic);
        backButton = view.findViewById(R.id.img_back);
        flashButton = view.findViewById(R.id.img_flash_light);
    }

    private void initListeners() {
        setCameraMode(true);

        cameraView.getCameraControl().setPermissionCallback(permissionCallback);
        takePhotoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        cameraView.setAutoPictureCallback(autoPictureCallback);
        cameraView.setMaskType(0);

        // The file is placed in app-private storage, so writing it needs no storage permission.
        photoFile = new File(activity.getFilesDir(), System.currentTimeMillis() + "pic.jpg");
    }

    /**
     * @param cameraMode true-拍照，false-显示照片。
     */
    public void setCameraMode(boolean cameraMode) {
        // Camera mode re-enables the shutter and restarts the camera. Preview mode pauses the
        // camera but leaves the shutter's state unchanged.
        if (cameraMode) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_pic:
                // Only shutter text that contains 拍照 captures a photo. Any other text is reset to
                // 拍照 and the popup returns to the live camera.
                if (takePhotoButton.getText().toString().contains("拍照")) {
                    cameraView.takePicture(photoFile, takePictureCallback);
                } else {
                    takePhotoButton.setText("拍照");
                    setCameraMode(true);
                }
                break;
            case R.id.img_back:
                closeCamera();
                break;
            case R.id.img_flash_light:
                boolean hasFlash = activity.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

                // Without a flash only a toast is shown.
                if (!hasFlash) {
                    ToastHelper.showToastInActivity(activity, "您的手机没有闪光灯");
                    break;
                }

                // Toggles the flash mode between 0 and 1, then refreshes the icon, which shows the
                // on image only for mode 1.
                if (cameraView.getCameraControl().getFlashMode() == 0) {
                    cameraView.getCameraControl().setFlashMode(1);
                } else {
                    cameraView.getCameraControl().setFlashMode(0);
                }

                updateFlashIcon();
                break;
        }
    }

    private void updateFlashIcon() {
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            flashButton.setImageResource(R.drawable.bd_ocr_light_on);
        } else {
            flashButton.setImageResource(R.drawable.bd_ocr_light_off);
        }
    }

    /**
     * Used by the back icon and after a successful upload. It dismisses first, then releases the
     * background executor and stops and releases the camera view.
     */
    private void closeCamera() {
        popupWindow.dismiss();
        BackgroundExecutor.release();
        cameraView.stop();
        cameraView.release();
    }

    private void uploadFile(URLManager url, String filePath) {
        showLoading();

        // The action set here is what onSuccess and onFail compare against to recognise the
        // upload.
        HttpUtils httpUtils = new HttpUtils(url.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        // The upload sends the file's own name and the fixed tag RoadDevice.
        httpUtils.uploadFileAsync(url.action, filePath, new File(filePath).getName(), "RoadDevice");
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Calls the base handler first, then hides the loading dialog whatever the result.
        super.onSuccess(httpUtils, result);
        hideLoading();

        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            UploadFileResult uploadResult = (UploadFileResult) JsonFormat.decodeData(
                    result.getData(), UploadFileResult.class);
            if (uploadResult == null) {
                showMsg("图片上传失败");
                return;
            }

            // Without both URLs, or without a listener, the popup stays open and no message is
            // shown.
            if (uploadResult == null
                    || TextUtils.isEmpty(uploadResult.getLocalUrl()) || TextUtils.isEmpty(uploadResult.getNetworkUrl()) || listener == null) {
                return;
            }

            // The listener call and closeCamera run on the UI thread because they touch views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.getImgUrl(uploadResult);

                    closeCamera();
                }
            });
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        super.onFail(httpUtils, result);

        hideLoading();

        if (httpUtils.getAction() == URLManager.Upload_File.action) {
            // The server message is shown as a toast and the popup stays open.
            ToastHelper.showToast(result.getMsg());
        }
    }

    /**
     * Needed for the hand-off: without it, a successful upload leaves the popup open.
     */
    public void setOnPopupWindowListener(OnImageUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Created on first use and reused for every later upload.
     */
    public LoadingView getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingView(activity);
        }

        return loadingDialog;
    }

    public void showLoading() {
        final LoadingView loadingDialog = getLoadingDialog();
        // Posted with runOnUiThread so that showLoading and hideLoading can be called from a
        // thread other than the UI thread.
        activity.runOnUiThread(() -> {
            showDialog(loadingDialog);
        });
    }

    private static void showDialog(LoadingView loadingDialog) {
        loadingDialog.show();
    }

    public void hideLoading() {
        final LoadingView loadingDialog = getLoadingDialog();
        activity.runOnUiThread(() -> {
            dismissDialog(loadingDialog);
        });
    }

    private static void dismissDialog(LoadingView loadingDialog) {
        loadingDialog.hide();
    }


    public interface OnImageUploadListener {
        void getImgUrl(UploadFileResult imgUrl);
    }
}
