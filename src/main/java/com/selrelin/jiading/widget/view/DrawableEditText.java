package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose right (end) drawable, e.g. a search or clear icon, can be clicked.
 */
public class DrawableEditText extends AppCompatEditText {

    private OnDrawableRightClickListener drawableRightListener;

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawableRightListener(OnDrawableRightClickListener listener) {
        this.drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null) {
            Drawable right = getCompoundDrawables()[2];
            if (right == null) right = getCompoundDrawablesRelative()[2];
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                drawableRightListener.onDrawableRightClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnDrawableRightClickListener {
        void onDrawableRightClick();
    }

    public interface OnDrawableRightListener extends OnDrawableRightClickListener {
        void onDrawableClick();

        @Override
        default void onDrawableRightClick() {
            onDrawableClick();
        }
    }
}
