package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * A clickable view that draws one icon, centred and scaled to fit.
 */
public class IconButton extends View {

    //the icon drawn
    protected Drawable icon;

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
            array.recycle();
        }
        setClickable(true);
    }

    public void setIcon(int iconRes) {
        icon = ToolUtils.getDrawableCompat(getContext(), iconRes);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content takes the icon's own size
        int iw = icon == null ? 0 : Math.max(icon.getIntrinsicWidth(), 0);
        int ih = icon == null ? 0 : Math.max(icon.getIntrinsicHeight(), 0);
        setMeasuredDimension(resolveSize(iw + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(ih + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon == null) return;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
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
    }
}
