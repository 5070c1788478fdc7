package com.selrelin.jiading.widget.calendarlog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of calendar pages (see CalendarAdapter), viewHeight tall: six rows of cellHeight.
 * MonthPagerBehavior moves it up to the selected row when the list below is pulled up.
 */
public class MonthPager extends ViewPager {

    public static final int CENTER_PAGE = 1000;

    private int viewHeight;
    private int rowIndex = 0;
    private boolean scrollable = true;

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getCellHeight() {
        return viewHeight / CalendarCell.ROWS;
    }

    /** Row (0-5) of the selected day on the current page. */
    public int getRowIndex() {
        return rowIndex;
    }

    void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /** How far the pager can move up: to the top of the selected row. */
    public int getTopMovableDistance() {
        return getCellHeight() * rowIndex;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Shows the page at position (e.g. the month of a tapped day of the previous month). */
    public void setCurrentPosition(int position) {
        setCurrentItem(position, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    public interface MonthPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
