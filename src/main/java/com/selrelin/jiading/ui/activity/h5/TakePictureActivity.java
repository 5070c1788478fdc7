/*
 * Camera screen that takes a still from the live preview stream rather than a separate picture
 * callback. The shutter button only sets the capturing flag. The next frame passed to
 * onFrameAvailable is rotated to match the display, written as a JPEG to a new file and shown in
 * the preview group. createCamera opens the back or front camera according to backCamera, and
 * switching or retaking resets the camera view. Confirm, exit and back all reopen the class named
 * in the launching intent with clear-top, carrying a status flag and the file path.
 */
package com.selrelin.jiading.ui.activity.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CameraSurfaceView;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：照相管理Activity
 */
public class TakePictureActivity extends BaseActivity {
    /**
     * Activity class named by the "class" extra, which returnResult reopens; stays null if the
     * extra is absent or names no loadable class.
     */
    private Class returnClass;
    /**
     * Only used in initData to choose the starting value of backCamera.
     */
    private int cameraId;
    /**
     * Path of the JPEG written by the latest capture; null until the first capture succeeds.
     */
    private String picturePath;
    /**
     * Set by the shutter button and cleared once a frame has been handled or its write has failed,
     * so one press keeps one frame.
     */
    private boolean capturing = false;
    /**
     * Decides which camera createCamera opens, which way frames are rotated and whether the flash
     * controls are shown.
     */
    private boolean backCamera = true;
    private Uri pictureUri;
    private Group takePictureGroup;
    private Group previewGroup;
    private Group lightGroup;
    private CameraSurfaceView cameraView;
    private IconButton exitButton;
    private AppCompatImageView takeButton;
    private AppCompatImageView confirmButton;
    private IconButton switchCameraButton;
    private CheckBotton lightButton;
    private AppCompatImageView pictureView;
    private IconButton returnButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to the back camera when the extra is absent.
        cameraId = getIntent().getIntExtra("cameraId", Camera.CameraInfo.CAMERA_FACING_BACK);
        String className = getIntent().getStringExtra("class");
        // Class.forName throws on a null or unknown name; the exception is swallowed, leaving
        // returnClass null so returnResult falls back to a toast and finish.
        try {
            returnClass = Class.forName(className);
        } catch (Exception e) {

        }
        capturing = false;
        backCamera = true;;
        // Any id other than back or front leaves backCamera true.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            backCamera = true;
        } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
            backCamera = false;
        }
    }

    @Override
    public void initView() {
        takePictureGroup = findViewById(R.id.group_take_picture);
        previewGroup = findViewById(R.id.group_preview);
        lightGroup = findViewById(R.id.group_light);
        cameraView = findViewById(R.id.sv_view);
        exitButton = findViewById(R.id.btn_camera_exit);
        takeButton = findViewById(R.id.btn_take_picture);
        switchCameraButton = findViewById(R.id.btn_switch_camera);
        lightButton = findViewById(R.id.btn_light);
        pictureView = findViewById(R.id.iv_picture);
        confirmButton = findViewById(R.id.btn_confirm);
        returnButton = findViewById(R.id.btn_camera_return);
    }

    @Override
    public void initEvent() {
        cameraView.setOnCameraListener(new CameraSurfaceView.OnCameraListener() {
            @Override
            public Camera createCamera() {
                // Opens the camera the view will preview; the back camera also has its flash
                // switched off, so a new session starts unlit like the unchecked light button.
                Camera camera = null;
                if (backCamera) {
                    camera = Camera.open(cameraView.getBackCameraId());
                    cameraView.turnOffFlash();
                } else {
                    camera = Camera.open(cameraView.getFrontCameraId());
                }
                // If the id-based open gave null, Camera.open() is tried for the default camera.
                if (camera == null) {
                    camera = Camera.open();
                }
                return camera;
            }

            @Override
            public void onFrameAvailable(byte[] data, int width, int height, int format, long timeStamp) {
                // Frames arriving while capturing is false are ignored.
                if (capturing) {
                    int orientation = cameraView.getDisplayOrientation();
                    // 按显示方向旋转NV21帧数据，前后摄像头旋转方向相反
                    byte[] rotated = data;
                    int imageWidth = width;
                    int imageHeight = height;
                    if (orientation == 90) {
                        if (backCamera) {
                            rotated = ToolUtils.rotateNv21Clockwise(data, width, height);
                        } else {
                            rotated = ToolUtils.rotateNv21CounterClockwise(data, width, height);
                        }
                        imageWidth = height;
                        imageHeight = width;
                    }
                    if (orientation == 270) {
                        if (backCamera) {
                            rotated = ToolUtils.rotateNv21CounterClockwise(data, width, height);
                        } else {
                            rotated = ToolUtils.rotateNv21Clockwise(data, width, height);
                        }
                        imageWidth = height;
                        imageHeight = width;
                    }
                    // Wraps the rotated NV21 bytes; null strides mean the default NV21 row layout.
                    YuvImage image = new YuvImage(rotated, ImageFormat.NV21, imageWidth, imageHeight, null);
                    picturePath = FileStorage.newImagePath();
                    File file = new File(picturePath);
                    // Overwrites any existing file; the crop rectangle covers the whole image at
                    // JPEG quality 100.
                    try (FileOutputStream outputStream = new FileOutputStream(file, false)) {
                        image.compressToJpeg(new Rect(0, 0, imageWidth, imageHeight), 100, outputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a write failure the flag is cleared, so the next frame is not
                        // captured and the user must press the shutter again.
                        capturing = false;
                        return;
                    }
                    // Switches to the preview screen and resets the flash: the light button is
                    // unchecked and its group hidden while previewing.
                    takePictureGroup.setVisibility(View.GONE);
                    previewGroup.setVisibility(View.VISIBLE);
                    // A file URI built from the saved path so the image view can load it.
                    pictureUri = Uri.parse("file://" + picturePath);
                    pictureView.setImageURI(pictureUri);
                    lightButton.setCheck(false);
                    lightGroup.setVisibility(View.GONE);
                    capturing = false;
                }
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height, int recommendOrientation) {
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without a picture: negative status and an empty path.
                returnResult(false, "");
            }
        });
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to capture mode; backCamera is forced to true, so a retake always resets to
                // the back camera and shows the flash controls.
                previewGroup.setVisibility(View.GONE);
                takePictureGroup.setVisibility(View.VISIBLE);
                backCamera = true;
                lightButton.setCheck(false);
                lightGroup.setVisibility(View.VISIBLE);
                cameraView.resetCamera();
            }
        });
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presses that AppConfig treats as too rapid are dropped.
                if (AppConfig.isRapidClick(takeButton)) {
                    return;
                }
                // The capture itself happens in onFrameAvailable on the next frame.
                capturing = true;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirms with the path of the latest capture.
                returnResult(true, picturePath);
            }
        });
        switchCameraButton.setOnClickListener(view -> onSwitchCamera(view));
        lightButton.setOnCheckedChangeListener(new CheckBotton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                if (isChecked) {
                    cameraView.turnOnFlash();
                } else {
                    cameraView.turnOffFlash();
                }
            }
        });
    }

    /**
     * Toggles cameras; only the back camera shows the flash group, reset to unchecked, and
     * resetCamera then reopens the view's camera.
     */
    private void onSwitchCamera(View view) {
        backCamera = !backCamera;
        if (backCamera) {
              lightGroup.setVisibility(View.VISIBLE);
              lightButton.setCheck(false);
        } else {
            lightGroup.setVisibility(View.GONE);
        }
        cameraView.resetCamera();
    }


    @Override
    protected void initDefaultValues() {
        final int numberOfCameras = Camera.getNumberOfCameras();
        // The switch button only appears when the device reports at least two cameras.
        if (numberOfCameras >= 2) {
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleBackPress() {
        returnResult(false, "");
    }

    @Override
    public void handleNetworkChange(int networkType, boolean availableNetwork) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // On an OK result for request 4096, decodes the file at picturePath and shows it; a
            // null decode leaves the current image.
            if (requestCode == 4096 && resultCode == RESULT_OK) {
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                if (bitmap != null) {
                    pictureView.setImageBitmap(bitmap);
                }
            };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no return class, shows a toast and finishes. Otherwise opens returnClass with clear-top
     * and extras isTackPicture=true, status=bPositive and picturePath=filePath.
     */
    private void returnResult(boolean bPositive, String filePath) {
        if (returnClass == null) {
            String noReturnMessage = ToolUtils.getStringRes(getBaseContext(), R.string.the_return_page_is_empty);
            ToastHelper.showToast(noReturnMessage);
            finish();
        } else {
            Map<String, Object> extras = new HashMap<>(3);
            extras.put("isTackPicture", true);
            extras.put("status", bPositive);
            extras.put("picturePath", filePath);
            ToolUtils.openActivityClearTop(this, returnClass, extras);
        }
    }
}
