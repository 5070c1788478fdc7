// Stand-in for AndroidPdfViewer's OnLoadCompleteListener under the shrunk name the app uses (b.c).
package com.github.barteksc.pdfviewer.b;

public interface c {
    void a(int nbPages);
}
