package com.selrelin.jiading;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the phone's native face detector (libFFTEm), which Robolectric lacks (its findFaces finds nothing).
 * Plain work on the picture's pixels: a frame that differs from its background (the corner's colour) holds one face,
 * its mid point the centre of the differing area, its eyes distance from that area's width, its confidence the
 * contrast; a blank frame holds none. Registered for all tests in robolectric.properties.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    @RealObject
    private FaceDetector realDetector;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), left = w, right = -1, top = h, bottom = -1, contrast = 0;
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int background = grey(px[0]);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int d = Math.abs(grey(px[y * w + x]) - background);
                if (d < 32) continue;
                contrast = Math.max(contrast, d);
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        if (right < 0 || faces.length == 0) return 0;
        FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, realDetector));
        ReflectionHelpers.setField(face, "mMidPointX", (left + right) / 2f);
        ReflectionHelpers.setField(face, "mMidPointY", (top + bottom) / 2f);
        ReflectionHelpers.setField(face, "mEyesDist", (right - left + 1) / 2.5f);   // a face is about 2.5 eye distances wide
        ReflectionHelpers.setField(face, "mConfidence", contrast / 255f);
        faces[0] = face;
        return 1;
    }

    private static int grey(int c) {
        return (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
    }
}
