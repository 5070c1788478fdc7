package com.selrelin.jiading.widget.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.utils.picture.CropRatio;

/**
 * Overlay over a camera preview: dims the outside of the crop box and draws a 3x3 grid in it.
 * The box is centred, padding px from the short sides, with the ratio of the crop type.
 */
public class MyOverlayNetView extends View {

    private static final int PADDING = 60;

    private CropRatio cropType = CropRatio.TYPE_NONE;
    private boolean autoChangeCropType = false;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();

    public MyOverlayNetView(Context context) {
        this(context, null);
    }

    public MyOverlayNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(0x88000000);
    }

    public void setCropType(CropRatio cropType) {
        this.cropType = cropType;
        invalidate();
    }

    /** With auto change on, a 4:3 box turns into a tall 3:4 box in portrait. */
    public void setSupportAutoChangeCorpType(boolean autoChange) {
        this.autoChangeCropType = autoChange;
        invalidate();
    }

    public boolean isLandscapeCrop() {
        return getWidth() > getHeight();
    }

    public int getPadding() {
        return PADDING;
    }

    public int getCropWidth() {
        if (isLandscapeCrop()) {
            int h = getCropHeight();
            return cropType == CropRatio.TYPE4_3 ? Math.round(h * 4 / 3f) : cropType == CropRatio.TYPE1_1 ? h : getWidth() - PADDING * 2;
        }
        return getWidth() - PADDING * 2;
    }

    public int getCropHeight() {
        if (isLandscapeCrop()) {
            return getHeight() - PADDING * 2;
        }
        int w = getCropWidth();
        if (cropType == CropRatio.TYPE4_3) {
            return autoChangeCropType ? w * 4 / 3 : w * 3 / 4;
        }
        return cropType == CropRatio.TYPE1_1 ? w : getHeight() - PADDING * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropType == CropRatio.TYPE_NONE || getWidth() == 0) return;
        int w = getCropWidth();
        int h = getCropHeight();
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        float right = left + w;
        float bottom = top + h;
        canvas.drawRect(0, 0, getWidth(), top, maskPaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, getWidth(), bottom, maskPaint);
        canvas.drawRect(left, top, right, bottom, linePaint);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(left + w * i / 3f, top, left + w * i / 3f, bottom, linePaint);
            canvas.drawLine(left, top + h * i / 3f, right, top + h * i / 3f, linePaint);
        }
    }
}
