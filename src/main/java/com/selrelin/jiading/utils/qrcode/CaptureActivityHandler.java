package com.selrelin.jiading.utils.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selrelin.jiading.ui.activity.user.ScanActivity;

/**
 * Runs the scan: starts the preview, decodes preview frames with ZXing on a worker thread and
 * hands the first text found to the scan screen (findIndex).
 */
public class CaptureActivityHandler extends Handler {
    private static final int MSG_FRAME = 1;
    private static final int MSG_DECODED = 2;
    private static final int MSG_FAILED = 3;

    private final ScanActivity activity;
    private final QrCodeUtils cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile boolean running = true;

    public CaptureActivityHandler(ScanActivity activity, QrCodeUtils cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, MSG_FRAME);
    }

    private boolean decode(Message msg) {
        if (!running || msg.what != MSG_FRAME) return true;
        byte[] data = (byte[]) msg.obj;
        int width = msg.arg1, height = msg.arg2;
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
        } finally {
            reader.reset();
        }
        if (result != null) obtainMessage(MSG_DECODED, result.getText()).sendToTarget();
        else obtainMessage(MSG_FAILED).sendToTarget();
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) return;
        if (msg.what == MSG_DECODED) {
            running = false;
            activity.findIndex((String) msg.obj);
        } else if (msg.what == MSG_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_FRAME);
        }
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException ignored) {
        }
        removeMessages(MSG_DECODED);
        removeMessages(MSG_FAILED);
    }
}
