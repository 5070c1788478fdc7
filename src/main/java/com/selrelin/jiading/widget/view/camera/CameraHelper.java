package com.selrelin.jiading.widget.view.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.content.FileProvider;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.selrelin.jiading.utils.camera.CameraCallback;
import com.selrelin.jiading.utils.common.FileManager;

import java.io.File;

/**
 * Two uses. An instance (built with CameraBuilder) shows a camera preview on a TextureView and hands
 * each preview frame to a utils.camera.CameraCallback, for face checks. The static part takes photos
 * of identity cards and certificates with the system camera and reports them to a CameraHelper.CameraCallback.
 */
@SuppressWarnings("deprecation")
public class CameraHelper implements Camera.PreviewCallback {

    public static final int REQUEST_ID_CARD_FRONT = 120;
    public static final int REQUEST_ID_CARD_BACK = 121;
    public static final int REQUEST_SHOOT_FRONT = 122;
    public static final int REQUEST_SHOOT_BACK = 123;

    // ---- preview camera (instance) ----

    private final Point previewViewSize;
    private final int rotation;
    private final int specificCameraId;
    private final boolean mirror;
    private final TextureView previewView;
    private final com.selrelin.jiading.utils.camera.CameraCallback listener;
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

    /** Starts the camera once the preview view's surface is ready. */
    public void init() {
        if (previewView == null) return;
        if (previewView.isAvailable()) {
            start();
        }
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
        switch (rotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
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
        private com.selrelin.jiading.utils.camera.CameraCallback listener;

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

        public CameraBuilder cameraListener(com.selrelin.jiading.utils.camera.CameraCallback listener) {
            this.listener = listener;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }

    // ---- identity card / certificate photos (static) ----

    private static Activity activity;
    private static CameraCallback callback;
    private static String contentType = "IDCardFront";

    public static void init(Activity activity) {
        CameraHelper.activity = activity;
    }

    public static void setCallback(CameraCallback callback) {
        CameraHelper.callback = callback;
    }

    /** "IDCardFront" or "IDCardBack": which side the next result is. */
    public static void setContentType(String type) {
        contentType = type;
    }

    public static void scanIdCardFront(Activity activity, int type) {
        contentType = "IDCardFront";
        takePhoto(activity, REQUEST_ID_CARD_FRONT);
    }

    public static void scanIdCardBack(Activity activity, int type) {
        contentType = "IDCardBack";
        takePhoto(activity, REQUEST_ID_CARD_BACK);
    }

    public static void shootIdCardFront(Activity activity, int type) {
        contentType = "IDCardFront";
        takePhoto(activity, REQUEST_SHOOT_FRONT);
    }

    public static void shootIdCardBack(Activity activity, int type) {
        contentType = "IDCardBack";
        takePhoto(activity, REQUEST_SHOOT_BACK);
    }

    private static void takePhoto(Activity activity, int requestCode) {
        CameraHelper.activity = activity;
        File file = new File(FileManager.getBaiduAiImagePath());
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Call from onActivityResult after RESULT_OK: reports the photo at FileManager.getBaiduAiImagePath().
     * No card recognition runs on this machine, so no IDCardResult is reported.
     */
    public static void handleResult(int requestCode) {
        if (callback == null) return;
        String path = FileManager.getBaiduAiImagePath();
        callback.onPhotoCaptured(path, contentType);
    }

    /**
     * Receives identity card and certificate photos.
     */
    public interface CameraCallback {
        void onIdCardRecognized(IDCardResult result, String path);

        void onPhotoCaptured(String path, String contentType);

        /** Recognition of path is over. */
        default void findIndex(String path) {
        }
    }
}
