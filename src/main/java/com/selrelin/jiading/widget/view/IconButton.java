package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * A clickable view that draws one icon, centred and scaled to fit, with its word (ib_text) beside it if given.
 */
public class IconButton extends View {

    //the icon drawn
    protected Drawable icon;
    //the word drawn right of the icon
    private String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
            icon = array.getDrawable(R.styleable.IconButton_ib_icon);
            text = array.getString(R.styleable.IconButton_ib_text);
            array.recycle();
        }
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public void setIcon(int iconRes) {
        icon = ToolUtils.getDrawableCompat(getContext(), iconRes);
        requestLayout();
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content takes the icon's own size
        int iw = icon == null ? 0 : Math.max(icon.getIntrinsicWidth(), 0);
        int ih = icon == null ? 0 : Math.max(icon.getIntrinsicHeight(), 0);
        if (text != null) iw += (int) textPaint.measureText(text);
        setMeasuredDimension(resolveSize(iw + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(ih + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon == null) return;
        int tw = text == null ? 0 : (int) textPaint.measureText(text);
        int w = getWidth() - getPaddingLeft() - getPaddingRight() - tw;
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int iw = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : w;
        int ih = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : h;
        float scale = Math.min(1f, Math.min(w / (float) Math.max(iw, 1), h / (float) Math.max(ih, 1)));
        int dw = (int) (iw * scale);
        int dh = (int) (ih * scale);
        int left = getPaddingLeft() + (w - dw) / 2;
        int top = getPaddingTop() + (h - dh) / 2;
        icon.setBounds(left, top, left + dw, top + dh);
        icon.draw(canvas);
        if (text != null) {
            canvas.drawText(text, left + dw, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
