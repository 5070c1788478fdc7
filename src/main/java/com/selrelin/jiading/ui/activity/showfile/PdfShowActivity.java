/*
 * Displays a PDF in a scrollable viewer and sends it to the system print flow through the HP print
 * library when the title bar icon is tapped. The PDF is either a local path from the intent or,
 * for H5 callers, a file downloaded from "fileUrl" into a temp path and then loaded. To print, the
 * source PDF is first converted by PdfConverter on a background thread into "pdfTemp/", while
 * progress is shown in a DownloadDialog. The result comes back through a main-thread Handler and
 * is cached in pdfPath, so later prints skip conversion. A page indicator appears on each page
 * change and is hidden by a countdown that a scheduled task ticks once per second.
 */
package com.selrelin.jiading.ui.activity.showfile;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.hp.mss.hpprint.model.PDFPrintItem;
import com.hp.mss.hpprint.model.PrintItem;
import com.hp.mss.hpprint.model.PrintJobData;
import com.hp.mss.hpprint.model.asset.PDFAsset;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.print.PluginManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.pdf.PdfConverter;
import com.hp.mss.hpprint.util.PrintUtil;
import com.selrelin.jiading.widget.dialog.DownloadDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PdfShowActivity extends BaseActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener, PdfConverter.ProgressCallback {
    private TitleBarView titleBar;
    private TextView pageText;
    private PDFView pdfView;
    private String filePath;
    private String fileName;
    private boolean isFromH5;
    private PluginManager printHelper;
    /**
     * Runs tickPageHide off the UI thread; onDestroy shuts it down, and hideTimer checks
     * isShutdown before scheduling on it.
     */
    private ScheduledExecutorService scheduler;
    /**
     * The periodic countdown task, kept so that hideTimer can cancel it before scheduling a new
     * one and at most one is stored at a time.
     */
    private ScheduledFuture<?> hideTask;
    /**
     * Written by the UI thread in onPageChanged and by the scheduler thread in tickPageHide; both
     * access it through synchronized methods on this activity.
     */
    private int countdown = 5;
    private String fileUrl;
    private int pageCount = 0;
    private DownloadDialog downloadDialog;
    /**
     * Absolute path of the converted PDF from the first successful conversion; once non-empty,
     * onCheckAll prints it directly instead of converting again.
     */
    private String pdfPath;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Three core threads, though hideTimer only ever keeps one periodic task scheduled here.
        scheduler = new ScheduledThreadPoolExecutor(3);
        // Used directly as the file to show unless isFromH5 is set, in which case the download
        // callback overwrites it with the downloaded path.
        filePath = getIntent().getStringExtra("file");
        fileName = getIntent().getStringExtra("name");
        isFromH5 = getIntent().getBooleanExtra("isFromH5", false);
        printHelper = PluginManager.getInstance(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        pageText = findViewById(R.id.tv_page);
        pdfView = findViewById(R.id.pdf_view);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {
                // The title bar icon starts the print flow.
                onCheckAll();
            }
        });
    }

    //打印使用*************************************************************************************************************************************************************

    private void findIndex(String filePath) {
        // This runs from the Handler after an asynchronous conversion, so the activity may already
        // be finishing; the print flow is not started then.
        if (isFinishing()) return;
        PDFAsset pdfAsset = new PDFAsset(filePath, false);
        // A4 page, no margins, content scaled to fit; the print dialog defaults below match the
        // same size and margins, in colour.
        PDFPrintItem pdfPrintItem = new PDFPrintItem(PrintAttributes.MediaSize.ISO_A4, PrintAttributes.Margins.NO_MARGINS, PrintItem.ScaleType.FIT, pdfAsset);
        PrintJobData printJobData = new PrintJobData(this, pdfPrintItem);
        printJobData.setJobName(ToolUtils.getStringRes(getBaseContext(), R.string.the_print_task));
        printJobData.setPrintDialogOptions(new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build());
        // The job data is set on PrintUtil before print is called, since print launches the flow
        // with that stored job.
        PrintUtil.setPrintJobData(printJobData);
        PrintUtil.print(this);
    }

    private void onCheckAll() {
        // Printing is refused below API 26 with a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ToastHelper.showToast("系统版本低于Android 8 不能打印");
            return;
        }
        // Reuses the earlier conversion result, so repeated prints of the same document do not
        // convert again.
        if (!TextUtils.isEmpty(pdfPath)) {
            findIndex(pdfPath);
            return;
        }
        if (filePath != null) {
            FileManager.getInstance().createDir("pdfTemp/");
            if (downloadDialog == null) downloadDialog = new DownloadDialog(this);
            downloadDialog.show();
            // Conversion runs on a plain thread; its outcome returns through the Handler as
            // messages 256 and 257.
            new Thread(this::convertPdf).start();
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_address_does_not_exist));
            dismissLoading();
        }
    }


    /**
     * Renders filePath into the "pdfTemp/" directory under fileName, reporting progress through
     * this activity's onProgress and onError callbacks.
     */
    private void convertPdf() {
        File fileString = PdfConverter.getInstance(this)
                .renderPdfToFile(new File(filePath), FileManager.getInstance().getFilesPath("pdfTemp/"), fileName, this);
        if (fileString != null) {
            Message message = handler.obtainMessage();
            message.what = 256;
            message.obj = fileString.getAbsolutePath();
            handler.sendMessage(message);
        } else {
            ToastHelper.showToast("PDF文件转换失败");
        }
        // Sent on both outcomes so the loading state is dismissed even when conversion returns
        // null; on success it arrives after 256.
        handler.sendEmptyMessage(257);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            if (msg.what == 256) {
                dismissLoading();
                pdfPath = (String) msg.obj;
                // An empty path in message 256 is reported as a failure instead of being printed.
                if (!TextUtils.isEmpty(pdfPath)) {
                    findIndex(pdfPath);
                } else {
                    ToastHelper.showToast("PDF文件转换失败或文件过大");
                }
            } else if (msg.what == 257) {
                dismissLoading();
            }
        }
    };
    //打印使用*************************************************************************************************************************************************************


    @Override
    protected void initDefaultValues() {
        titleBar.setLabel(fileName);
        if (isFromH5) {
            fileUrl = getIntent().getStringExtra("fileUrl");
            // The download target comes from FileManager's temp path for "pdf".
            String tempPath = FileManager.getInstance().getTempPath("pdf");
            if (!TextUtils.isEmpty(fileUrl)) {
                FileDownloader fileDownloader = new FileDownloader(fileUrl, tempPath);
                fileDownloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        ToolUtils.doNothing("filePath:" + filePath);
                        File file = new File(filePath);
                        // Stored back into the field so that a later print converts the downloaded
                        // copy.
                        PdfShowActivity.this.filePath = filePath;
                        if (!file.exists()) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_does_not_exist_or_expire));
                            return;
                        }
                        if (!file.canRead()) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.make_sure_you_have_permission_to_view_the_file));
                            return;
                        }
                        // The viewer is loaded inside the callback because the download completes
                        // asynchronously, after initDefaultValues has already run past this
                        // branch.
                        pdfView.fromFile(file)
                                .defaultPage(0)
                                .onPageChange(PdfShowActivity.this)
                                .onLoad(PdfShowActivity.this)
                                .onDraw(PdfShowActivity.this)
                                .swipeHorizontal(false)
                                .enableAnnotationRendering(true)
                                .spacing(5)
                                .load();
                    }

                    @Override
                    public void onProcess(float process) {

                    }

                    @Override
                    public void onFailed(String error) {
                        ToolUtils.doNothing("filePath:" + tempPath);
                        // With nothing downloaded there is nothing to print, so the print icon is
                        // hidden.
                        titleBar.setIconShow(false);
                    }
                });
                fileDownloader.start();
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_address_is_empty));
            }
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_does_not_exist_or_expire));
                return;
            }
            if (!file.canRead()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.make_sure_you_have_permission_to_view_the_file));
                return;
            }
        }
        // For local files this is the only load; in the H5 branch it runs before the download
        // finishes and only loads when the intent also carried a "file" path.
        if (filePath != null) {
            pdfView.fromFile(new File(filePath))
                    .defaultPage(0)
                    .onPageChange(PdfShowActivity.this)
                    .onLoad(PdfShowActivity.this)
                    .onDraw(PdfShowActivity.this)
                    .swipeHorizontal(false)
                    .enableAnnotationRendering(true)
                    .spacing(5)
                    .load();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_show;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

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
    public synchronized void onPageChanged(int page, int pageCount) {
        // The page index arrives zero-based and is shown one-based: page 0 of 12 is displayed as
        // "1/12". Resetting countdown restarts the hide delay without rescheduling the task.
        pageText.setVisibility(View.VISIBLE);
        countdown = 5;
        pageText.setText(page + 1 + "/" + pageCount);
    }

    @Override
    public void loadComplete(int nbPages) {
        // The countdown starts once the document is loaded, so the indicator shown for the first
        // page eventually hides.
        hideTimer();
        this.pageCount = nbPages;
    }

    // Counts down once per second and hides the page indicator when it reaches zero
    private synchronized void hideTimer() {
        countdown = 5;
        if (!scheduler.isShutdown()) {
            if (hideTask != null) hideTask.cancel(false);
            // With an initial delay of 0, the first tick runs at once: 5 becomes 4 at 0 s and
            // reaches 0 at about 4 s, when the indicator is hidden.
            hideTask = scheduler.scheduleAtFixedRate(this::tickPageHide, 0, 1, TimeUnit.SECONDS);
        }
    }

    private synchronized void tickPageHide() {
        try {
            // After hiding, the value keeps falling below zero, so the hide fires only on the tick
            // that reaches exactly 0 until onPageChanged resets it to 5.
            countdown--;
            // This tick runs on a scheduler thread, so the view change is posted to the UI thread.
            if (countdown == 0) runOnUiThread(this::hidePageText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePageText() {
        pageText.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            // shutdownNow stops the periodic ticks, so no hide is posted after destruction, and it
            // makes hideTimer's isShutdown check skip scheduling.
            scheduler.shutdownNow();
        }
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void onProgress(int progress) {
        // Each progress report switches the dialog to state 2 and sets the percentage; at 100 it
        // switches to state 1.
        if (downloadDialog != null) {
            downloadDialog.showState(2);
            downloadDialog.setProgress(progress);
        }
        if (progress == 100 && downloadDialog != null) {
            downloadDialog.showState(1);
        }
    }

    @Override
    public void onError() {
        // A conversion error switches the dialog to state -1 with a failure tip, if the dialog has
        // been created.
        if (downloadDialog != null) {
            downloadDialog.showState(-1);
            downloadDialog.showFailTip("PDF打印转换失败");
        }
    }
}
