/*
 * Shows a PDF named by the launching intent's URI with PDFView, and offers forwarding and printing
 * from the title bar's icon menu. onCreate resolves the URI to a readable file, binds the views,
 * wires the title bar and starts loading. Load and page callbacks then drive a page label, which a
 * once-per-second task on a three-thread scheduler hides after a countdown. Printing renders the
 * PDF's pages to bitmaps through PdfConverter on a new thread, rebuilds a PDF from them under
 * pdfTemp/ and passes it to the print library, with a loading dialog shown for the whole run.
 * pageHideCountdown is shared between the UI thread and the scheduler, guarded by the activity's
 * monitor.
 */
package com.selrelin.jiading.ui.activity.showfile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.gyf.barlibrary.ImmersionBar;
import com.hp.mss.hpprint.activity.PrintHelp;
import com.hp.mss.hpprint.activity.PrintPluginManagerActivity;
import com.hp.mss.hpprint.model.PDFPrintItem;
import com.hp.mss.hpprint.model.PrintItem;
import com.hp.mss.hpprint.model.PrintJobData;
import com.hp.mss.hpprint.model.asset.PDFAsset;
import com.hp.mss.hpprint.util.PrintUtil;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.UriFileResolver;
import com.selrelin.jiading.utils.fileopen.ShareLauncher;
import com.selrelin.jiading.utils.pdf.PdfConverter;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadingView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JiadingPdfShowActivity extends Activity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {
    private TitleBarView titleBar;
    private TextView pageIndicator;
    private PDFView pdfView;
    private String filePath;
    private String fileName;
    private LoadingView loadingDialog;
    private ScheduledExecutorService scheduler;
    /**
     * Ticks left before the page label hides. It is reset to 5 on every page change and when
     * loading completes, and lowered by tickCountdown.
     */
    private int pageHideCountdown = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardMode(2)
                .init();
        setContentView(R.layout.activity_pdf_show);
        if (!resolveIntent(savedInstanceState)) {
            finish();
            return;
        }
        bindViews();
        setupTitleBar();
        loadPdf();
    }

    // 解析文件
    public boolean resolveIntent(Bundle savedInstanceState) {
        // Without intent data the method still returns true with filePath null. loadPdf then skips
        // loading and the viewer stays empty.
        if ((getIntent() != null) && (getIntent().getData() != null)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                File file = UriFileResolver.resolveFile(uri, this);
                if (file == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.access_resource_not_power));
                    return false;
                }
                filePath = file.getAbsolutePath();
                // The name used for the title and for sharing comes from the URI, not from the
                // resolved file.
                fileName = uri.getLastPathSegment();
                if (!file.exists()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_file_does_not_exist_or_expire));
                    return false;
                }
                if (!file.canRead()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.make_sure_you_have_permission_to_view_the_file));
                    return false;
                }
            }
        }
        // Created on every path that returns true, including the no-data case.
        scheduler = new ScheduledThreadPoolExecutor(3);
        return true;
    }

    /**
     * Lazily creates the single LoadingView reused by showLoading and hideLoading.
     */
    private LoadingView getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingView(this);
        }
        return loadingDialog;
    }

    /**
     * Can be called from a worker thread, in which case the show is posted with runOnUiThread.
     * Does nothing once the activity is finishing.
     */
    public void showLoading() {
        final LoadingView loadingDialog = getLoadingDialog();
        if (!isFinishing()) {
            if (loadingDialog != null) {
                if (ToolUtils.isMainThread()) {
                    loadingDialog.show();
                } else {
                    runOnUiThread(()-> showLoadingDialog(loadingDialog));
                }
            }
        }
    }

    private static void showLoadingDialog(LoadingView loadingDialog) {
        loadingDialog.show();
    }

    /**
     * Called from the print worker thread on every exit path. It acts only while the dialog is
     * showing, and off the main thread the hide is posted to the UI thread.
     */
    public void hideLoading() {
        final LoadingView loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if (ToolUtils.isMainThread()) {
                    loadingDialog.hide();
                } else {
                    runOnUiThread(()-> dismissLoadingDialog(loadingDialog));
                }
            }
        }
    }

    private static void dismissLoadingDialog(LoadingView loadingDialog) {
        loadingDialog.hide();
    }

    public void setupTitleBar() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {
                // The menu lists forwarding, print and print help. onConfirm matches the picked
                // text against the same string resources, so the item texts and the branch tests
                // must stay in step.
                PickerDialog picker = new PickerDialog(JiadingPdfShowActivity.this);
                List<String> data = new ArrayList<>();
                data.add(ToolUtils.getStringRes(getBaseContext(), R.string.forwarding));
                data.add(ToolUtils.getStringRes(getBaseContext(), R.string.print));
                data.add(ToolUtils.getStringRes(getBaseContext(), R.string.print_the_help));
                picker.setItems(data);
                picker.setOnPickerListener(new PickerDialog.PickListener() {
                    @Override
                    public void onConfirm(PickerDialog picker, String pick) {
                        if (ToolUtils.getStringRes(getBaseContext(), R.string.forwarding).equals(pick)) {
                            openFileLocation();
                        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.print).equals(pick)) {
                            // The dialog shown here is hidden by the worker thread on every
                            // outcome of exportPagesToImages, or by printPdf on success.
                            showLoading();
                            startExportAndPrint();
                        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.print_the_help).equals(pick)) {
                            openPrintHelp();
                        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.print_plug_in_helper_status).equals(pick)) {
                            openPrintPluginManager();
                        }
                        picker.dismiss();
                    }

                    @Override
                    public void onCancel(PickerDialog picker) {
                        picker.dismiss();
                    }
                });
                picker.show();
            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    /**
     * Needs a non-empty fileName from resolveIntent; the share passes both the name and the
     * absolute path.
     */
    private void openFileLocation() {
        if (TextUtils.isEmpty(this.fileName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.file_storage_address_error));
            return;
        }
        ShareLauncher.shareFile(this, this.fileName, this.filePath);
    }

    /**
     * Runs on the export worker thread. Printing is fixed to ISO A4, no margins and fit scaling,
     * and the dialog defaults to monochrome. The job travels through PrintUtil's static job data,
     * which openPrintHelp and openPrintPluginManager reset to null.
     */
    private void printPdf(String path) {
        PDFAsset pdfAsset = new PDFAsset(path, false);
        PDFPrintItem pdfPrintItem =
                new PDFPrintItem(
                        PrintAttributes.MediaSize.ISO_A4,
                        PrintAttributes.Margins.NO_MARGINS,
                        PrintItem.ScaleType.FIT,
                        pdfAsset);

        PrintJobData printJobData = new PrintJobData(this, pdfPrintItem);
        printJobData.setJobName("Example");
        printJobData.setPrintDialogOptions(
                new PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build());

        PrintUtil.setPrintJobData(printJobData);
        PrintUtil.print(this);
        hideLoading();
    }

    /**
     * Does nothing when no file was resolved; otherwise page rendering runs off the UI thread.
     */
    private void startExportAndPrint() {
        if (this.filePath != null) {
            new Thread(()-> exportPagesToImages()).start();
        }
    }

    /**
     * Three failure points each hide the loading dialog and stop: no bitmaps, pdfTemp/ not
     * created, and no rebuilt PDF. The rebuilt file is named after fileName inside the pdfTemp/
     * files directory.
     */
    private void exportPagesToImages() {
        ArrayList<Bitmap> rawBmps = PdfConverter.getInstance(this).renderPdfPages(new File(this.filePath));
        if (rawBmps != null && rawBmps.size() > 0) {
            if (!FileManager.getInstance().createDir("pdfTemp/")) {
                hideLoading();
                return;
            }
            File resultPDF = PdfConverter.getInstance(this).createPdfFromBitmaps(rawBmps, FileManager.getInstance().getFilesPath("pdfTemp/"), this.fileName);
            if (resultPDF == null) {
                hideLoading();
                return;
            }
            printPdf(resultPDF.getAbsolutePath());
        } else {
            hideLoading();
        }
    }

    /**
     * Clears the shared print job data first, so no job left from an earlier print is set when
     * this screen opens.
     */
    public void openPrintPluginManager() {
        PrintUtil.setPrintJobData(null);
        startActivity(new Intent(this, PrintPluginManagerActivity.class));
    }

    public void openPrintHelp() {
        PrintUtil.setPrintJobData(null);
        startActivity(new Intent(this, PrintHelp.class));
    }

    // 绑定View
    public void bindViews() {
        loadingDialog = getLoadingDialog();
        titleBar = findViewById(R.id.title_view);
        pageIndicator = findViewById(R.id.tv_page);
        pdfView = findViewById(R.id.pdf_view);
    }

    /**
     * Opens at the first page with vertical scrolling, annotation rendering and a page spacing of
     * 5. This activity receives the page-change, load and draw callbacks.
     */
    protected void loadPdf() {
        if (filePath != null) {
            titleBar.setLabel(fileName);
            pdfView.fromFile(new File(filePath))
                    .defaultPage(0)
                    .onPageChange(this)
                    .onLoad(this)
                    .onDraw(this)
                    .swipeHorizontal(false)
                    .enableAnnotationRendering(true)
                    .spacing(5)
                    .load();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageIndicator.setVisibility(View.VISIBLE);
        synchronized (this) {
            pageHideCountdown = 5;
        }
        pageIndicator.setText((page + 1) +"/"+pageCount);
    }

    @Override
    public void loadComplete(int nbPages) {
        // The countdown starts only after the document has finished loading.
        startPageCountdown();
        ToolUtils.doNothing("loadComplete:"+nbPages);
        pdfView.getDocumentMeta();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }

    /**
     * Schedules tickCountdown right away and then once per second, until onDestroy shuts the
     * scheduler down. A scheduler that is already shut down is left alone.
     */
    private synchronized void startPageCountdown() {
        pageHideCountdown = 5;
        if (!scheduler.isShutdown()) {
            scheduler.scheduleAtFixedRate(()-> tickCountdown(), 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * With ticks at 0, 1, 2, 3 and 4 s, the count goes 4, 3, 2, 1, 0, so the label hides at about
     * 4 s. It hides only when the count lands exactly on zero, and later ticks keep lowering it. A
     * page change shows the label again and resets the count to 5, which leads to another hide
     * five ticks later.
     */
    private synchronized void tickCountdown() {
        try {
            pageHideCountdown--;
            if (pageHideCountdown == 0) {
                // The view change is posted because this method runs on a scheduler thread.
                runOnUiThread(()-> hidePageIndicator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePageIndicator() {
        pageIndicator.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            // shutdownNow stops the periodic countdown task, so it no longer posts to the
            // destroyed activity.
            scheduler.shutdownNow();
        }
    }
}
