/*
 * Hosts an H5 page in a com.tencent.smtt WebView. onCreate only registers a TbsManager status
 * listener, and the WebView is built in initWebView once that listener reports onInstalled, so
 * webView stays null until then. Requests under two loopback prefixes are served from the local h5
 * files directory instead of the network. The page reaches the activity through JsObject, exposed
 * to JavaScript as android, and replies go back through dispatchJsResponse, which calls the page's
 * dealAndroidResponse on the UI thread. A shared runnable on uiHandler hides the loading view
 * after the page finishes, and back presses go either to WebView history or to the page, depending
 * on a flag the page sets.
 */
package com.selrelin.jiading.ui.activity.h5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.browser.JsObject;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.map.MapParams;
import com.selrelin.jiading.utils.tbs.TbsManager;
import com.selrelin.jiading.widget.dialog.DownloadDialog;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.SelectView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.tencent.tauth.Tencent;

import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BrowserActivity
        extends AppCompatActivity {
    private Tencent tencent;
    private final int mediumAlpha = 120;
    private final int opaqueAlpha = 255;
    private final int transparentAlpha = 0;
    private SelectView webView;
    private URL pageUrl;
    /**
     * Sink for a picked file. onActivityResult hands it one value and then nulls it, so the same
     * callback is never fed twice.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private JsObject jsObject;
    private ConstraintLayout loadingLayout;
    private ViewGroup webContainer;
    boolean[] featureFlags = new boolean[] { true, true, true, true, false, false, true };
    private LoadingDialog loadingDialog;
    private boolean loadingShown = false;
    private int counter = 0;
    /**
     * Set by the page through JsObject.onEnableReturn. While true, onBackPressed sends a message
     * to the page instead of navigating.
     */
    private boolean returnEnabled = false;

    /**
     * Created with the activity on the main thread, so everything posted here runs on the UI
     * thread. onDestroy clears it, so no delayed hide runs after teardown.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardMode(2)
                .init();
        ScreenAdapter.adaptScreen(this, getApplication());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        Intent intent = this.getIntent();
        // If the intent has no data, getData() returns null and the resulting exception is
        // swallowed by the second catch. pageUrl then stays null and initWebView loads its default
        // start page.
        if (intent != null) {
            try {
                String str = intent.getData().toString();
                pageUrl = new URL(str);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
            }
        }
        try {
            // FLAG_HARDWARE_ACCELERATED exists from API level 11. The SDK string is parsed with
            // ToolUtils.parseIntSafe, and any failure is ignored so the window simply stays
            // unaccelerated.
            if (ToolUtils.parseIntSafe(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_browser);

        // This is only the container. The real WebView is added to it in initWebView.
        webContainer = findViewById(R.id.web_view);
        loadingLayout = findViewById(R.id.layout_loading);
        jsObject = new JsObject(this);
        jsObject.setTencent(this.tencent);
        // dispatchJsResponse and dismissLoadingOnUi each move their work onto the UI thread, so
        // these callbacks need not arrive on it.
        jsObject.setOnEventListener(new JsObject.OnEventListener() {
            @Override
            public void onEnableReturn(boolean enable) {
                //判断是否可以返回
                returnEnabled = enable;

            }

            @Override
            public void onResponse(String message) {
                //H5回调
                dispatchJsResponse(message);

            }

            @Override
            public void onLoading(boolean show) {

                ///加载中
                if (!show) {
                    dismissLoadingOnUi();
                }

            }
        });

        // The early return happens before hideLoadingTask and the TbsManager listener are set, so
        // no WebView is ever created for this instance.
        if (SystemConfig.htmlVersion == -1) {
            ToastHelper.showToast("正在升级中，请稍后再试！");
            finish();
            return;
        }

        // One shared Runnable instance is needed because removeCallbacks matches by identity. A
        // new lambda per event could not cancel the earlier pending hide.
        hideLoadingTask = () -> hideLoadingFromTask();
        // Posting defers listener registration until onCreate has returned and the layout is set.
        uiHandler.post(() -> setupDownloadListener());

    }

    private Runnable hideLoadingTask;

    private void hideLoadingFromTask() {
        dismissLoadingOnUi();
    }

    private DownloadDialog downloadDialog;

    private void setupDownloadListener() {
        TbsManager.getInstance().setOnStatusListener(new TbsManager.TbsStatusListener() {
            @Override
            public void onPrepare() {
                // The dialog is created lazily once and reused if onPrepare fires again.
                if (downloadDialog == null) {
                    downloadDialog = new DownloadDialog(BrowserActivity.this);
                }
                if (downloadDialog != null) {
                    downloadDialog.show();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (downloadDialog != null) {
                    downloadDialog.showState(2);
                    downloadDialog.setProgress(progress);
                }
            }

            @Override
            public void onInstalled() {
                if (downloadDialog != null) {
                    downloadDialog.showState(1);
                }
                // This is the only call site of initWebView. runOnUiThread keeps view creation on
                // the main thread whichever thread reports installation.
                runOnUiThread(BrowserActivity.this::initWebView);

            }

            @Override
            public void onRetry(String error) {
                if (downloadDialog != null) {
                    downloadDialog.updateStatus(-1, error);
                }
            }
        });
    }

    private void dismissLoadingOnUi() {
        // hideLoading changes view visibility, so it must run on the UI thread.
        runOnUiThread(() -> hideLoading());
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void initWebView() {

        webView = new SelectView(this, null);
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {

                super.onLoadResource(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true keeps the WebView from navigating to URLs under the native
                // prefix. Every other URL returns false and loads normally.
                return s.startsWith("http://127.0.0.1:5901/native/");
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Both this callback and progress 100 reschedule the same hide. If progress hits
                // 100 at 0 ms and the page finishes at 200 ms, the first post is cancelled and the
                // loading view hides once, at 1700 ms.
                uiHandler.removeCallbacks(hideLoadingTask);
                uiHandler.postDelayed(hideLoadingTask, 1500);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // The prefix is swapped for the local h5 directory, then the fragment and the
                // query are cut. A request for the prefix plus js/app.js?v=2#top becomes <h5
                // dir>/js/app.js?v=2, then <h5 dir>/js/app.js, served as text/javascript.
                if (url.startsWith("http://127.0.0.1:5901/")) {
                    String localPath = FileManager.getInstance().getFilesPath("h5") + "/" + url
                            .replace("http://127.0.0.1:5901/", "");
                    if (localPath.contains("#")) {
                        localPath = localPath.substring(0, localPath.indexOf("#"));
                    }
                    // localPath always starts with the files path, so a "?" can never be at index
                    // 0 and > 0 matches any query.
                    if (localPath.indexOf("?") > 0) {
                        localPath = localPath.substring(0, localPath.indexOf("?"));
                    }

                    return loadLocalResource(localPath);
                } else if (url.startsWith("http://127.0.0.1:5903/")) {
                    ToolUtils.logError("url=" + url);

                    String localPath = FileManager.getInstance().getFilesPath("h5") + "/" + url
                            .replace("http://127.0.0.1:5903/", "");
                    if (localPath.contains("#")) {
                        localPath = localPath.substring(0, localPath.indexOf("#"));
                    }
                    if (localPath.indexOf("?") > 0) {
                        localPath = localPath.substring(0, localPath.indexOf("?"));
                    }
                    return loadLocalResource(localPath);
                }
                // Any other URL, including remote ones, goes through the default network loading.
                return super.shouldInterceptRequest(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            private View customView;
            private IX5WebChromeClient.CustomViewCallback customViewCallback;
            private View originalView;

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and then dropped, so it fires at most once per shown
                // view.
                if (this.customViewCallback != null) {
                    this.customViewCallback.onCustomViewHidden();
                    this.customViewCallback = null;
                }

                if (this.customView != null) {
                    // The full-screen view is swapped back for originalView inside the same
                    // parent.
                    ViewGroup viewGroup = (ViewGroup) this.customView.getParent();
                    viewGroup.removeView(this.customView);
                    viewGroup.addView(this.originalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Returning true marks the alert as handled, so the page's message appears only as
                // a toast and no dialog is shown.
                ToastHelper.showToast(message);
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100) {
                    uiHandler.removeCallbacks(hideLoadingTask);
                    // The same debounce as onPageFinished: the last of the two events decides when
                    // the hide runs.
                    uiHandler.postDelayed(hideLoadingTask, 1500);

                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> showDownloadConfirm(url, userAgent, contentDisposition, mimetype, contentLength));

        // Page scripts reach jsObject's exposed methods through the global name android.
        webView.addJavascriptInterface(jsObject, "android");

        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Mode 0 is Context.MODE_PRIVATE. getDir creates each directory if it is missing.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // This times only the loadUrl call, which returns before the page has loaded.
        long start = System.currentTimeMillis();
        if (null == pageUrl) {
            webView.loadUrl("http://app.html5.qq.com/navi/index");
        } else {

            webView.loadUrl(pageUrl.toString());

        }
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - start));
        // Cookies are synced after the load has started.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    //下载文件
    private void showDownloadConfirm(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        TbsLog.d("SdkDemo", "url: " + url);
        // Yes, no and cancel each map to a handler. All three handlers only show a toast, and
        // nothing here starts a download.
        new AlertDialog.Builder(BrowserActivity.this).setTitle("allow to download？")
                .setPositiveButton("yes", (dialog, which) -> onDownloadConfirmed(dialog, which))
                .setNegativeButton("no", (dialog, which) -> onDownloadRejected(dialog, which))
                .setOnCancelListener(dialog -> onDownloadCancelled(dialog)).show();
    }

    private void onDownloadConfirmed(DialogInterface dialogInterface, int i) {
        Toast.makeText(BrowserActivity.this, "fake message: i'll download...", Toast.LENGTH_SHORT).show();
    }

    private void onDownloadRejected(DialogInterface dialogInterface, int i) {
        Toast.makeText(BrowserActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT).show();
    }

    private void onDownloadCancelled(DialogInterface dialogInterface) {
        Toast.makeText(BrowserActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TbsLog.d("SdkDemo", "onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only request code 0 delivers a chosen Uri. A cancel delivers null for any request code,
        // so the page is never left waiting.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (null != fileUploadCallback) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    fileUploadCallback.onReceiveValue(result);
                    fileUploadCallback = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != fileUploadCallback) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
        }
        // These two request codes are forwarded to ShareLauncher whatever the result code was.
        if (requestCode == 10103 || requestCode == 10104) {
            ShareLauncher.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (jsObject != null) {
            jsObject.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed first so a pending hideLoadingTask cannot touch views during
        // teardown. webView is null if installation never completed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
        ImmersionBar.with(this)
                .destroy();
        TbsManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // When the page has not claimed the back key, the WebView history is used first and the
        // activity closes only when there is no history.
        if (!this.returnEnabled) {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.finish();
            }
        } else {
            // The page gets a MapParams message with key 3 through the same dealAndroidResponse
            // path as other replies.
            String msg = MapParams.create(1)
                    .put("key", 3)
                    .toString();
            dispatchJsResponse(msg);
        }
    }

    /**
     * 加载本地资源
     */
    private WebResourceResponse loadLocalResource(String path) {
        // Stays null if the file cannot be opened. A null result from shouldInterceptRequest makes
        // the WebView fall back to normal loading.
        WebResourceResponse response = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            //按扩展名确定mimetype
            String mimetype = "text/*";
            if (path.endsWith(".js")) {
                mimetype = "text/javascript";
            } else if (path.endsWith(".css")) {
                mimetype = "text/css";
            } else if (path.endsWith(".png")) {
                mimetype = "image/png";
            } else if (path.endsWith(".jpg")) {
                mimetype = "image/jpeg";
            } else if (path.endsWith(".html")) {
                mimetype = "text/html";
            }
            // The open stream is passed to the response and read by the WebView; it is not closed
            // here.
            response = new WebResourceResponse(mimetype, "utf-8", fis);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    ///响应H5
    private void dispatchJsResponse(String message) {
        // The bridge can call this after the activity has gone away, so no work is posted in that
        // case.
        if (ToolUtils.isActivityDestroyed(this)) {
            return;
        }
        runOnUiThread(() -> evaluateJsResponse(message));
    }

    private void evaluateJsResponse(String message) {
        // Checked again because the activity can be destroyed between the post and its run.
        // webView is null until TBS installation completes.
        if (ToolUtils.isActivityDestroyed(this)) {
            return;
        }
        if (webView == null) {
            return;
        }
        // The message is embedded as a single-quoted JS string literal, so escaping is required or
        // quotes and newlines would break the script.
        webView.evaluateJavascript("javascript:dealAndroidResponse('" + escapeJsString(message) + "')", s -> onJsEvaluated(s));
    }

    //转义后放入单引号JS字符串
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. For example, a'b becomes a\'b, and a line break becomes \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void onJsEvaluated(String value) {

    }
}
