// Stand-in for the shrunk PDF renderer the app uses (com.b.c.f.c_2 = an opened PDF document): hands on
// to Apache PDFBox (org.apache.pdfbox, rendering through java.awt, so it runs on the JVM/Robolectric
// host). a(file) opens, c() = page count, d() = close.
package com.b.c.f;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class c_2 {

    private final PDDocument document;

    private c_2(PDDocument document) {
        this.document = document;
    }

    public static c_2 a(File file) throws IOException {
        return new c_2(Loader.loadPDF(file));
    }

    public int c() {
        return document.getNumberOfPages();
    }

    public PDDocument getDocument() {
        return document;
    }

    public void d() throws IOException {
        document.close();
    }
}
