package com.selrelin.jiading.utils.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for sharing.
 */
public class BitmapUtils {

    /** The bitmap as JPEG bytes for a share thumbnail; recycles the bitmap when asked. */
    public static byte[] toThumbData(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (recycle) bitmap.recycle();
        return out.toByteArray();
    }
}
