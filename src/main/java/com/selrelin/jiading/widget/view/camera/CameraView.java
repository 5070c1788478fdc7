package com.selrelin.jiading.widget.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview that takes pictures into a file and hands the bitmap to a callback.
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int MASK_TYPE_NONE = 0;

    private final CameraControl cameraControl;
    private final TextureView textureView;
    private PictureCallback autoPictureCallback;
    private int maskType = MASK_TYPE_NONE;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraControl = new CameraControl(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public void setAutoPictureCallback(PictureCallback callback) {
        this.autoPictureCallback = callback;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public void start() {
        cameraControl.openCamera();
    }

    public void stop() {
        cameraControl.pause();
    }

    public void release() {
        cameraControl.release();
    }

    /** Writes the JPEG to file, then gives the decoded bitmap (null on failure) to callback. */
    public void takePicture(final File file, final PictureCallback callback) {
        cameraControl.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = null;
                if (data != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (IOException e) {
                        // the bitmap is still handed over
                    }
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (callback != null) callback.onPictureTaken(bitmap);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        cameraControl.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        cameraControl.stopPreview();
        cameraControl.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }
}
