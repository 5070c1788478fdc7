// Stand-in for Tencent X5's TbsReaderView (document viewer): shows PDF files (through the PDFView
// stand-in) and plain-text files; other formats are refused by preOpen. openFile reads the bundle key
// "filePath".
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object arg1, Object arg2);
    }

    private final ReaderCallback callback;
    private String extension;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String fileExtension, boolean isTemp) {
        extension = fileExtension == null ? "" : fileExtension.toLowerCase();
        return "pdf".equals(extension) || "txt".equals(extension);
    }

    public void openFile(Bundle bundle) {
        removeAllViews();
        String path = bundle == null ? null : bundle.getString("filePath");
        if (path == null) return;
        if ("pdf".equals(extension)) {
            PDFView pdfView = new PDFView(getContext());
            addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pdfView.fromFile(new File(path)).load();
        } else if ("txt".equals(extension)) {
            TextView text = new TextView(getContext());
            try {
                text.setText(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                text.setText(e.getMessage());
            }
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(text);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onStop() {
        removeAllViews();
    }
}
