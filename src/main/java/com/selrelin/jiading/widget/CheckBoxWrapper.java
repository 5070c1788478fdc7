/*
 * Draws this check box's compound drawables at a fixed size taken from the TextViewWrapper
 * attributes. The drawables are captured once at construction, and each onDraw sets their bounds
 * and installs them again.
 */
package com.selrelin.jiading.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selrelin.jiading.R;

public class CheckBoxWrapper extends AppCompatCheckBox {

    int drawableWidth, drawableHeight;
    private Drawable[] drawables;

    public CheckBoxWrapper(Context context) {
        this(context, null);
    }

    public CheckBoxWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Reuses the TextViewWrapper styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextViewWrapper);
        // The sizes are in whole pixels, and the default of 40 is in pixels, not dp.
        drawableWidth = ta.getDimensionPixelOffset(R.styleable.TextViewWrapper_textViewWrapper_drawableWidth, 40);
        drawableHeight = ta.getDimensionPixelOffset(R.styleable.TextViewWrapper_textViewWrapper_drawableHeight, 40);

        // Captured once after the base constructor applied the XML drawables. Drawables set later
        // are replaced on the next draw by these.
        drawables = this.getCompoundDrawables();
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int length = drawables.length;
        for (int i = 0; i < length; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                // Bounds start at the origin, so every drawable gets the same width and height
                // whatever its intrinsic size.
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            }
        }
        //重新设置已修改bounds的drawables
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
