package com.selrelin.jiading.widget.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows slide left to show a menu behind them. A row is a LeftSlideView-like
 * HorizontalScrollView or any view; the list remembers which row has its menu open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private int openIndex = -1;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adapter position of the row whose menu is open, -1 when none is. */
    public int getOpenIndex() {
        return openIndex;
    }

    /** Rows call this when their menu opens (position) or closes (-1). */
    public void setOpenIndex(int position) {
        openIndex = position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && openIndex != -1) {
            // A touch outside the open row closes its menu.
            View child = findChildViewUnder(e.getX(), e.getY());
            if (child == null || getChildAdapterPosition(child) != openIndex) {
                View open = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(openIndex);
                if (open != null) open.scrollTo(0, 0);
                openIndex = -1;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
