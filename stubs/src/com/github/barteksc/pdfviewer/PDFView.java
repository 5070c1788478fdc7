// Stand-in for AndroidPdfViewer's PDFView: shows one page of a PDF file at a time (rendered through the
// com.b.c stand-in, i.e. Apache PDFBox), swiping left/right (or up/down) turns pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.b.c.f.c_2;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private c_2 document;
    private com.b.c.g.c pages;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    private Configurator config;
    private float downX, downY;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public DocumentMeta getDocumentMeta() {
        return document == null ? null : new DocumentMeta();
    }

    public void jumpTo(int page) {
        if (pageCount == 0) return;
        int target = Math.max(0, Math.min(pageCount - 1, page));
        try {
            pageBitmap = pages.a(target);
        } catch (IOException | RuntimeException e) {
            pageBitmap = null;
        }
        currentPage = target;
        invalidate();
        if (config != null && config.pageChange != null) config.pageChange.onPageChanged(currentPage, pageCount);
    }

    private void load(Configurator configurator) {
        recycle();
        config = configurator;
        try {
            document = c_2.a(configurator.file);
            pages = new com.b.c.g.c(document);
            pageCount = document.c();
        } catch (IOException e) {
            document = null;
            pageCount = 0;
            invalidate();
            return;
        }
        if (configurator.loadComplete != null) configurator.loadComplete.loadComplete(pageCount);
        jumpTo(configurator.defaultPage);
    }

    public void recycle() {
        if (document != null) {
            try {
                document.d();
            } catch (IOException ignored) {
                // closing a read-only document
            }
        }
        document = null;
        pageBitmap = null;
        pageCount = 0;
        currentPage = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                boolean horizontal = config != null && config.swipeHorizontal;
                float delta = horizontal ? downX - event.getX() : downY - event.getY();
                if (Math.abs(delta) > 50) jumpTo(currentPage + (delta > 0 ? 1 : -1));
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (pageBitmap == null) return;
        float scale = Math.min(getWidth() / (float) pageBitmap.getWidth(), getHeight() / (float) pageBitmap.getHeight());
        float w = pageBitmap.getWidth() * scale, h = pageBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawBitmap(pageBitmap, null, new RectF(left, top, left + w, top + h), null);
        if (config != null && config.draw != null) {
            canvas.save();
            canvas.translate(left, top);
            config.draw.onLayerDrawn(canvas, w, h, currentPage);
            canvas.restore();
        }
    }

    /** The document's details; the app asks for them and reads none. */
    public static class DocumentMeta {
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener pageChange;
        private OnLoadCompleteListener loadComplete;
        private OnDrawListener draw;
        private boolean swipeHorizontal;
        private boolean annotationRendering;
        private int spacing;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }
        public Configurator onPageChange(OnPageChangeListener listener) { pageChange = listener; return this; }
        public Configurator onLoad(OnLoadCompleteListener listener) { loadComplete = listener; return this; }
        public Configurator onDraw(OnDrawListener listener) { draw = listener; return this; }
        public Configurator swipeHorizontal(boolean horizontal) { swipeHorizontal = horizontal; return this; }
        public Configurator enableAnnotationRendering(boolean annotations) { annotationRendering = annotations; return this; }
        public Configurator spacing(int spacingDp) { spacing = spacingDp; return this; }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
