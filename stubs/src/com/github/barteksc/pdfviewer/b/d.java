// Stand-in for AndroidPdfViewer's OnPageChangeListener under the shrunk name the app uses (b.d).
package com.github.barteksc.pdfviewer.b;

public interface d {
    void a(int page, int pageCount);
}
