/*
 * Sizes the pager to the height of the view registered for the current page, and can disable
 * swiping. setPageView stores views by position, and updatePage selects the position and sets the
 * layout height. onMeasure then measures that page to fix the pager's exact height.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomScrollViewPager extends ViewPager {
    private int currentPosition;
    private int pageHeight = 0;
    /**
     * Keyed by page position. The size checks compare the number of entries with the position, so
     * views are expected at positions 0 up to that number minus one.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private boolean scrollEnabled = true;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度跟随当前页的内容高度
        if (pageViews.size() > currentPosition) {
            View view = pageViews.get(currentPosition);
            // An unspecified height lets the page report its full content height. Without a view
            // for the position, the last measured height is kept, which starts at 0.
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pageHeight = view.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY));
    }

    public void updatePage(int position) {
        currentPosition = position;
        if (pageViews.size() > currentPosition) {
            // The cast requires the parent to be a LinearLayout. pageHeight still holds the
            // previous page's height, but setLayoutParams requests a new layout, whose onMeasure
            // measures the new page.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {
                layoutParams.height = pageHeight;
            }
            this.setLayoutParams(layoutParams);
        }
    }

    public void setPageView(View view, int position) {
        pageViews.put(position, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are consumed without paging, and interception is refused so
        // children still receive them.
        if (!scrollEnabled) return true;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollble(boolean scrollable) {
        scrollEnabled = scrollable;
    }
}
