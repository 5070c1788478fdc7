/*
 * Opens a document named by the launching intent's URI inside a TbsReaderView. onCreate resolves
 * the URI to a local file, binds the title bar and tip label, then registers a listener on the
 * shared TbsManager. Only that listener's onInstalled callback calls openFile, which checks the
 * file, attaches a new reader to the content layout, and then either opens the file or hands it to
 * FileNotSupportActivity. A main-looper Handler, created lazily by showTip, carries two delayed
 * tasks: one hides the tip label, and one clicks the reader's on-screen cancel and loading
 * controls after the reader reports code 5045. onDestroy removes both tasks.
 */
package com.selrelin.jiading.ui.activity.showfile;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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

import com.gyf.barlibrary.ImmersionBar;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.UriFileResolver;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.tbs.TbsManager;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JiadingFileShowActivity extends Activity {
    private TitleBarView titleBar;
    private AppCompatTextView tipView;
    private FrameLayout contentLayout;
    private TbsReaderView readerView;
    private String filePath;
    private String fileName;
    private String tempPath;

    private Handler handler;
    private Runnable hideTipTask;
    private Runnable cancelLoadingTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardMode(2)
                .init();
        setContentView(R.layout.activity_jiading_file_show);
        ScreenAdapter.adaptScreen(this, getApplication());
        // resolveFile must run before the views are bound. If it fails, the activity finishes
        // before initReaderCallbacks runs, so no listener is registered against unbound views.
        if (!resolveFile(savedInstanceState)) {
            finish();
            return;
        }
        bindViews();
        bindListeners();
        // Must follow bindViews, because initReaderCallbacks writes the file name into titleBar.
        initReaderCallbacks();
    }

    public boolean resolveFile(Bundle savedInstanceState) {
        // tempPath is passed to the reader in openFile's bundle under the "tempPath" key.
        tempPath = FileStorage.getTempDir();
        Uri uri = getIntent().getData();
        // A null result means the URI could not be turned into a file; returning false makes
        // onCreate finish the activity.
        File file = UriFileResolver.resolveFile(uri, this);
        if (file == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.access_resource_not_power));
            return false;
        }
        filePath = file.getAbsolutePath();
        fileName = ToolUtils.getFileName(filePath);
        if (TextUtils.isEmpty(filePath)) {
             fileName = uri.getLastPathSegment();
        }
        return true;
    }

    public void bindViews() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
        tipView = findViewById(R.id.tv_tip);
    }

    private void exit() {
        finish();
    }

    public void bindListeners() {
        titleBar.setOnReturnClickListener(()-> exit());
    }

    /**
     * Each non-empty callback is moved onto the UI thread with runOnUiThread, because each one
     * touches views or creates the reader.
     */
    protected void initReaderCallbacks() {
        if (fileName != null) {
            titleBar.setLabel(fileName);
        }
        // 设置TBS状态监听器
        TbsManager.getInstance().setOnStatusListener(new TbsManager.TbsStatusListener() {
            @Override
            public void onPrepare() {
                runOnUiThread(()-> showInitializing());
            }

            private void showInitializing() {
                showTip("页面正在初始化...");
            }

            @Override
            public void onInstalled() {
                // Installation finishing is the point where the file is actually opened, using the
                // filePath field set by resolveFile.
                runOnUiThread(()-> openFileAfterInstall());
            }

            private void openFileAfterInstall() {
                openFile(JiadingFileShowActivity.this, filePath);
            }

            @Override
            public void onRetry(String message) {
                runOnUiThread(()-> showTipMessage(message));
            }

            private void showTipMessage(String message) {
                showTip(message);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }


    /**
     * 显示提示信息
     */
    private void showTip(String message) {
        // The hide task and the handler are both created on first use. The same handler is used by
        // the loading workaround in onReaderCallback, which arms nothing until this method has run
        // once.
        if (hideTipTask == null) {
            hideTipTask = ()-> hideTip();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Cancelling the pending hide before rescheduling restarts the 5-second window. A tip
        // shown at 0 s and another at 3 s stays visible until 8 s, not 5 s.
        handler.removeCallbacks(hideTipTask);
        // Off the main thread the text update is posted to the main looper; on the main thread the
        // label is updated directly.
        if (!ToolUtils.isMainThread()) {
            handler.post(()-> setTipText(message));
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(message);
        }
        handler.postDelayed(hideTipTask, 5000);
    }

    private void hideTip() {
        tipView.setVisibility(View.GONE);
        tipView.setText("");
    }

    private void setTipText(String message) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(message);
    }

    @Override
    protected void onDestroy() {
        ImmersionBar.with(this).destroy();
        // The reader exists only if openFile got past its checks, so it is stopped only in that
        // case.
        if (readerView != null) {
            readerView.onStop();
        }
        // Removing the pending tasks keeps them from touching the tip label or clicking reader
        // controls after the activity is destroyed.
        if (handler != null) {
            if (hideTipTask != null) {
                handler.removeCallbacks(hideTipTask);
            }
            if (cancelLoadingTask != null) {
                handler.removeCallbacks(cancelLoadingTask);
            }
        }
        super.onDestroy();
    }

    /**
     * Depth-first search for the first TextView whose trimmed text equals text exactly. A child
     * group is searched completely before later siblings are checked. Returns null for a null
     * parent or when nothing matches.
     */
    private View findViewByText(ViewGroup parent, String text) {
        if (parent == null) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                View result = findViewByText((ViewGroup) view, text);
                if (result != null) {
                    return result;
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence displayText = textView.getText();
                if (displayText.toString().trim().equals(text)) {
                    return textView;
                }
            }
        }
        return null;
    }

    public void openFile(Context context, String filePath) {
        // The checks run in order: empty path, missing file, unreadable file. Each one shows a tip
        // and returns before any reader is created.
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
        // A new reader is created on each call, and its events are routed to onReaderCallback.
        this.readerView = new TbsReaderView(this,(code,arg1,arg2)-> onReaderCallback(code, arg1, arg2));
        contentLayout = findViewById(R.id.layout_content);
        contentLayout.addView(this.readerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", this.tempPath);
        // preOpen is asked about the extension from getFileExtension, and a false answer is
        // treated as an unsupported type.
        boolean isSupported = this.readerView.preOpen(getFileExtension(filePath), true);
        if (isSupported) {
            this.readerView.openFile(bundle);
        } else {
            // An unsupported file goes to FileNotSupportActivity with its path under "file" and
            // its name under "name", and this activity then finishes.
            final Map<String, Object> extras = new HashMap<>(10);
            extras.put("file", this.filePath);
            extras.put("name", this.fileName);
            ToolUtils.openActivityClearTop(this, FileNotSupportActivity.class, extras);
            finish();
        }
    }


    /**
     * Code 5045 arms a single 5-second task that clicks the reader's cancel and loading controls.
     * A second 5045 while that task is pending does nothing, and any other code cancels the task.
     * Nothing is armed while handler is still null.
     */
    private void onReaderCallback(Integer code, Object arg1, Object arg2) {
        if (code != 5045) {
            if (this.handler != null && this.cancelLoadingTask != null) {
                this.handler.removeCallbacks(this.cancelLoadingTask);
                this.cancelLoadingTask = null;
            }
        } else if (this.handler != null && this.cancelLoadingTask == null) {
            this.cancelLoadingTask = ()-> clickCancelLoading();
            this.handler.postDelayed(this.cancelLoadingTask, 5000L);
        }

        ToolUtils.logError("FileShowActivity onCallBackAction:integer=" + code);
    }

    private void clickCancelLoading() {
        // Clearing the field first lets a later 5045 arm the task again.
        this.cancelLoadingTask = null;
        View view = findViewByText(this.readerView, ToolUtils.getStringRes(getBaseContext(), R.string.cancel_the_loading));
        if (view != null) {
            ((TextView) view).performClick();
            // One second after clicking cancel, the control showing the loading text is clicked,
            // if it is found.
            handler.postDelayed(()-> clickLoading(), 1000L);
        }
    }

    private void clickLoading() {
        View view = findViewByText(this.readerView, ToolUtils.getStringRes(getBaseContext(), R.string.loading));
        if (view != null) {
            ((TextView) view).performClick();
        }
    }

    /**
     * Returns the text after the last dot. For example, "/sdcard/report.docx" gives "docx". A null
     * or empty path, a path with no dot, or a path ending in a dot gives an empty string.
     */
    private String getFileExtension(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return "";
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return "";
        }
        paramString = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + paramString);
        return paramString;
    }
}
