package com.selrelin.jiading.widget.view.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.selrelin.jiading.ui.activity.personmanage.captain.IdentityCardInfoActivity;
import com.selrelin.jiading.utils.common.FileManager;

import java.io.File;

/**
 * Takes photos of identity cards and certificates with the system camera and reports them to a
 * CameraHelper.CameraCallback. The face check preview camera is utils.camera.CameraHelper.
 */
public class CameraHelper {

    public static final int REQUEST_ID_CARD_FRONT = 120;
    public static final int REQUEST_ID_CARD_BACK = 121;
    public static final int REQUEST_SHOOT_FRONT = 122;
    public static final int REQUEST_SHOOT_BACK = 123;

    private static Activity activity;
    private static CameraCallback callback;
    private static String contentType = "IDCardFront";
    private static int cardType = 1;

    public static void init(Activity activity) {
        CameraHelper.activity = activity;
    }

    public static void setCallback(CameraCallback callback) {
        CameraHelper.callback = callback;
    }

    /**
     * "IDCardFront" or "IDCardBack": the side of the photo that IdentityCardInfoActivity shows. Its
     * card is recognised and reported to the callback that screen has set.
     */
    public static void setContentType(String type) {
        contentType = type;
        recognizeIdCard();
    }

    public static void scanIdCardFront(Activity activity, int type) {
        cardType = type;
        contentType = "IDCardFront";
        takePhoto(activity, REQUEST_ID_CARD_FRONT);
    }

    public static void scanIdCardBack(Activity activity, int type) {
        cardType = type;
        contentType = "IDCardBack";
        takePhoto(activity, REQUEST_ID_CARD_BACK);
    }

    public static void shootIdCardFront(Activity activity, int type) {
        cardType = type;
        contentType = "IDCardFront";
        takePhoto(activity, REQUEST_SHOOT_FRONT);
    }

    public static void shootIdCardBack(Activity activity, int type) {
        cardType = type;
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
     * Call from onActivityResult after RESULT_OK: a shoot-only photo at
     * FileManager.getBaiduAiImagePath() goes straight to the callback; otherwise opens
     * IdentityCardInfoActivity on that photo for the side taken; that screen hands the card on.
     */
    public static void handleResult(int requestCode) {
        if (requestCode == REQUEST_SHOOT_FRONT || requestCode == REQUEST_SHOOT_BACK) {
            callback.onPhotoCaptured(FileManager.getBaiduAiImagePath(), contentType);
            return;
        }
        Intent intent = new Intent(activity, IdentityCardInfoActivity.class);
        intent.putExtra("contentType", contentType);
        intent.putExtra("type", cardType);
        activity.startActivity(intent);
    }

    /** An unread card (or no OCR service) is reported with empty fields, which the user then types. */
    private static void recognizeIdCard() {
        final String path = FileManager.getBaiduAiImagePath();
        IDCardParams params = new IDCardParams();
        params.setImageFile(new File(path));
        params.setIdCardSide("IDCardFront".equals(contentType) ? IDCardParams.ID_CARD_SIDE_FRONT : IDCardParams.ID_CARD_SIDE_BACK);
        OCR.getInstance(activity).recognizeIDCard(params, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                callback.onIdCardRecognized(result, path);
            }

            @Override
            public void onError(OCRError error) {
                callback.onIdCardRecognized(new IDCardResult(), path);
            }
        });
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
