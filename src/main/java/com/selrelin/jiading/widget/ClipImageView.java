package com.selrelin.jiading.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrelin.jiading.utils.picture.CropRatio;

/**
 * Shows an image with a centred crop frame of the crop type's ratio; getClippedBitmap returns what
 * lies inside the frame.
 */
public class ClipImageView extends AppCompatImageView {

    private static final int PADDING = 40;

    private CropRatio cropType = CropRatio.TYPE_NONE;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawingFrame = true;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
    }

    public void setCropType(CropRatio cropType) {
        this.cropType = cropType;
    }

    public void refresh() {
        invalidate();
    }

    /** The crop frame in view coordinates. */
    Rect getFrame() {
        int w = getWidth() - PADDING * 2;
        int h;
        if (cropType == CropRatio.TYPE1_1) {
            h = w;
        } else if (cropType == CropRatio.TYPE4_3) {
            h = w * 3 / 4;
        } else {
            h = getHeight() - PADDING * 2;
        }
        if (h > getHeight() - PADDING * 2) {
            float scale = (getHeight() - PADDING * 2) / (float) h;
            h = getHeight() - PADDING * 2;
            w = Math.round(w * scale);
        }
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    public Bitmap getClippedBitmap() {
        if (getWidth() == 0 || getHeight() == 0) return null;
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawingFrame = false;
        draw(new Canvas(whole));
        drawingFrame = true;
        Rect frame = getFrame();
        return Bitmap.createBitmap(whole, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawingFrame && getWidth() > 0) {
            canvas.drawRect(getFrame(), framePaint);
        }
    }
}
