// Stand-in for AndroidPdfViewer's OnDrawListener under the shrunk name the app uses (b.a).
package com.github.barteksc.pdfviewer.b;

import android.graphics.Canvas;

public interface a {
    void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
