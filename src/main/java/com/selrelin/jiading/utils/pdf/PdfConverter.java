/*
 * Converts between PDFs and page bitmaps using Android's PdfDocument and PdfRenderer.
 * renderPdfToFile gets a bitmap for each page index of the input file through c_2 and c. It draws
 * each bitmap unscaled onto a page of the same size and writes the result to a target file,
 * reporting progress along the way. renderPdfPages rasterizes a PDF into a list of bitmaps at
 * screen density, and createPdfFromBitmaps lays bitmaps out on A4-width pages. The only shared
 * state is the Context used for display metrics, which the process-wide instance keeps from its
 * first creation.
 */
package com.selrelin.jiading.utils.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;

import com.b.c.f.c_2;
import com.b.c.g.c;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfConverter {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object; the public constructor still allows separate instances.
     */
    public volatile static PdfConverter instance = null;
    private Context context;

    public interface ProgressCallback {
        void onProgress(int progress);
        void onError();
    }

    public PdfConverter(Context context) {
        this.context = context;
    }

    /**
     * Only the Context passed on the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static PdfConverter getInstance(Context context) {
        if (instance == null) {
            synchronized (PdfConverter.class) {
                if (instance == null) {
                    instance = new PdfConverter(context);
                }
            }
        }
        return instance;
    }

    /**
     * The callback is required because it is called without a null check. Returns the written
     * file, or null after calling onError when reading or writing fails; an existing target file
     * is overwritten.
     */
    public File renderPdfToFile(final File filePath, String signPathFileDir, String signPathFileName, final ProgressCallback callback
                                ) {
        PdfDocument document = new PdfDocument();

        Matrix matrix = new Matrix();
        // A scale of 1 leaves each bitmap at its pixel size, which matches the page size built
        // from that same bitmap, so each page is filled exactly.
        matrix.postScale(1.0F, 1.0F);
        callback.onProgress(0);

        FileOutputStream fos = null;
        try {
            int index;

            c_2 renderer = c_2.a(filePath);
            c providers = new c(renderer);
            // With a size of 0 the loop body never runs, so the progress division can't hit zero
            // and an empty document is still written.
            final int size = renderer.c();
            for (index = 0; index < size; index++) {

            long time = System.currentTimeMillis();
            Bitmap bitmap = providers.a(index);
                ToolUtils.logError("timePDF:" + (System.currentTimeMillis() - time));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), index).create();
            PdfDocument.Page page = document.startPage(pageInfo);

                  page.getCanvas().drawBitmap(bitmap, matrix, paint);
            document.finishPage(page);
                // Progress is computed from the index, so with 4 pages it reports 0, 25, 50 and
                // 75; 100 comes only after the file has been written.
                callback.onProgress(index * 100 / size);
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError();
            // The document must be closed here because this path returns before the later finally
            // block that closes it.
            document.close();
            return null;
        }

        File createPdfFile = new File(signPathFileDir, signPathFileName);
        try {
            if (!createPdfFile.exists()) {
                createPdfFile.createNewFile();
            }
            fos = new FileOutputStream(createPdfFile);
            document.writeTo(fos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onError();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError();
            return null;
        } finally {
            // Closing happens on success and failure alike, after writeTo has finished or thrown.
            document.close();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        callback.onProgress(100);
        return createPdfFile;
    }

    /**
     * Returns one ARGB_8888 bitmap per page, owned by the caller. Below Lollipop, or when the file
     * can't be opened, the list is empty; every exception is caught, so a failure partway returns
     * the pages rendered so far. The nested finally blocks close page, renderer and descriptor in
     * reverse order of opening.
     */
    public ArrayList<Bitmap> renderPdfPages(final File filePath) {

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(filePath, ParcelFileDescriptor.MODE_READ_ONLY);
            try {
            PdfRenderer renderer = new PdfRenderer(descriptor);
            try {
            int imageCount = renderer.getPageCount();
            ToolUtils.logError("test_sign:图片de 张数： "+imageCount);
            for (int i = 0; i < imageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                try {
                // The integer division runs first: at 480 dpi the factor is 480 / 72 = 6, so a
                // 612-point-wide page becomes 3672 pixels. Below 72 dpi the factor is 0 and
                // createBitmap throws, which ends the loop through the outer catch.
                int width = context.getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth();
                int height = context.getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                // The bitmap starts transparent, so filling it white first makes areas the page
                // leaves undrawn show as white.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);

                // The destination rect covers the whole bitmap, so the page is scaled to fill it.
                page.render(bitmap, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                bitmaps.add(bitmap);
                } finally {
                page.close();
                }
            }
            } finally {
            renderer.close();
            }
            } finally {
            descriptor.close();
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmaps;
    }


    /**
     * The list must not be empty, because its first element is read unchecked. Returns null when
     * the file can't be created or written; there is no callback here.
     */
    public File createPdfFromBitmaps(List<Bitmap> bitmaps,String signPathFileDir, String signPathFileName){
        PdfDocument document = new PdfDocument();
        // ISO A4 width in thousandths of an inch, times 72/1000, gives PDF points: 8270 * 72 /
        // 1000 = 595 after integer division.
        int pageWidth = (PrintAttributes.MediaSize.ISO_A4.getWidthMils()*72)/1000;
        // Scale and page height come from the first bitmap only. A 1190x1684 first bitmap gives a
        // scale of 0.5 and a pageHeight of 842, and every later bitmap is drawn with the same
        // scale on a page of the same size, so bitmaps of other shapes are cropped or leave blank
        // space.
        float scale = (float)pageWidth/bitmaps.get(0).getWidth();
        int pageHeight = (int) (bitmaps.get(0).getHeight()*scale);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for(int i=0;i<bitmaps.size();i++){
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            page.getCanvas().drawBitmap(bitmaps.get(i), matrix, paint);
            document.finishPage(page);
        }

        FileOutputStream fos = null;
        File out = new File(signPathFileDir, signPathFileName);;
            try {
                if (!out.exists()) {
                    out.createNewFile();
                }
                fos = new FileOutputStream(out);
                document.writeTo(fos);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                out = null;
            } catch (IOException e) {
                e.printStackTrace();
                out = null;
            } finally {
                document.close();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return out;
    }
}
