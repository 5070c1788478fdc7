package com.selrelin.jiading.utils.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

/**
 * Shows the camera preview in a TextureView and hands each preview frame to a CameraCallback
 * (the face check screens). Built with CameraBuilder; init() starts it once the view is ready.
 */
public class CameraHelper implements Camera.PreviewCallback {
    private final Point previewViewSize;
    private final int rotation;
    private final int specificCameraId;
    private final boolean mirror;
    private final TextureView previewView;
    private final CameraCallback listener;
    private Camera camera;
    private boolean running;

    private CameraHelper(CameraBuilder builder) {
        previewViewSize = builder.previewViewSize;
        rotation = builder.rotation;
        specificCameraId = builder.specificCameraId;
        mirror = builder.mirror;
        previewView = builder.previewView;
        listener = builder.listener;
    }

    /** Starts the camera now if the preview surface is ready, else when it becomes ready. */
    public void init() {
        if (previewView == null) return;
        previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                stop();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        if (previewView.isAvailable()) start();
    }

    public synchronized void start() {
        if (running) return;
        try {
            int count = Camera.getNumberOfCameras();
            int id = specificCameraId >= 0 && specificCameraId < count ? specificCameraId : 0;
            camera = Camera.open(id);
            int degrees = displayOrientation(id);
            camera.setDisplayOrientation(degrees);
            if (previewView != null && previewView.getSurfaceTexture() != null) {
                camera.setPreviewTexture(previewView.getSurfaceTexture());
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
            running = true;
            // the screens read the camera's id (the h5 face screens turn its frames by it) and its display orientation
            if (listener != null) listener.onCameraStarted(camera, id, degrees, mirror);
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            if (listener != null) listener.onError(e);
        }
    }

    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        if (rotation == Surface.ROTATION_90) degrees = 90;
        else if (rotation == Surface.ROTATION_180) degrees = 180;
        else if (rotation == Surface.ROTATION_270) degrees = 270;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public synchronized void stop() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        running = false;
        if (listener != null) listener.onPreviewStopped();
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void release() {
        stop();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener != null) listener.onPreviewFrame(data, camera);
    }

    public static class CameraBuilder {
        private Point previewViewSize;
        private int rotation;
        private int specificCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private boolean mirror;
        private TextureView previewView;
        private CameraCallback listener;

        public CameraBuilder previewViewSize(Point size) {
            this.previewViewSize = size;
            return this;
        }

        public CameraBuilder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CameraBuilder specificCameraId(int cameraId) {
            this.specificCameraId = cameraId;
            return this;
        }

        public CameraBuilder isMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public CameraBuilder previewOn(TextureView view) {
            this.previewView = view;
            return this;
        }

        public CameraBuilder cameraListener(CameraCallback listener) {
            this.listener = listener;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}
