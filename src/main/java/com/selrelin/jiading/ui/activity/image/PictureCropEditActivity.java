/*
 * Runs a live camera preview and, on shutter press, turns the next preview frame into a JPEG,
 * cropped to the overlay's frame unless the crop type is TYPE_NONE, then returns it to the caller.
 * The PictureConfig read in getLayoutId fixes screen orientation and crop type. initView,
 * initEvent and initDefaultValues bind views, wire the camera listener, place controls for the
 * current rotation and request camera permission. The shutter only sets capturing; the frame
 * callback clears it, rotates the NV21 data, crops it centered and writes the file, then finishes
 * with a one-item LocalMedia list under "data".
 */
package com.selrelin.jiading.ui.activity.image;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.permission.PermissionDeniedInfo;
import com.selrelin.jiading.utils.permission.PermissionRequest2;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig;
import com.selrelin.jiading.utils.picture.ScreenOrientation;
import com.selrelin.jiading.widget.view.CameraSurfaceView;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.camera.MyOverlayNetView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureCropEditActivity extends BaseActivity {
    private CameraSurfaceView cameraView;
    private IconButton   exitButton;
    private AppCompatImageView   takePictureButton;
    private IconButton   switchCameraButton;
    private CheckBotton  lightButton;
    private MyOverlayNetView overlayView;
    /**
     * Raised by the shutter and cleared by the next frame callback, so each press saves at most
     * one frame.
     */
    private boolean capturing = false;
    /**
     * Read by createCamera to pick the lens and toggled by the switch button; it also decides
     * which way captured frames are rotated.
     */
    private boolean backCamera = true;
    private PictureConfig config;
    /**
     * Path of the last written JPEG, placed in the result list.
     */
    private String picturePath;

    /**
     * Only camera access is requested; a denial shows a message and closes the activity.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public int getLayoutId() {
        // Config is loaded here, and every later use of config (crop type, auto change flag) reads
        // this field; a missing extra falls back to a default PictureConfig.
        Intent intent = getIntent();
        config = intent.getParcelableExtra("config");
        if (config == null) {
            config = new PictureConfig();
        }
        // Any orientation other than LANDSCAPE or PORTRAIT lets the sensor rotate the screen
        // freely.
        if (config.orientation == ScreenOrientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (config.orientation == ScreenOrientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        return R.layout.activity_picture_crop_edit;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again on a configuration change, so views must be looked up,
        // listeners reattached and defaults (button placement, overlay crop type, permission
        // check) reapplied in this order; initEvent and initDefaultValues use the fields initView
        // sets.
        setContentView(R.layout.activity_picture_crop_edit);
        initView();
        initEvent();
        initDefaultValues();
    }

    @Override
    public void initData(Bundle bundle) {
        // Each start resets to the back camera with no capture pending.
        capturing = false;
        backCamera = true;
    }

    @Override
    public void initView() {
        cameraView = findViewById(R.id.sv_view);
        exitButton = findViewById(R.id.btn_camera_exit);
        takePictureButton = findViewById(R.id.btn_take_picture);
        switchCameraButton = findViewById(R.id.btn_switch_camera);
        lightButton = findViewById(R.id.btn_light);
        overlayView = findViewById(R.id.overlay_view);
    }

    @Override
    public void initEvent() {
        cameraView.setOnCameraListener(new CameraSurfaceView.OnCameraListener() {
            @Override
            public void onSurfaceSizeChanged(int format, int width, int height) {
                ToolUtils.doNothing("int format, int width, int height " + format + " " + width + "  " + height);
            }

            @Override
            public Camera createCamera() {
                // Opens the lens chosen by backCamera, falling back to the default camera when
                // that open returns null; the flash is switched off whenever the back camera is
                // opened, matching the unchecked light button.
                Camera camera = null;
                if (backCamera) {
                    camera = Camera.open(cameraView.getBackCameraId());
                    cameraView.turnOffFlash();
                } else {
                    camera = Camera.open(cameraView.getFrontCameraId());
                }
                if (camera == null) {
                    camera = Camera.open();
                }
                return camera;
            }

            @Override
            public boolean isReady() {
                // Always ready, so frames are delivered as soon as the preview runs.
                return true;
            }

            @Override
            public void onFrameAvailable(byte[] data, int width, int height, int format, long timestamp) {
                int tempWidth;
                int tempHeight;
                int cropWidth;
                int cropHeight;
                if (capturing) {
                    // Cleared first, so a failed crop or save returns without retrying on later
                    // frames; the user must press the shutter again.
                    capturing = false;
                    // Preview frames arrive in sensor orientation; for 90 and 270 the data is
                    // rotated to match the screen and width and height are swapped, e.g. a 640x480
                    // frame becomes 480x640. The front camera is turned the opposite way from the
                    // back one. A 180 rotation keeps the size.
                    int rotateOrientation = cameraView.getDisplayOrientation();
                    if (rotateOrientation == 90) {
                        if (backCamera) {
                            data = ToolUtils.rotateNv21Clockwise(data, width, height);
                        } else {
                            data = ToolUtils.rotateNv21CounterClockwise(data, width, height);
                        }
                        tempWidth = width;
                        tempHeight = height;
                        width = tempHeight;
                        height = tempWidth;
                    } else if (rotateOrientation == 270) {
                        if (backCamera) {
                            data = ToolUtils.rotateNv21CounterClockwise(data, width, height);
                        } else {
                            data = ToolUtils.rotateNv21Clockwise(data, width, height);
                        }
                        tempWidth = width;
                        tempHeight = height;
                        width = tempHeight;
                        height = tempWidth;
                    } else if (rotateOrientation == 180) {
                        data = ToolUtils.rotateNv21By180(data, width, height);
                    }
                    if (config.cropType == CropRatio.TYPE_NONE) {
                        // Without a crop the whole rotated frame is saved at JPEG quality 100 to a
                        // new path, overwriting any file there.
                        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
                        picturePath = FileStorage.newImagePath();
                        File file = new File(picturePath);
                        try (FileOutputStream out = new FileOutputStream(file, false)) {
                            image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        // Scales the overlay's crop box from view pixels to frame pixels: the crop
                        // side plus padding on both sides maps to the full frame side. Example:
                        // crop height 600, padding 60, frame height 480 gives 600*480/720 = 400,
                        // then a 4:3 width of round(1600/3f) = 533.
                        if (overlayView.isLandscapeCrop()) {
                            cropHeight = overlayView.getCropHeight() * height / (overlayView.getCropHeight() + overlayView.getPadding() * 2);
                            if (config.cropType == CropRatio.TYPE4_3) {
                                cropWidth = Math.round(cropHeight * 4 / 3f);
                            } else {
                                cropWidth = cropHeight;
                            }

                            // 裁切寬度須為 4 的倍數
                            int temp = cropWidth % 4;
                            // Continuing the example, 533 % 4 = 1, so the width becomes 532 and
                            // the height is recomputed as round(532*3/4f) = 399, keeping the ratio
                            // after trimming.
                            if (temp != 0) {
                                cropWidth = cropWidth - temp;
                                if (config.cropType == CropRatio.TYPE4_3) {
                                    cropHeight = Math.round(cropWidth * 3 / 4f);
                                } else {
                                    cropHeight = cropWidth;
                                }
                            }
                        } else {
                            // In portrait the crop is sized from the width instead. With 4:3 the
                            // height is 3/4 of the width, or 4/3 of it when autoChangeCropType is
                            // set; e.g. overlay width 400, padding 40, frame width 480 gives
                            // 400*480/480 = 400 wide and 300 or 533 high, by integer division.
                            cropWidth = overlayView.getCropWidth() * width / (overlayView.getCropWidth() + overlayView.getPadding() * 2);
                            if (config.cropType == CropRatio.TYPE4_3) {
                                if (!config.autoChangeCropType) {
                                    cropHeight = cropWidth * 3 / 4;
                                } else {
                                    cropHeight = cropWidth * 4 / 3;
                                }
                            } else {
                                cropHeight = cropWidth;
                            }

                            // 裁切寬度須為 4 的倍數
                            int temp = cropWidth % 4;
                            // Same trim as above; a square crop keeps its height equal to the new
                            // width.
                            if (temp != 0) {
                                cropWidth = cropWidth - temp;
                                if (config.cropType == CropRatio.TYPE4_3) {
                                    if (!config.autoChangeCropType) {
                                        cropHeight = Math.round(cropWidth * 3 / 4f);
                                    } else {
                                        cropHeight = Math.round(cropWidth * 4 / 3f);
                                    }
                                } else {
                                    cropHeight = cropWidth;
                                }
                            }
                        }
                        // Centers the crop in the frame: a 400x300 crop in a 480x640 frame starts
                        // at left 40, top 170.
                        int temp = (width - cropWidth) / 2;
                        int left = temp;
                        temp = (height - cropHeight) / 2;
                        int top = temp;
                        byte[] res = ToolUtils.cropNv21(data, left, top, cropWidth, cropHeight, width, height);
                        // A null crop result ends this capture with no file and no result.
                        if (res == null) {
                            return;
                        }
                        YuvImage image = new YuvImage(res, ImageFormat.NV21, cropWidth, cropHeight, null);
                        picturePath = FileStorage.newImagePath();
                        File file = new File(picturePath);
                        try (FileOutputStream out = new FileOutputStream(file, false)) {
                            image.compressToJpeg(new Rect(0, 0, cropWidth, cropHeight), 100, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // The result list holds exactly one item, the file just written.
                    List<LocalMedia> mediaList = new ArrayList<>();
                    mediaList.clear();
                    mediaList.add(new LocalMedia(picturePath));
                    Intent intent = new Intent();
                    intent.putExtra("data", (Serializable) mediaList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Exit, like the back key, cancels with no data.
        exitButton.setOnClickListener(view -> onExitClick(view));
        takePictureButton.setOnClickListener(view -> onTakePictureClick(view));
        switchCameraButton.setOnClickListener(view -> onSwitchCameraClick(view));
        lightButton.setOnCheckedChangeListener(check -> setPreviewEnabled(check));
    }

    private void onExitClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onTakePictureClick(View view) {
        // Presses that isRapidClick rejects are ignored; otherwise the next delivered frame is
        // captured.
        if (AppConfig.isRapidClick(takePictureButton))
            return;
        capturing = true;
    }

    private void onSwitchCameraClick(View view) {
        // backCamera is flipped before resetCamera because createCamera reads it; the light button
        // is shown only for the back camera and is reset to unchecked when it returns.
        backCamera = !backCamera;
        if (backCamera) {
            lightButton.setVisibility(View.VISIBLE);
            lightButton.setCheck(false);
        } else {
            lightButton.setVisibility(View.GONE);
        }
        cameraView.resetCamera();
    }

    private void setPreviewEnabled(boolean checked) {
        // Drives the flash from the light button's checked state.
        if (checked) {
            cameraView.turnOnFlash();
        } else {
            cameraView.turnOffFlash();
        }
    }

    @Override
    protected void initDefaultValues() {
        // The overlay gets the crop type before any capture, since the crop math reads its crop
        // size and padding.
        overlayView.setCropType(config.cropType);
        // The switch button appears only when the device reports two or more cameras.
        if (Camera.getNumberOfCameras() >= 2) {
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
        if (backCamera) {
            lightButton.setVisibility(View.VISIBLE);
            lightButton.setCheck(false);
        } else {
            lightButton.setVisibility(View.GONE);
        }
        // Controls are placed before the permission request, which restarts the camera once
        // granted.
        onError2();
        // 檢查相機權限
        onCheckAll();
    }

    @Override
    public void handleBackPress() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only closes the loading indicator.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkStatus, boolean isConnected) {

    }

    /**
     * Places the exit, light, shutter and switch buttons for the current display rotation: 90 or
     * 270 counts as landscape, with the shutter centered on the right edge; 0 or 180 counts as
     * portrait, with the shutter centered at the bottom. It then passes autoChangeCropType to the
     * overlay.
     */
    private void onError2() {
        Display display = getWindowManager().getDefaultDisplay();
        final int rotateOrientation = display.getRotation();
        if (rotateOrientation != Surface.ROTATION_0 && rotateOrientation != Surface.ROTATION_180) {
            // 返回鍵 LANDSCAPE
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(48.0f), ToolUtils.dpToPx(48.0f));
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topMargin = ToolUtils.dpToPx(28.0f);
            params.leftMargin = ToolUtils.dpToPx(28.0f);
            exitButton.setLayoutParams(params);
            // 閃光燈按鈕 LANDSCAPE
            params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(48.0f), ToolUtils.dpToPx(48.0f));
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topMargin = ToolUtils.dpToPx(28.0f);
            params.rightMargin = ToolUtils.dpToPx(28.0f);
            lightButton.setLayoutParams(params);

            // 拍照鍵 LANDSCAPE
            params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(80.0f), ToolUtils.dpToPx(80.0f));
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightMargin = ToolUtils.dpToPx(12.0f);
            takePictureButton.setLayoutParams(params);
            // 切換鏡頭按鈕 LANDSCAPE
            params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(48.0f), ToolUtils.dpToPx(48.0f));
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomMargin = ToolUtils.dpToPx(28.0f);
            params.rightMargin = ToolUtils.dpToPx(28.0f);
            switchCameraButton.setLayoutParams(params);
        } else {
            // 拍照鍵 PORTRAIT
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(80.0f), ToolUtils.dpToPx(80.0f));
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomMargin = ToolUtils.dpToPx(12.0f);
            takePictureButton.setLayoutParams(params);
            // 返回鍵 PORTRAIT
            params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(48.0f), ToolUtils.dpToPx(48.0f));
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomMargin = ToolUtils.dpToPx(28.0f);
            params.leftMargin = ToolUtils.dpToPx(28.0f);
            exitButton.setLayoutParams(params);
            // 切換鏡頭按鈕 PORTRAIT
            params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(48.0f), ToolUtils.dpToPx(48.0f));
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomMargin = ToolUtils.dpToPx(28.0f);
            params.rightMargin = ToolUtils.dpToPx(28.0f);
            switchCameraButton.setLayoutParams(params);
            // 閃光燈按鈕 PORTRAIT
            params = new ConstraintLayout.LayoutParams(
                    ToolUtils.dpToPx(48.0f), ToolUtils.dpToPx(48.0f));
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topMargin = ToolUtils.dpToPx(28.0f);
            params.rightMargin = ToolUtils.dpToPx(28.0f);
            lightButton.setLayoutParams(params);
        }
        overlayView.setSupportAutoChangeCorpType(config.autoChangeCropType);
    }

    private void onCheckAll() {
        // A denial shows the camera access message and closes; a full grant calls resetCamera so
        // the preview starts once access is given.
        PermissionRequest2.request(this).permissions(REQUIRED_PERMISSIONS)
                .onDenied((permissionDeniedInfo, deniedPermissions) -> onPermissionDenied(permissionDeniedInfo, deniedPermissions))
                .onResult((allGranted, grantedPermissions, deniedPermissions) -> onPermissionResult(allGranted,grantedPermissions,deniedPermissions));
    }

    private void onPermissionDenied(PermissionDeniedInfo permissionDeniedInfo, List deniedPermissions) {
        showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.camera_access));
        finish();
    }

    private void onPermissionResult(boolean allGranted, List grantedPermissions, List deniedPermissions) {
        // When not every permission is granted this callback does nothing.
        if (allGranted) {
            cameraView.resetCamera();
        }
    }
}
