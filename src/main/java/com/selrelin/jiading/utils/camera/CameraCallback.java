/*
 * Callbacks for camera start, preview stop, errors and raw preview frame data.
 */
package com.selrelin.jiading.utils.camera;

import android.hardware.Camera;

public interface CameraCallback {
	void onCameraStarted(Camera camera, int width, int height, boolean needsFlip);

	void onPreviewStopped();

	void onError(Exception e);

	void onPreviewFrame(byte[] content, Camera camera);
}
