/*
 * Draws its image clipped to a circle by painting a circle filled with a bitmap shader. onMeasure
 * makes the view square and derives the radius. onDraw scales and shifts the bitmap into that
 * circle, zooming further for tall images, and falls back to normal drawing for drawables that are
 * not bitmaps.
 */
package com.selrelin.jiading.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that draws its bitmap as a circle.
 */

public class CircleImageView extends AppCompatImageView {
    private Paint paint;

    private int radius;

    private float scale;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The larger side wins, so 100×80 becomes 100×100 with radius 50; the radius is kept for
        // onDraw.
        width = Math.max(width, height);
        radius = width / 2;
        setMeasuredDimension(width, width);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();

        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // Only a BitmapDrawable is drawn as a circle.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();

            //判断图片的宽高比例
            if (bitmap.getWidth() * 1.0f / bitmap.getHeight() <= 0.8) {
                scale = radius * 2 * 1.2f / Math.max(bitmap.getHeight(), bitmap.getWidth());
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    matrix.setTranslate((bitmap.getHeight() - bitmap.getWidth()) / 2, 0);
                }

                //拉伸放大
                matrix.postScale(scale, scale);

                //平移
                matrix.postTranslate(-radius / 5, -radius * 1 / 5);
            } else {
                //仅缩放
                scale = radius * 2.0f / Math.max(bitmap.getHeight(), bitmap.getWidth());
                // The larger side is fitted to the diameter. A 600×400 bitmap at radius 50 gets
                // scale 1/6 and becomes 100×67, and CLAMP repeats its edge pixels over the rest of
                // the circle.
                matrix.setScale(scale, scale);
            }

            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawCircle(radius, radius, radius, paint);
        } else {
            // With no bitmap drawable, normal ImageView drawing is used.
            super.onDraw(canvas);
        }
    }
}
