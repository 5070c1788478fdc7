/*
 * Lets a web page in the app's WebView call native code: every @JavascriptInterface method is
 * exposed to page script, and either returns a value or JSON string at once or starts a native
 * screen or background task. Results that arrive later are built as JSON objects tagged with a
 * numeric "key" and pushed back through responseH5 to the OnEventListener set by the host. Camera
 * and face screens are given the host activity's class name in the "class" extra, and their
 * results only reach the page if the host passes the returned intent to onNewIntent. The host must
 * call setOnEventListener before any asynchronous reply is expected, and setTencent before share
 * will do anything.
 */
package com.selrelin.jiading.model.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.URLManager;
import android.util.Log;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.file.FileActivity;
import com.selrelin.jiading.ui.activity.h5.FaceCompareActivity;
import com.selrelin.jiading.ui.activity.h5.FaceRecognitionActivity;
import com.selrelin.jiading.ui.activity.h5.TakePictureActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.map.MapParams;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsObject {
    /**
     * Values sent as "key" in pushed responses so the page can tell which request a reply answers;
     * each constant is distinct and the page must use the same numbers.
     */
    private static final int FACE_COMPARE = 1;
    private static final int TAK_PICTURE = 2;
    private static final int UPLOAD_FILE = 4;
    private static final int FACE_RECOGNITION = 5;
    private static final int DOWN_LOAD = 6;
    /**
     * Host screen used for every launch and UI call; most entry points first check
     * ToolUtils.isActivityDestroyed and silently do nothing if it reports true.
     */
    private Activity activity;
    /**
     * Receiver of asynchronous replies and UI requests; while it is null, responses, loading
     * changes and back-key changes are dropped.
     */
    private OnEventListener onEventListener;
    /**
     * Only checked for null by share; it is never set inside this class except through setTencent.
     */
    private Tencent mTencent;

    public JsObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * The three flags are tested independently, so an intent carrying more than one of them
     * produces one response per flag, in the order face compare, face recognition, picture.
     */
    public void onNewIntent(Intent intent) {
        if (intent.getBooleanExtra("isFaceCompare", false)) {
            boolean status = intent.getBooleanExtra("faceStatus", false);
            String imageUrl = intent.getStringExtra("faceImageUrl");
            String imagePath = intent.getStringExtra("faceImagePath");
            String json = MapParams.create()
                    .put("key", FACE_COMPARE)
                    .put("faceStatus", status)
                    .put("faceImageUrl", imageUrl)
                    .put("faceImagePath", imagePath).toString();
            responseH5(json);
        }
        if (intent.getBooleanExtra("isFaceRecognition", false)) {
            boolean status = intent.getBooleanExtra("faceStatus", false);
            String imageUrl = intent.getStringExtra("faceImageUrl");
            String imagePath = intent.getStringExtra("faceImagePath");
            // -1000 marks "no code extra"; in that case the "code" field is left out of the reply,
            // while for example a code of 3 is sent as "code":3.
            int errorCode = intent.getIntExtra("code", -1000);
            String value = intent.getStringExtra("list");

            JSONObject json = ToolUtils.newJsonObject();
            ToolUtils.putJsonInt(json, "key", FACE_RECOGNITION);
            ToolUtils.putJsonString(json, "faceImageUrl", imageUrl);
            ToolUtils.putJsonString(json, "faceImagePath", imagePath);
            ToolUtils.putJsonBoolean(json, "faceStatus", status);
            // The "list" extra arrives as a JSON array in string form and is parsed back into an
            // array so the page receives structured data rather than text.
            ToolUtils.putJsonArray(json, "list", ToolUtils.parseJsonArray(value));
            if (errorCode != -1000)
                ToolUtils.putJsonInt(json, "code", errorCode);
            responseH5(json.toString());
        }
        // The extra names read here must match exactly what the picture screen puts on its result
        // intent, or the reply is never sent.
        if (intent.getBooleanExtra("isTackPicture", false)) {
            boolean status = intent.getBooleanExtra("status", false);
            String path = intent.getStringExtra("picturePath");
            String json = MapParams.create(3)
                    .put("key", TAK_PICTURE)
                    .put("status", status)
                    .put("picturePath", path).toString();
            responseH5(json);
        }
    }

    @JavascriptInterface
    public String getApiBaseUrl() {
        return "https://api.service.example";
    }

    @JavascriptInterface
    public String getToken() {
        // With no logged-in user the page gets an empty string instead of whatever token is still
        // held in SystemConfig.
        if (UserInfo.getInstance() == null) return "";
        return SystemConfig.token;
    }

    @JavascriptInterface
    public String getOs() {
        return "Android";
    }

    @JavascriptInterface
    public int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @JavascriptInterface
    @SuppressLint("SourceLockedOrientationActivity")
    public void setLandscape(boolean landscape) {
        // Page calls can arrive after the host has gone; changing orientation on a destroyed
        // activity is skipped.
        if (ToolUtils.isActivityDestroyed(activity)) return;
        if (landscape) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @JavascriptInterface
    public void exit() {
        if (ToolUtils.isActivityDestroyed(activity)) return;
        activity.finish();
    }

    @JavascriptInterface
    public void enableReturn(boolean status) {
        // Lets the page switch the host's back handling on or off; without a listener the call has
        // no effect.
        if (onEventListener != null) {
            onEventListener.onEnableReturn(status);
        }
    }

    @JavascriptInterface
    public void openWindow(String windowName, String data) {
        List<ItemKeyValue> parameters = JsonFormat.decodeArrayData(data, ItemKeyValue.class);
        // data is a JSON array of key, value and type items; if it cannot be decoded, the activity
        // is still started, with no extras.
        if (parameters == null) parameters = new ArrayList<>();
        Intent intent = new Intent();
        String packageName = ToolUtils.getAppPackageName();
        ComponentName componentName = new ComponentName(packageName, "com.selrelin.jiading." + windowName);
        intent.setComponent(componentName);
        // Each value arrives as text and is converted by its declared type; unparsable numbers or
        // booleans fall back to 0 or false, so {"type":"int","value":"abc"} becomes the int extra
        // 0, and an unknown type is passed as a string.
        for (ItemKeyValue item : parameters) {
            if ("string".equals(item.type)) {
                intent.putExtra(item.getKey(), item.getValue());
            } else if ("boolean".equals(item.type)) {
                boolean value = ToolUtils.parseBooleanOrDefault(item.getValue(), false);
                intent.putExtra(item.getKey(), value);
            } else if ("float".equals(item.type)) {
                float value = ToolUtils.parseFloatOrDefault(item.getValue(), 0.0f);
                intent.putExtra(item.getKey(), value);
            } else if ("double".equals(item.type)) {
                double value = ToolUtils.parseDoubleOrDefault(item.getValue(), 0.0);
                intent.putExtra(item.getKey(), value);
            } else if ("int".equals(item.type)) {
                int value = ToolUtils.parseIntOrDefault(item.getValue(), 0);
                intent.putExtra(item.getKey(), value);
            } else if ("long".equals(item.type)) {
                long value = ToolUtils.parseLongOrDefault(item.getValue(), 0L);
                intent.putExtra(item.getKey(), value);
            } else {
                intent.putExtra(item.getKey(), item.getValue());
            }
        }
        // The destroyed check comes after the intent is built, so a late call only costs the
        // parsing work.
        if (ToolUtils.isActivityDestroyed(activity)) return;
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public String getApiUrl(int action) {
        return HttpUtils.getApiUrl(action);
    }

    @JavascriptInterface
    public String getCurrentUserInfo() {
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo == null) return "";
        String json = userInfo.toString();
        if (TextUtils.isEmpty(json)) return "";
        return json;
    }

    /**
     * Here rightTitle goes into "btn_retry_text" and leftTitle into "btn_enforce_text", the
     * opposite pairing from startFaceRecognition; the result returns through onNewIntent with key
     * FACE_COMPARE.
     */
    @JavascriptInterface
    public void startFaceCompare(String name, String rightTitle, String leftTitle) {
        if (ToolUtils.isActivityDestroyed(activity)) return;
        Intent intent = new Intent(activity, FaceCompareActivity.class);
        intent.putExtra("face_feature_value", name);
        intent.putExtra("btn_retry_text", rightTitle);
        intent.putExtra("btn_enforce_text", leftTitle);
        intent.putExtra("class", activity.getClass().getName());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startFaceCompare(String name, String rightTitle, String leftTitle, int cameraId) {
        if (ToolUtils.isActivityDestroyed(activity)) return;
        Intent intent = new Intent(activity, FaceCompareActivity.class);
        intent.putExtra("face_feature_value", name);
        intent.putExtra("btn_retry_text", rightTitle);
        intent.putExtra("btn_enforce_text", leftTitle);
        intent.putExtra("cameraId", cameraId);
        intent.putExtra("class", activity.getClass().getName());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startFaceRecognition(String url, String value, String leftTitle, String rightTitle) {
        if (ToolUtils.isActivityDestroyed(activity)) return;
        Intent intent = new Intent(activity, FaceRecognitionActivity.class);
        intent.putExtra("key", url);
        intent.putExtra("value", value);
        intent.putExtra("btn_retry_text", leftTitle);
        intent.putExtra("btn_enforce_text", rightTitle);
        intent.putExtra("class", activity.getClass().getName());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startFaceRecognition(String url, String value, String leftTitle, String rightTitle, String faceTitle, int cameraId) {
        if (ToolUtils.isActivityDestroyed(activity)) return;
        Intent intent = new Intent(activity, FaceRecognitionActivity.class);
        intent.putExtra("key", url);
        intent.putExtra("value", value);
        intent.putExtra("btn_retry_text", leftTitle);
        intent.putExtra("btn_enforce_text", rightTitle);
        intent.putExtra("rightTitle", faceTitle);
        intent.putExtra("class", activity.getClass().getName());
        intent.putExtra("cameraId", cameraId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTakePicture() {
        if (ToolUtils.isActivityDestroyed(activity)) return;
        Intent intent = new Intent(activity, TakePictureActivity.class);
        intent.putExtra("class", activity.getClass().getName());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTakePicture(int cameraId) {
        if (ToolUtils.isActivityDestroyed(activity)) return;
        Intent intent = new Intent(activity, TakePictureActivity.class);
        intent.putExtra("class", activity.getClass().getName());
        intent.putExtra("cameraId", cameraId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void uploadFile(String path, String cardType) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(cardType)) {
            String json = MapParams.create(3)
                    .put("key", UPLOAD_FILE)
                    .put("status", false)
                    .put("msg", "参数错误").toString();
            responseH5(json);
            return;
        }

        File file = new File(path);
        // Rejects directories, missing paths and files without read permission before any network
        // work starts.
        if (!file.isFile() || !file.exists() || !file.canRead()) {
            String json = MapParams.create(3).put("key", UPLOAD_FILE).put("status", false).put("msg", "文件读取失败").toString();
            responseH5(json);
            return;
        }
        HttpUtils httpUtils = new HttpUtils(URLManager.Upload_File.action);
        // Both listeners switch to the UI thread before replying; if the host is destroyed by
        // then, the page gets no reply at all.
        httpUtils.setOnSuccessListener((utils, data) -> {
            if (ToolUtils.isActivityDestroyed(activity)) return;
            activity.runOnUiThread(() -> {
                UploadFileResult result = (UploadFileResult) JsonFormat.decodeJsonFormat(data, UploadFileResult.class);
                if (result == null) {
                    String json = MapParams.create(3)
                            .put("key", UPLOAD_FILE)
                            .put("status", false)
                            .put("msg", "服务器应答格式错误").toString();
                    responseH5(json);
                    return;
                }

                // A decoded reply without a local URL is treated as malformed, while the network
                // URL is passed on as-is and may be empty.
                if (TextUtils.isEmpty(result.getLocalUrl())) {
                    String json = MapParams.create(3)
                            .put("key", UPLOAD_FILE)
                            .put("status", false)
                            .put("msg", "服务器应答格式错误").toString();
                    responseH5(json);
                    return;
                }

                String json = MapParams.create(4)
                        .put("key", UPLOAD_FILE)
                        .put("status", true)
                        .put("path", result.getLocalUrl())
                        .put("url", result.getNetworkUrl()).toString();
                responseH5(json);
            });
        });
        httpUtils.setOnFailListener((utils, error, msg) -> {
            if (ToolUtils.isActivityDestroyed(activity)) return;
            activity.runOnUiThread(() -> {
                String json = MapParams.create(3).put("key", UPLOAD_FILE).put("status", false).put("msg", msg).toString();
                responseH5(json);
            });
        });
        // The server receives the bare file name taken from the path, plus cardType, under the
        // Upload_File action.
        String fileName = ToolUtils.getFileName(path);
        httpUtils.uploadFileAsync(URLManager.Upload_File.action, path, fileName, cardType);
    }

    @JavascriptInterface
    public String getFaceRectFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return MapParams.create(3).put("status", false).put("msg", "参数为空").toString();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return MapParams.create(3).put("status", false).put("msg", "不是一张可用的图片").toString();
        }
        // FaceDetector is limited to one face and needs an RGB_565 bitmap, hence the mutable
        // RGB_565 copy that all later steps read from.
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
        Bitmap auxiliary = bitmap.copy(Bitmap.Config.RGB_565, true);
        FaceDetector.Face[] tmpArray = new FaceDetector.Face[1];
        int find = faceDetector.findFaces(auxiliary, tmpArray);
        ToolUtils.logInfo("find face " + find);
        if (find < 1) {
            bitmap.recycle();
            auxiliary.recycle();
            return MapParams.create(3).put("status", false).put("msg", "无法检测到人脸").toString();
        }

        FaceDetector.Face face = tmpArray[0];
        PointF p = new PointF();
        face.getMidPoint(p);
        float confidence = face.confidence();
        ToolUtils.logInfo("find face confidence " + confidence);
        // Faces the detector rates below 0.3 confidence are rejected, and both bitmaps are freed
        // before returning.
        if (confidence < 0.3) {
            bitmap.recycle();
            auxiliary.recycle();
            return MapParams.create(3).put("status", false).put("msg", "存在人脸的可能性低于0.3").toString();
        }

        float r = face.eyesDistance();
        Rect rect = new Rect();
        // The box reaches 1.5 eye distances left and right, 1.7 up and 2.0 down from the midpoint
        // between the eyes; with midpoint (200,240) and eye distance 40 it spans left 140, right
        // 260, top 172, bottom 320.
        rect.left = Math.round(p.x - r * 1.5f);
        rect.right = Math.round(p.x + r * 1.5f);
        rect.top = Math.round(p.y - r * 1.7f);
        rect.bottom = Math.round(p.y + r * 2.0f);
        // Clamps the box to the image so createBitmap stays in bounds; for an image 250 wide, the
        // box above has width 120, more than the 110 left of x=140, so right becomes 249.
        if (rect.left < 0) rect.left = 0;
        if (rect.top < 0) rect.top = 0;
        if (rect.width() > auxiliary.getWidth() - rect.left) {
            rect.right = auxiliary.getWidth() - 1;
        }
        if (rect.height() > auxiliary.getHeight() - rect.top) {
            rect.bottom = auxiliary.getHeight() - 1;
        }
        ToolUtils.logInfo("find face confidence " + rect.toString());
        Matrix matrix = new Matrix();
        // One factor scales both axes so the face keeps its proportions; a box 120 wide and 148
        // high gives sx of about 1.33 and an output of 160 by about 197.
        float sx = 160f / rect.width();
        matrix.postScale(sx, sx);
        Bitmap target = Bitmap.createBitmap(auxiliary, rect.left, rect.top, rect.width(), rect.height(), matrix, false);
        String filePath = FileManager.getInstance().saveBitmapToTemp(target);
        // All three bitmaps are freed only after saveBitmapToTemp has returned the path to the
        // saved file.
        bitmap.recycle();
        auxiliary.recycle();
        target.recycle();
        return MapParams.create(3).put("status", true).put("path", filePath).toString();
    }

    @JavascriptInterface
    public String getCurrentGpsData() {
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo == null) {
            return MapParams.create(3).put("status", false).put("msg", "用户信息丢失，请重新登录").toString();
        }
        GpsData data = userInfo.getGpsData();
        if (data == null) {
            return MapParams.create(3).put("status", false).put("msg", "定位信息获取失败，请移动到空旷区域").toString();
        }
        // Any latitude or longitude below 1, including zero or a negative value, is reported as no
        // usable location.
        if (data.lat < 1 || data.lng < 1) {
            return MapParams.create(3).put("status", false).put("msg", "定位信息获取失败，请移动到空旷区域").toString();
        } else {
            // An address containing the unknown-location marker text is replaced by an empty
            // string, while the coordinates are still returned.
            if (data.address.contains("未知位置")) {
                return MapParams.create(4)
                        .put("status", true)
                        .put("lat", data.lat)
                        .put("lng", data.lng)
                        .put("address", "").toString();
            }
            return MapParams.create(4)
                    .put("status", true)
                    .put("lat", data.lat)
                    .put("lng", data.lng)
                    .put("address", data.address).toString();
        }
    }

    @JavascriptInterface
    public void log(String message) {
        Log.i("H5", message);
    }

    @JavascriptInterface
    public String encrypt(String text) {
        return HttpUtils.encrypt(text);
    }

    @JavascriptInterface
    public int getServerType() {
        return 0;
    }

    @JavascriptInterface
    public void downLoad(String path, String fileName) {
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showToast("文件地址为空");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            ToastHelper.showToast("文件名为空");
            return;
        }

        // Keeps only the last path component of the requested name so the file is written directly
        // inside the h5 folder; ".", ".." or an empty result fall back to "h5file".
        fileName = new File(fileName).getName();
        if (TextUtils.isEmpty(fileName) || "..".equals(fileName) || ".".equals(fileName)) fileName = "h5file";
        FileStorage fileStorage = FileStorage.getInstance();
        fileStorage.createDir("h5");
        String folderPath = fileStorage.getPath2("h5");
        // The name is passed through uniqueFileName for the h5 folder before the full path is
        // built inside it.
        String filePath = fileStorage.buildPath("h5", fileStorage.uniqueFileName(folderPath, fileName));
        FileDownloader downloader = new FileDownloader(path, filePath);
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String result) {
                String json = MapParams.create(3).put("key", DOWN_LOAD).put("status", 0).put("progress", 100).toString();
                responseH5(json);
            }

            @Override
            public void onProcess(float percent) {
                // The percent is truncated rather than rounded, so 42.9 is reported as 42.
                String json = MapParams.create(3).put("key", DOWN_LOAD).put("status", 2).put("progress", (int) percent).toString();
                responseH5(json);
            }

            @Override
            public void onFailed(String error) {
                String json = MapParams.create(3).put("key", DOWN_LOAD).put("status", 1).put("progress", 0).toString();
                responseH5(json);
            }
        });
        downloader.start();
    }

    @JavascriptInterface
    public void downLoad(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showToast("文件地址为空");
            return;
        }
        int index = path.lastIndexOf("/");
        String fileName;
        if (index != -1) fileName = path.substring(index + 1);
        else fileName = "h5file";
        downLoad(path, fileName);
    }

    @JavascriptInterface
    public void openFileDir() {
        // Opens the file browser on the same h5 folder that downLoad writes to; only a null host
        // is checked here, not a destroyed one.
        if (activity != null) {
            Intent intent = new Intent(activity, FileActivity.class);
            String filePath = FileStorage.getInstance().getPath2("h5");
            intent.putExtra("filePath", filePath);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void share(int type, String title, String text, String url) {
        share(type, title, text, url, "");
    }

    @JavascriptInterface
    public void share(int type, String title, String text, String url, String imgUrl) {
        // Without a client from setTencent nothing is shared, whatever the type.
        if (mTencent == null) {
            ToastHelper.showToast("分享初始化失败");
            return;
        }
        //1纯文本；2文本图片；3图文；4文件
        if (type == 1 || type == 2 || type == 3) {
            if (TextUtils.isEmpty(title)) {
                ToastHelper.showToast("标题为空");
                return;
            }
            if (TextUtils.isEmpty(text)) {
                ToastHelper.showToast("内容为空");
                return;
            }
            if (type != 1 && TextUtils.isEmpty(url)) {
                ToastHelper.showToast("链接地址为空");
                return;
            }
        } else if (type == 4) {
            if (TextUtils.isEmpty(url)) {
                ToastHelper.showToast("链接地址为空");
                return;
            }
        }

        switch (type) {
            case 1:
                ShareLauncher.shareTextWithTitle(activity, title, text);
                break;
            case 2:
                ShareLauncher.sharePicture(activity, title, text, url);
                break;
            case 3:
                // Web sharing also needs an image URL, which is checked only here, after the
                // shared title, text and url checks.
                if (TextUtils.isEmpty(imgUrl)) {
                    ToastHelper.showToast("分享链接必须传入扩展参数");
                    return;
                }
                ShareLauncher.shareWeb(activity, title, text, imgUrl, url);
                break;
            case 4:
                ShareLauncher.shareFile(activity, title, url);
                break;
            default:
                ToastHelper.showToast("暂不支持此类型");
                break;
        }
    }

    @JavascriptInterface
    public void dismissLoading() {
        // Asks the host to hide its loading indicator; ignored when no listener is set.
        if (onEventListener != null) {
            onEventListener.onLoading(false);
        }
    }

    @JavascriptInterface
    public void showLoading() {
        // Asks the host to show its loading indicator; ignored when no listener is set.
        if (onEventListener != null) {
            onEventListener.onLoading(true);
        }
    }

    public void responseH5(final String data) {
        // Delivers on whatever thread called it, so upload replies arrive on the UI thread, while
        // validation errors and download events arrive on the thread that produced them.
        if (onEventListener == null) return;
        onEventListener.onResponse(data);
    }

    public void setTencent(Tencent tencent) {
        // Must be set before share is called from the page, or every share attempt only shows a
        // toast.
        mTencent = tencent;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        // Installing or replacing the listener affects only replies sent after this call; earlier
        // replies are not kept.
        this.onEventListener = onEventListener;
    }

    /**
     * Implemented by the host: onResponse gets each JSON reply meant for the page, onLoading shows
     * or hides a loading indicator, and onEnableReturn turns the back key on or off.
     */
    public interface OnEventListener {
        void onEnableReturn(boolean status);

        void onResponse(String data);

        void onLoading(boolean status);
    }
}
