// Stand-in for the shrunk PDF page-bitmap provider the app uses (com.b.c.g.c): a(index) renders one
// page of a c_2 document to an Android Bitmap (72 dpi x 2) through Apache PDFBox.
package com.b.c.g;

import android.graphics.Bitmap;

import com.b.c.f.c_2;

import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.IOException;

public class c {

    private static final float SCALE = 2f;
    private final PDFRenderer renderer;

    public c(c_2 document) {
        this.renderer = new PDFRenderer(document.getDocument());
    }

    public Bitmap a(int pageIndex) throws IOException {
        BufferedImage image = renderer.renderImage(pageIndex, SCALE, ImageType.RGB);
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
