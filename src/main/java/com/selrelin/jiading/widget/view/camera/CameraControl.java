package com.selrelin.jiading.widget.view.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import androidx.core.content.ContextCompat;

/**
 * Drives the back camera (android.hardware.Camera) for a CameraView: preview, flash, capture.
 */
@SuppressWarnings("deprecation")
public class CameraControl {

    public static final int FLASH_MODE_OFF = 0;
    public static final int FLASH_MODE_TORCH = 1;

    private final Context context;
    private Camera camera;
    private SurfaceTexture surface;
    private CameraPermissionCallback permissionCallback;
    private int flashMode = FLASH_MODE_OFF;
    private boolean previewing;

    CameraControl(Context context) {
        this.context = context;
    }

    void setSurface(SurfaceTexture surface) {
        this.surface = surface;
        if (surface != null && camera != null && !previewing) {
            startPreview();
        }
    }

    public void setPermissionCallback(CameraPermissionCallback callback) {
        this.permissionCallback = callback;
    }

    /** Call after the permission was granted. */
    public void refreshPermission() {
        openCamera();
    }

    public void openCamera() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.requestPermission();
            }
            return;
        }
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
                return;
            }
        }
        if (camera != null) {
            applyFlash();
            startPreview();
        }
    }

    private void startPreview() {
        if (camera == null || surface == null) return;
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            previewing = false;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    public void pause() {
        release();
    }

    public void resume() {
        openCamera();
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) return;
        try {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(flashMode == FLASH_MODE_TORCH ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
        } catch (RuntimeException e) {
            // no flash on this camera
        }
    }

    void takePicture(Camera.PictureCallback jpegCallback) {
        if (camera == null) {
            jpegCallback.onPictureTaken(null, null);
            return;
        }
        camera.takePicture(null, null, jpegCallback);
        previewing = false;
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
