/*
 * Previews a document inside the activity with a TbsReaderView. A local path goes straight to
 * registering a TbsManager status listener. With isFromH5 set, the file extra is treated as a
 * remote URL and downloaded by FileDownloader into a temp path; the listener is registered only
 * after the download succeeds and filePath has been switched to the local copy. When the manager
 * reports onInstalled, openFile checks the file and adds the reader view. It then either opens the
 * file or, if preOpen rejects the extension, forwards to FileNotSupportActivity and finishes. Tips
 * appear in tipText for five seconds through a shared main-looper Handler. A reader callback of
 * type 5045 schedules automated clicks on the reader's own cancel, loading or retry texts.
 */
package com.selrelin.jiading.ui.activity.showfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.tbs.TbsManager;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileShowActivity extends BaseActivity {

    private TitleBarView titleBar;
    private FrameLayout contentLayout;
    private AppCompatTextView tipText;

    private TbsReaderView readerView;
    /**
     * Handed to the reader as its tempPath bundle entry.
     */
    private String tempDir;

    /**
     * Starts as the file extra. In the H5 case it first holds the URL and is replaced by the
     * downloaded local path on success.
     */
    private String filePath;
    private String fileName;

    private boolean isFromH5;
    private String h5Url;

    /**
     * Created in initDefaultValues. showTip and retry scheduling do nothing while it is null.
     */
    private Handler handler;
    /**
     * A single reusable runnable, so removeCallbacks can cancel the pending hide before a new one
     * is posted.
     */
    private Runnable hideTipTask;
    /**
     * Non-null only while a retry is pending. This stops onCallBackAction from scheduling a second
     * retry.
     */
    private Runnable hideErrorTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tempDir = FileStorage.getTempDir();
        filePath = getIntent().getStringExtra("file");
        fileName = getIntent().getStringExtra("name");
        isFromH5 = getIntent().getBooleanExtra("isFromH5", false);

        if (isFromH5) {
            h5Url = filePath;

            // When no name is given, it is taken from the URL's last segment; "a/b/report.pdf"
            // gives "report.pdf". A URL with no "/" or ending in "/" shows a toast and returns
            // before any download.
            if (TextUtils.isEmpty(fileName) && filePath != null) {
                int i = filePath.lastIndexOf("/");
                if (i == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.file_name_error));
                    return;
                } else {
                    if (i + 1 < filePath.length()) {
                        fileName = filePath.substring(i + 1);
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.file_name_error));
                        return;
                    }
                }
            }

            // An empty URL also stops here, so no download starts and no status listener is
            // registered.
            if (h5Url == null || h5Url.isEmpty()) {
                return;
            }

            String tempPath = FileStorage.getTempPath(fileName);

            FileDownloader downloader = new FileDownloader(h5Url, tempPath);
            downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    ToolUtils.doNothing("filePath:" + path);

                    File file = new File(path);
                    // From here on, sharing and openFile use the local copy instead of the URL.
                    filePath = path;

                    if (!file.exists()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_does_not_exist_or_expire));
                    } else if (!file.canRead()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.make_sure_you_have_permission_to_view_the_file));
                    } else {
                        initTbsStatusListener();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    ToolUtils.doNothing("filePath:" + tempPath);
                }

                @Override
                public void onProcess(float v) {

                }
            });
            downloader.start();

        } else {
            // For a local file the listener is registered at once. Nothing opens until the manager
            // calls onInstalled.
            initTbsStatusListener();
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                // Shares the current filePath. In the H5 case this is the downloaded copy only
                // once the download has succeeded.
                ShareLauncher.shareFileWithName(FileShowActivity.this, "", fileName, filePath);
            }

            @Override
            public void onTextClick() {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Fallback name from the last path segment. Unlike initData, a trailing "/" gives an empty
        // name, and a path with no "/" leaves fileName null, so no label is set.
        if (fileName == null && filePath != null) {
            int i = filePath.lastIndexOf("/");
            if (i != -1) {
                fileName = filePath.substring(i + 1);
            }
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (fileName != null) {
            titleBar.setLabel(fileName);
        }
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared manager and stops the reader. Removing the pending hide and retry
        // runnables keeps them from touching views after destruction.
        TbsManager.getInstance().release();

        if (readerView != null) {
            readerView.onStop();
        }

        if (handler != null) {
            if (hideTipTask != null) {
                handler.removeCallbacks(hideTipTask);
            }

            if (hideErrorTask != null) {
                handler.removeCallbacks(hideErrorTask);
            }
        }

        super.onDestroy();
    }

    /**
     * Depth-first search that returns the first non-ViewGroup TextView whose trimmed text equals
     * txt. ViewGroups themselves are only recursed into, not compared. Returns null when vg is
     * null or nothing matches.
     */
    private View findViewByText(ViewGroup vg, String txt) {
        if (vg == null) {
            return null;
        }

        View v = null;
        for (int i = 0; i < vg.getChildCount(); ++i) {
            v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                v = findViewByText((ViewGroup) v, txt);
                if (v != null) {
                    return v;
                }
            } else {
                if (v instanceof TextView) {
                    if (((TextView) v).getText().toString().trim().equals(txt)) {
                        return v;
                    }
                }
            }
        }

        return null;
    }

    private void initTbsStatusListener() {
        // Each callback posts its work to the UI thread with runOnUiThread before touching views.
        // onInstalled is what triggers the actual open.
        TbsManager.getInstance().setOnStatusListener(new TbsManager.TbsStatusListener() {
            @Override
            public void onRetry(final String retryOption) {
                runOnUiThread(() -> FileShowActivity.this.showTip(retryOption));
            }

            @Override
            public void onPrepare() {
                runOnUiThread(FileShowActivity.this::showPreparingTip);
            }

            @Override
            public void onInstalled() {
                runOnUiThread(FileShowActivity.this::openDownloadedFile);
            }

            @Override
            public void onProgress(final int i) {
                runOnUiThread(() -> FileShowActivity.this.showProgressTip(i));
            }
        });
    }

    private void openDownloadedFile() {
        openFile(FileShowActivity.this, filePath);
    }

    private void showPreparingTip() {
        showTip("\u9875\u9762\u6b63\u5728\u521d\u59cb\u5316...");
    }

    /**
     * Only 100 produces a visible tip; every other percentage is just logged.
     */
    private void showProgressTip(int i) {
        if (i == 100) {
            showTip("\u4e0b\u8f7d\u63d2\u4ef6\u5b8c\u6210\uff0c\u6b63\u5728\u5b89\u88c5...");
        } else {
            ToolUtils.logInfo(ToolUtils.getStringRes(getBaseContext(), R.string.progress_of_downloading_plug_ins) + i + "%");
        }
    }

    /**
     * The pending hide is removed before the new one is posted, so each tip restarts the 5000 ms
     * timer. A tip at 0 s followed by another at 3 s hides at 8 s.
     */
    private void showTip(String tip) {
        if (hideTipTask == null) {
            hideTipTask = () -> FileShowActivity.this.hideTip();
        }

        if (handler != null) {
            handler.removeCallbacks(hideTipTask);

            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tip);

            handler.postDelayed(hideTipTask, 5000);
        }
    }

    private void hideTip() {
        tipText.setVisibility(View.GONE);
        tipText.setText("");
    }

    /**
     * Each early return shows a tip and leaves no reader view in the layout.
     */
    public void openFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            showTip(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_path_is_empty));
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            showTip(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_does_not_exist_or_expire));
            return;
        }

        if (!file.canRead()) {
            showTip(ToolUtils.getStringRes(getBaseContext(), R.string.make_sure_you_have_permission_to_view_the_file));
            return;
        }

        // A new reader view is created and added at full size on every successful call.
        readerView = new TbsReaderView(this, FileShowActivity.this::onCallBackAction);
        contentLayout = findViewById(R.id.layout_content);
        contentLayout.addView(readerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", filePath);
        localBundle.putString("tempPath", tempDir);

        // preOpen receives the extension from getFileExtension; "a/b/report.pdf" passes "pdf".
        if (readerView.preOpen(getFileExtension(filePath), true)) {
            readerView.openFile(localBundle);

        } else {
            Map<String, Object> map = new HashMap<>(10);
            // Passes the field this.filePath, not the parameter. The two are the same when the
            // call comes from openDownloadedFile.
            map.put("file", this.filePath);
            map.put("name", fileName);
            ToolUtils.openActivityClearTop(this, FileNotSupportActivity.class, map);

            // 不支持则直接关闭本页
            finish();
        }
    }

    /**
     * Action 5045 schedules retryLoading after 5000 ms, but only when no retry is already pending.
     * Any other action cancels a pending retry. Every action is logged.
     */
    private void onCallBackAction(Integer actionType, Object arg1, Object arg2) {
        if (actionType.intValue() == 5045) {
            if (handler != null && hideErrorTask == null) {
                hideErrorTask = () -> retryLoading();

                handler.postDelayed(hideErrorTask, 5000);
            }

        } else {
            if (handler != null && hideErrorTask != null) {
                handler.removeCallbacks(hideErrorTask);
                hideErrorTask = null;
            }
        }

        ToolUtils.logError("FileShowActivity onCallBackAction:integer=" + actionType);
    }

    /**
     * Clearing hideErrorTask first lets a later 5045 schedule again. If the cancel-loading text is
     * found, it is clicked and the loading text is clicked 1000 ms later. Otherwise the retry text
     * is clicked if present.
     */
    private void retryLoading() {
        hideErrorTask = null;
        View view = findViewByText(readerView, ToolUtils.getStringRes(getBaseContext(), R.string.cancel_the_loading));
        if (view != null) {
            TextView textView = (TextView) view;
            textView.performClick();

            handler.postDelayed(() -> clickLoadingText(), 1000);

            return;
        }

        view = findViewByText(readerView, ToolUtils.getStringRes(getBaseContext(), R.string.click_retry));
        if (view != null) {
            TextView textView = (TextView) view;
            textView.performClick();
        }
    }

    private void clickLoadingText() {
        View view = findViewByText(readerView, ToolUtils.getStringRes(getBaseContext(), R.string.loading));
        if (view != null) {
            TextView textView = (TextView) view;
            textView.performClick();
        }
    }

    /**
     * Returns the text after the last dot, so "doc/report.pdf" gives "pdf". A path with no dot, or
     * an empty path, gives "".
     */
    private String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.d("print", "paramString---->null");
            return "";
        }

        Log.d("print", "paramString:" + filePath);

        int i = filePath.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return "";
        }

        String extension = filePath.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + extension);
        return extension;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to ShareLauncher, which onIconClick uses to
        // start sharing.
        ShareLauncher.onActivityResult(requestCode, resultCode, data);
    }
}
