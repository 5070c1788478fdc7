package com.selrelin.jiading.model.attendmanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class NV21ToBitmap {
    private int width;
    private int height;

    public NV21ToBitmap(Context context) {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Decodes one NV21 frame of the size set by setSize (BT.601 colours, no codec in between). */
    public Bitmap nv21ToBitmap(byte[] nv21) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = nv21[y * width + x] & 0xFF, c = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[c] & 0xFF) - 128, u = (nv21[c + 1] & 0xFF) - 128;
                argb[y * width + x] = Color.rgb(clamp(l + 1.402f * v), clamp(l - 0.344f * u - 0.714f * v), clamp(l + 1.772f * u));
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
