package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its menu (e.g. delete). The only child is a horizontal
 * layout: the first view is the content, as wide as the row, the rest is the menu.
 */
public class LeftSlideView extends HorizontalScrollView {

    private OnSlideStateListener listener;
    private boolean menuOpen = false;

    public LeftSlideView(Context context) {
        this(context, null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(OnSlideStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) getChildAt(0);
            if (group.getChildCount() > 0) {
                View content = group.getChildAt(0);
                int width = MeasureSpec.getSize(widthMeasureSpec);
                if (width > 0) {
                    content.getLayoutParams().width = width;   // each time: the row's width may change
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int menuWidth() {
        if (getChildCount() == 0) return 0;
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onOtherSlideOpened(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() >= menuWidth() / 2 && menuWidth() > 0) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(menuWidth(), 0);
        menuOpen = true;
        if (listener != null) {
            listener.onSlideOpened(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        menuOpen = false;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public interface OnSlideStateListener {
        /** The menu of view has opened. */
        void onSlideOpened(View view);

        /** view starts sliding; another row's open menu should close. */
        void onOtherSlideOpened(LeftSlideView view);
    }
}
