package com.selrelin.jiading.widget.view.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Writes text lines (e.g. time and address) onto a copy of a photo.
 */
public class ImageWatermark {

    /**
     * Draws line1 at (x, y) and line2 one line below, in white text of textSize px; with shadow the
     * text gets a dark shadow so it reads on light photos.
     */
    public static Bitmap addWatermark(Bitmap source, String line1, String line2, int textSize, float x, float y, boolean shadow) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        if (shadow) {
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        }
        if (line1 != null && line1.length() > 0) {
            canvas.drawText(line1, x, y, paint);
        }
        if (line2 != null && line2.length() > 0) {
            canvas.drawText(line2, x, y + textSize * 1.5f, paint);
        }
        return result;
    }
}
