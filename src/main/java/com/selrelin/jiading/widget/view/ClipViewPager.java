/*
 * A ViewPager that, when a touch ends over a page, jumps to that page instead of relying only on
 * swipes. On ACTION_UP, dispatchTouchEvent finds the child under the raw screen point and reads
 * its adapter position by reflection from the private position field of its layout params. It
 * selects that page, then passes the event on for normal paging. setSpeedScroller swaps in a
 * DurationScroller to change the page scroll time.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Summary:
 * 剪切中的图片列表viewpager
 * 继承重写此Viewpager，实现项左右滑动选中时，
 * 能够选中是哪一个view，而不是只能连续滑动
 */

public class ClipViewPager extends androidx.viewpager.widget.ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <br> [依照触摸点来定位到选中项，而不是范例遍历到选中项]
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release is checked, so a drag that ends over another visible page also selects
        // that page.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View child = findChildAtTouch(ev);
            if (child != null) {
                // The item position is read from the child's layout params, so child order need
                // not match page order.
                int item = positionOfChild(child);
                if (getCurrentItem() != item) {
                    setCurrentItem(item);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * <br> [根据触摸点寻找对应的项]
     */
    private View findChildAtTouch(MotionEvent ev) {
        int count = getChildCount();
        int[] absPos = new int[2];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(absPos);
            int left = absPos[0];
            int right = left + child.getWidth();
            int top = absPos[1];
            int bottom = top + child.getHeight();
            float x = ev.getRawX();
            float y = ev.getRawY();
            // Both sides use screen coordinates, so the test also works for pages drawn outside
            // the pager's own bounds. The comparisons are strict, so a touch exactly on an edge
            // matches nothing.
            if (x > left && x < right && y > top && y < bottom) {
                return child;
            }
        }
        return null;
    }

    private int positionOfChild(View child) {
        try {
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            return field.getInt(child.getLayoutParams());
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // If reflection fails, the child's index is used, which matches the page position only
            // when the children are in page order.
            return indexOfChild(child);
        }
    }

    /**
     * <br> 设置viewpager速度
     */
    public void setSpeedScroller(int time) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), new AccelerateInterpolator());
            // Replaces the private mScroller. On any reflection error the default scroller and
            // speed are kept.
            field.set(this, scroller);
            scroller.setDuration(time);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }
}
