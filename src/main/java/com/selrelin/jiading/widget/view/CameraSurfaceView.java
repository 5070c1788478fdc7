/*
 * Shows a camera preview on its surface and hands each preview frame to an OnCameraListener.
 * Surface size changes drive the cycle: surfaceChanged stores the new size and calls resetCamera,
 * which releases any held camera and gets a new one from the listener's createCamera. It then sets
 * the preview size, focus mode and display orientation, and starts the preview once the listener's
 * isReady is true. Frames arrive in three rotating callback buffers; onPreviewFrame gives the
 * listener a copy and returns the buffer to the camera. surfaceDestroyed releases the camera, and
 * the flash methods switch torch mode on the held camera.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

/**
 * Summary:
 * 用于相机扫面和拍照时的图片采集
 * 具体可以找Android相机开发资料
 */

public class CameraSurfaceView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private final String logTag = getClass().getSimpleName();

    //SurfaceHolder
    private SurfaceHolder surfaceHolder;

    //Camera
    private Camera camera;
    /**
     * Filled by startPreview from the camera parameters and sent with every frame to
     * onFrameAvailable, so they describe the frame bytes.
     */
    private int previewWidth, previewHeight, previewFormat;

    //Surface
    private boolean surfaceReady = false;
    /**
     * Both stay -1 until the first surfaceChanged. resetCamera refuses to open the camera while
     * either is -1, because the preview size is chosen from these values.
     */
    private int surfaceWidth = -1, surfaceHeight = -1;

    /**
     * The camera last looked up by getBackCameraId or getFrontCameraId, which the listener then
     * opens. 0, the first camera, until one is looked up.
     */
    private int cameraId = 0;

    //CameraSurfaceView变化的监听
    private OnCameraListener cameraListener;

    //上下文
    private Context context;

    /**
     * <br> Constructor
     */
    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSurfaceHolder();
    }

    /**
     * <br> Initial SurfaceHolder
     */
    private void initSurfaceHolder() {
        surfaceHolder = getHolder();
        // Registering this view as the holder callback is what starts the camera: surfaceChanged
        // and surfaceDestroyed drive opening and releasing.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /**
     * Summary: Start preview
     */
    public boolean startPreview() {
        // Returns false when no camera is held. Size and format are read back from the camera, so
        // the buffers and the values sent with each frame match what it will deliver.
        if (camera == null) {
            return false;
        }

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        //预览
        previewWidth = size.width;
        previewHeight = size.height;
        previewFormat = parameters.getPreviewFormat();

        //创建buffer
        byte[] cameraBuffer = new byte[previewHeight * (previewWidth * ImageFormat.getBitsPerPixel(previewFormat) / 8)];
        // Three equal buffers are queued so the camera can fill one while the others are still in
        // use. onPreviewFrame puts each one back after use.
        camera.addCallbackBuffer(cameraBuffer);
        camera.addCallbackBuffer(new byte[cameraBuffer.length]);
        camera.addCallbackBuffer(new byte[cameraBuffer.length]);

        //Start camera preview
        camera.setPreviewCallbackWithBuffer(CameraSurfaceView.this);
        camera.startPreview();
        return true;
    }

    /**
     * Summary: Stop preview
     */
    public boolean stopPreview() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches the listener afterwards.
            // The method returns true even when no camera is held.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }
        return true;
    }

    public boolean resetCamera() {
        // Without a known surface size no preview size can be chosen, so nothing is opened until
        // surfaceChanged has run.
        if (surfaceWidth == -1 || surfaceHeight == -1) {
            return false;
        }

        // Because of the short-circuit &&, restartCamera runs only if releaseCamera succeeded.
        // After a release the field is null, so openCamera has to get a fresh camera from the
        // listener.
        if (releaseCamera() && restartCamera())
            return true;
        else {
            Log.e(logTag, "resetCamera fail!");
            return false;
        }
    }

    /**
     * 重新打开相机并设置参数
     */
    private boolean restartCamera() {

        // openCamera returns false when there is no listener, when createCamera returns null, or
        // when an exception is thrown while setting the display.
        boolean cameraIsReady = openCamera();
        if (!cameraIsReady) {
            return cameraIsReady;
        }

        try {
            if (camera != null) {
                //设置图片缓存
                boolean isApplied = applyPreviewSize(camera);
                if (!isApplied) {
                    // With a camera held, a second openCamera reconnects it and sets the preview
                    // display and orientation again.
                    openCamera();
                }

                //设置对焦
                if (!applyFocusMode(camera)) {
                    openCamera();
                    if (isApplied) {
                        applyPreviewSize(camera);
                    }
                }

                //Start camera preview
                if (cameraListener != null) {
                    // Preview starts only when the listener reports ready. Otherwise the camera
                    // stays open without a preview and true is still returned, so a later
                    // startPreview call is needed to get frames.
                    if (cameraListener.isReady()) {
                        startPreview();
                    } else {
                        Log.w(logTag, "Camera not start preview!");
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * set preview size
     */
    private boolean applyPreviewSize(Camera camera) {
        try {
            // The preview size is chosen from the stored surface size. A null from
            // findPictureSize, which an empty size list gives, throws on the next lines and is
            // caught, so this returns false.
            Camera.Size suggestSize = findPictureSize(surfaceWidth, surfaceHeight);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(suggestSize.width, suggestSize.height);
            camera.setParameters(parameters);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * apply the camera focus mode
     */
    private boolean applyFocusMode(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> listStringFocusModes = parameters.getSupportedFocusModes();
            for (String s : listStringFocusModes) {
                ToolUtils.logInfo("camera support focus modes " + s);
            }
            // Preference order is continuous video, then continuous picture, then auto. If none is
            // supported the mode is left unchanged and true is still returned.
            if (listStringFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (listStringFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (listStringFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only an exception, such as setParameters rejecting the mode, reaches this toast. A
            // camera that lacks all three modes does not.
            ToastHelper.showToast("不支持自动对焦");
            return false;
        }
    }

    /**
     * open the camera.
     */
    public boolean openCamera() {
        try {
            // A camera already held is reconnected rather than recreated; a new one comes only
            // from the listener's createCamera.
            if (camera != null) {
                camera.reconnect();
            } else {
                if (cameraListener != null) {
                    camera = cameraListener.createCamera();
                }
            }
            if (camera != null) {
                // Display and orientation are set on every successful open, so a reconnect also
                // picks up the current screen rotation.
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(getDisplayOrientation());
                return true;
            } else {
                return false;
            }

        } catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * release the camera
     */
    private boolean releaseCamera() {
        try {
            if (camera != null) {
                // Order matters here. The buffered callback is removed and the preview stopped
                // before release, and the field is nulled so later calls see no camera.
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Repeated calls with the same size are ignored, so a format change alone does not restart
        // the camera. The first call always differs from the -1 defaults.
        if (surfaceWidth != width || surfaceHeight != height) {
            surfaceWidth = width;
            surfaceHeight = height;

            if (!resetCamera()) {
                Log.e(logTag, "camera start fail!");
            }

            // The listener is told of the new size even when the camera failed to restart.
            if (cameraListener != null) {
                cameraListener.onSurfaceSizeChanged(format, width, height);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
        ToolUtils.logError("surface destroy");
        // The camera is released here because its preview display is this surface.
        if (!releaseCamera()) {
            Log.e(logTag, "camera close fail!");
        }
    }

    @Override
    public void onPreviewFrame(final byte[] bytes, Camera camera) {
        // The timestamp is the wall-clock arrival time in milliseconds, not the camera's capture
        // time.
        long currentTime = System.currentTimeMillis();
        if (cameraListener != null) {
            // The listener gets a copy because the original buffer is handed back to the camera
            // just below and will be overwritten by a later frame.
            cameraListener.onFrameAvailable(bytes.clone(), previewWidth, previewHeight,
                    previewFormat, currentTime);
        }

        // The buffer is requeued only while a camera is held. This is checked on the field rather
        // than the parameter, so frames arriving after release are not requeued.
        if (this.camera != null) {
            this.camera.addCallbackBuffer(bytes);
        }
    }

    public void setOnCameraListener(OnCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * Computes the angle for setDisplayOrientation from the sensor angle of the camera at cameraId
     * and the screen rotation. For a back camera it is (sensor − screen + 360) % 360, so sensor 90
     * with the screen at 0 gives 90. For a front camera it is (sensor + screen) % 360, then
     * mirrored as (360 − x) % 360, so sensor 270 with the screen at 90 gives 0, and the mirror
     * leaves 0.
     */
    public int getDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
        int rotation = 0;

        Activity activity = ToolUtils.getActivity(context);
        if (activity != null) {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            // Without an activity the rotation is guessed from the configuration: portrait counts
            // as 0 and anything else as 3, which is the value of Surface.ROTATION_270.
            rotation = orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 3;
        }

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int displayOrientation;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;  // compensate the mirror
        } else {
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }

        return displayOrientation;
    }

    /**
     * Returns the supported preview size whose width/height ratio is closest to the target. An
     * exact size match returns at once. Returns null for an empty list. Example: a portrait
     * surface of 1080×1920 is swapped to 1920×1080 (ratio 1.778), so 1280×720 wins over 4000×3000
     * (ratio 1.333).
     */
    protected Camera.Size findPictureSize(int typeWidth, int typeHeight) {
        // Sizes are read from the held camera field, not from a parameter, so a camera must be
        // held; applyPreviewSize passes that same camera.
        List<Camera.Size> sizeList = camera.getParameters().getSupportedPreviewSizes();
        float ratioMin = Float.MAX_VALUE;
        Camera.Size sizeOptimum = null;

        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int temp = typeHeight;
            typeHeight = typeWidth;
            typeWidth = temp;
        }

        //找出与图片最接近的一个
        float ratioType = typeWidth / (float) typeHeight;
        for (Camera.Size size : sizeList) {
            float ratioOther = size.width / (float) size.height;
            float currentRatio = Math.abs(ratioType - ratioOther);
            if (currentRatio < ratioMin) {
                sizeOptimum = size;
                ratioMin = currentRatio;
            } else if (size.width >= 1000 && Math.abs(currentRatio - ratioMin) < 5e-2
                    && size.width > sizeOptimum.width) {
                // A size whose ratio is within 0.05 of the best so far, that is at least 1000 wide
                // and wider than the best, replaces it even if it is not strictly closer. For a
                // 16:9 target, 1920×1080 replaces an earlier 1280×720: both differ by 0, which is
                // not less, so only this branch applies.
                sizeOptimum = size;
                ratioMin = currentRatio;
            }

            // The exact-match check comes after the ratio update, so it returns as soon as that
            // size is reached, ahead of any later larger size.
            if (size.width == typeWidth && size.height == typeHeight) {
                return size;
            }
        }
        return sizeOptimum;
    }

    /**
     * Returns the supported picture size that is strictly larger in both dimensions than every
     * earlier winner, or null for an empty list. In landscape each size's sides are swapped before
     * comparing. If 4000×2250 is listed before 3264×2448, 4000×2250 stays, because 2448 > 2250
     * alone is not enough.
     */
    protected Camera.Size getMaxPreSize() {
        List<Camera.Size> sizeList = camera.getParameters().getSupportedPictureSizes();
        Camera.Size sizeOptimum = null;
        int orientation = context.getResources().getConfiguration().orientation;
        int maxWidth = 0;
        int maxHeight = 0;
        for (Camera.Size size : sizeList) {
            int width, height;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = size.width;
                height = size.height;
            } else {
                width = size.height;
                height = size.width;
            }
            if(width > maxWidth && height > maxHeight) {
                sizeOptimum = size;
                maxWidth = width;
                maxHeight = height;
            }
        }
        return sizeOptimum;
    }

    /**
     * Returns the first camera facing back, or -1 if there is none. A camera found here or in
     * getFrontCameraId is the one whose angle getDisplayOrientation reads.
     */
    public int getBackCameraId() {
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the same search as getBackCameraId, but for a front-facing camera. It stores the found
     * id in cameraId, which getDisplayOrientation reads, and leaves cameraId unchanged when it
     * returns -1.
     */
    public int getFrontCameraId() {
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                return i;
            }
        }
        return -1;
    }

    /**
     * Summary: turn on flash
     */
    public synchronized void turnOnFlash() {
        // Sets torch mode on the held camera and does nothing when no camera is held. Any
        // exception from setParameters is ignored, so isFlashOn is the way to learn whether it
        // took effect. It is synchronized on this view together with turnOffFlash and isFlashOn.
        if (null == camera) {
            return;
        }

        Camera.Parameters mParameters;
        mParameters = camera.getParameters();
        if (null == mParameters) {
            return;
        }

        //set mode to torch
        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        try {
            camera.setParameters(mParameters);
        } catch (Exception e) {
        }
    }

    /**
     * Summary: turn off flash
     */
    public synchronized void turnOffFlash() {
        // Follows the same flow as turnOnFlash, with the flash mode set to off.
        if (null == camera) {
            return;
        }

        Camera.Parameters parameter;
        parameter = camera.getParameters();
        if (null == parameter) {
            return;
        }

        // set mode to off
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        try {
            camera.setParameters(parameter);
        } catch (Exception e) {
        }
    }

    /**
     * Summary: get the flash state
     */
    public synchronized boolean isFlashOn() {
        if (null == camera) {
            return false;
        }

        Camera.Parameters mParameters;
        mParameters = camera.getParameters();
        if (null == mParameters) {
            return false;
        }
        // Only the torch mode counts as on; other flash modes, such as on or auto, report false.
        return Camera.Parameters.FLASH_MODE_TORCH.equals(mParameters.getFlashMode());
    }

    /**
     * Interface for camera preview start and stop
     */
    public interface OnCameraListener {
        /**
         * Checked after each restart; true lets the preview start at once.
         */
        boolean isReady();

        /**
         * Called by openCamera whenever no camera is held; returning null makes the open fail.
         */
        Camera createCamera();

        /**
         * Called after each surface size change, after the camera restart has been attempted.
         */
        void onSurfaceSizeChanged(int format, int surfaceWidth, int surfaceHeight);

        /**
         * Receives a copy of each preview frame, the size and format read by startPreview, and the
         * arrival time in milliseconds.
         */
        void onFrameAvailable(byte[] data, int width, int height, int format, long timestamp);
    }
}
