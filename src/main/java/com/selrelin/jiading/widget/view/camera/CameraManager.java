package com.selrelin.jiading.widget.view.camera;

/**
 * Frees what the identity card camera (CameraHelper's static part) holds.
 */
public class CameraManager {

    public static void release() {
        CameraHelper.init(null);
        CameraHelper.setCallback(null);
    }
}
