package com.selrelin.jiading.widget.view.camera;

/**
 * Asked by the camera when it lacks the camera permission.
 */
public interface CameraPermissionCallback {
    /** Requests the permission; returns true if it is already granted. */
    boolean requestPermission();
}
