/*
 * Draws project map markers whose look depends on a size value r and a Status. getBitmap paints a
 * solid inner disc over a wider ring, both in paints chosen by the status, with the ring's width
 * set by lightState; getOverlayOptions renders five such bitmaps at rising lightState and passes
 * them as one marker's icon list, while getOverlayOptions1 uses one packaged image per status
 * instead.
 */
package com.selrelin.jiading.model.company;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;

public class ProjectBitmap {
    public static Bitmap getBitmap(double r, Status type, int lightState) {
        // The cap bounds the bitmap: sqrt(4e9 / 1e7) = 20, so radius is at most 20 and imgRadius
        // at most 38 dp.
        if (r >= 4000000000.0) {
            r = 4000000000.0;
        }
        Paint paternPaint = new Paint();
        Paint paternPaint2 = new Paint();
        paternPaint.setStyle(Paint.Style.FILL);
        paternPaint2.setStyle(Paint.Style.FILL);
        if (type == Status.NORMAL) {

            paternPaint.setColor(0xFF34C17F);
            paternPaint2.setColor(0x6634C17F);

        } else if (type == Status.DELAY) {

            paternPaint.setColor(0xFFF5A623);
            paternPaint2.setColor(0xCCFFE7C0);

        } else if (type == Status.SERIOUS_DELAY) {

            paternPaint.setColor(0xFFFE5F28);
            paternPaint2.setColor(0x66FE5F28);

        } else {
            // Any other status, including null, falls back to the NORMAL paints.
            paternPaint.setColor(0xFF34C17F);
            paternPaint2.setColor(0x6634C17F);
        }
        // For r = 250,000,000, sqrt(25) = 5 gives imgRadius 23 dp; r = 0, or a negative r whose
        // square root is NaN, rounds to radius 0 and the minimum size of 18 dp.
        int radius = (int) Math.round(Math.sqrt(r / 10000000.0));
        int imgRadius = radius + 18;

        int imgSize = ToolUtils.dpToPx(imgRadius);
        Bitmap bitmapBack = Bitmap.createBitmap(imgSize, imgSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapBack);
        // Both radii use integer division before the cast, so a 121 px bitmap has center 60 and
        // inner radius 40.
        float _r = (float) (imgSize / 2);
        float _r2 = (float) (imgSize / 3);
        // The ring grows past the inner radius by imgSize * lightState / 600 in integer math; with
        // imgSize 120 the lightState values 0, 33, 66 and 100 give ring radii 40, 46, 53 and 60,
        // the last reaching the bitmap's edge.
        canvas.drawCircle(_r, _r, (imgSize * lightState) / 600 + _r2, paternPaint2);
        canvas.drawCircle(_r, _r, _r2, paternPaint);
        return bitmapBack;
    }

    public static OverlayOptions getOverlayOptions(LatLng point, double r, Status type) {

        // Frames are made in the order 0, 33, 66, 100, 100, so the fully grown ring appears twice
        // in the icon list.
        ArrayList<BitmapDescriptor> bitmaps = new ArrayList();
        bitmaps.add(BitmapDescriptorFactory.fromBitmap(ProjectBitmap
                .getBitmap(r, type, 0)));
        bitmaps.add(BitmapDescriptorFactory.fromBitmap(ProjectBitmap
                .getBitmap(r, type, 33)));
        bitmaps.add(BitmapDescriptorFactory.fromBitmap(ProjectBitmap
                .getBitmap(r, type, 66)));
        bitmaps.add(BitmapDescriptorFactory.fromBitmap(ProjectBitmap
                .getBitmap(r, type, 100)));
        bitmaps.add(BitmapDescriptorFactory.fromBitmap(ProjectBitmap
                .getBitmap(r, type, 100)));

        return new MarkerOptions().position(point).icons(bitmaps).zIndex(9)
                .draggable(true);
    }

    public static OverlayOptions getOverlayOptions1(LatLng point, double r, Status type) {

        ArrayList<BitmapDescriptor> bitmaps = new ArrayList();
        // One resource icon is added for each of the three known statuses; any other status leaves
        // the icon list empty.
        if(type == Status.NORMAL)
            bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.company_ic_normal));
        if(type == Status.DELAY)
            bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.company_ic_delay));
        if(type == Status.SERIOUS_DELAY)
            bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.company_ic_serious_delay));

        return new MarkerOptions().position(point).icons(bitmaps).zIndex(9)
                .draggable(true);
    }
}
