/*
 * Runs a camera preview where the shutter saves the next frame as a full JPEG, shows it for review
 * and returns its file path when confirmed. The capturing flag links the shutter to the frame
 * callback, which rotates the NV21 frame for a 90 or 270 display orientation, writes the file and
 * swaps the take-picture group for the preview group. Return goes back to shooting on the back
 * camera; confirm finishes with the path under "path", while exit and back cancel.
 */
package com.selrelin.jiading.ui.activity.image;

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
import com.selrelin.jiading.widget.view.CameraSurfaceView;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureEditActivity extends BaseActivity {
    private Group takePictureGroup;
    private Group previewGroup;
    private Group lightGroup;
    private CameraSurfaceView cameraView;
    private IconButton exitButton;
    private AppCompatImageView takePictureButton;
    private IconButton switchCameraButton;
    private CheckBotton lightButton;
    private AppCompatImageView pictureView;
    private AppCompatImageView confirmButton;
    private IconButton returnButton;
    /**
     * Set by the shutter and cleared by the frame callback once it has saved the picture or
     * failed.
     */
    private boolean capturing = false;
    private boolean backCamera = true;
    /**
     * File URI of the saved picture shown in the review image.
     */
    private Uri pictureUri;
    /**
     * Written by each capture and returned by confirm.
     */
    private String picturePath;
    @Override
    public void initData(Bundle bundle) {
        capturing = false;
        backCamera = true;
    }

    @Override
    public void initView() {
        takePictureGroup = findViewById(R.id.group_take_picture);
        previewGroup = findViewById(R.id.group_preview);
        lightGroup = findViewById(R.id.group_light);
        cameraView = findViewById(R.id.sv_view);
        exitButton = findViewById(R.id.btn_camera_exit);
        takePictureButton = findViewById(R.id.btn_take_picture);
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
            public void onSurfaceSizeChanged(int format, int width, int height) {

            }

            @Override
            public Camera createCamera() {
                // Opens the lens picked by backCamera, using the default camera if that open
                // returns null, and turns the flash off whenever the back camera opens.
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
                return true;
            }

            @Override
            public void onFrameAvailable(byte[] data, int width, int height, int format, long timestamp) {
                int tempWidth;
                int tempHeight;
                if (capturing) {
                    // Same rotation as the crop screen for 90 and 270: width and height swap, e.g.
                    // 640x480 becomes 480x640, with the front camera turned the other way; other
                    // orientations save the frame as delivered.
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
                    }

                    YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
                    picturePath = FileStorage.newImagePath();
                    File file = new File(picturePath);
                    try (FileOutputStream out = new FileOutputStream(file, false)) {
                        // A false return from compressToJpeg is turned into an exception so that
                        // failure shares the cleanup below: the partial file is deleted and
                        // capturing cleared, leaving the shooting controls in place.
                        if (!image.compressToJpeg(new Rect(0, 0, width, height), 100, out)) {
                            throw new IOException();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                        capturing = false;
                        return;
                    }
                    // Switches to review: preview group shown, light button unchecked and hidden,
                    // then capturing cleared so later frames are ignored.
                    takePictureGroup.setVisibility(View.GONE);
                    previewGroup.setVisibility(View.VISIBLE);
                    pictureUri = Uri.parse("file://" + picturePath);
                    pictureView.setImageURI(pictureUri);
                    lightButton.setCheck(false);
                    lightGroup.setVisibility(View.GONE);
                    capturing = false;
                }
            }
        });
        exitButton.setOnClickListener(view -> onExitClick(view));
        returnButton.setOnClickListener(view -> onReturnClick(view));
        takePictureButton.setOnClickListener(view -> onTakePictureClick(view));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        switchCameraButton.setOnClickListener(view -> onSwitchCameraClick(view));
        lightButton.setOnCheckedChangeListener(check -> setPreviewEnabled(check));
    }

    private void onExitClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onReturnClick(View view) {
        // Hides the review image and shows the shooting controls again, with the light unchecked
        // and visible.
        previewGroup.setVisibility(View.GONE);
        takePictureGroup.setVisibility(View.VISIBLE);
        // Returns to the back camera, restarting the camera only if the front one was in use.
        if (!backCamera) {
            backCamera = true;
            cameraView.resetCamera();
        }
        lightButton.setCheck(false);
        lightGroup.setVisibility(View.VISIBLE);
    }

    private void onTakePictureClick(View view) {
        // Rapid repeat presses are ignored; otherwise the next frame is captured.
        if (AppConfig.isRapidClick(takePictureButton))
            return;
        capturing = true;
    }

    private void onConfirmClick(View view) {
        // Returns the last saved file path; picturePath is assigned only by a capture.
        Intent intent = new Intent();
        intent.putExtra("path", picturePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSwitchCameraClick(View view) {
        // backCamera flips before resetCamera since createCamera reads it; the light group is
        // shown only for the back camera.
        backCamera = !backCamera;
        if (backCamera) {
            lightGroup.setVisibility(View.VISIBLE);
            lightButton.setCheck(false);
        } else {
            lightGroup.setVisibility(View.GONE);
        }
        cameraView.resetCamera();
    }

    private void setPreviewEnabled(boolean checked) {
        if (checked) {
            cameraView.turnOnFlash();
        } else {
            cameraView.turnOffFlash();
        }
    }

    @Override
    protected void initDefaultValues() {
        // The switch button appears only with two or more cameras.
        if (Camera.getNumberOfCameras() >= 2) {
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful result for request code 4096 the picture is decoded again from
        // picturePath and shown; a file that fails to decode leaves the preview unchanged.
        if (requestCode == 4096 && resultCode == RESULT_OK) {
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            if (bitmap != null) {
                pictureView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_edit;
    }
}
