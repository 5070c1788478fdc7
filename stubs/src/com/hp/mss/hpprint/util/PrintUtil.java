// Stand-in for HP Mobile Print SDK's PrintUtil: keeps the current print job and hands a PDF job on to
// Android's own print framework (PrintManager), writing the PDF file as the document.
package com.hp.mss.hpprint.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.hp.mss.hpprint.model.PDFPrintItem;
import com.hp.mss.hpprint.model.PrintJobData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintUtil {

    private static PrintJobData printJobData;

    public static void setPrintJobData(PrintJobData data) {
        printJobData = data;
    }

    public static boolean hasPrintJob() {
        return printJobData != null;
    }

    public static void print(Activity activity) {
        readyToPrint(activity);
    }

    public static void readyToPrint(Activity activity) {
        if (printJobData == null || !(printJobData.getPrintItem() instanceof PDFPrintItem)) return;
        PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (manager == null) return;
        final String path = ((PDFPrintItem) printJobData.getPrintItem()).getAsset().getPath();
        final String jobName = printJobData.getJobName();
        manager.print(jobName, new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(jobName + ".pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                try (InputStream in = new FileInputStream(path);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, printJobData.getPrintDialogOptions());
    }
}
