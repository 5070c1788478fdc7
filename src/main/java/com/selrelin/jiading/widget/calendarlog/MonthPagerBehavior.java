/*
 * CoordinatorLayout behavior for a MonthPager placed above a sibling RecyclerView. It keeps the
 * pager's top offset in step with that sibling's movement and lets a vertical drag over the
 * calendar switch between a single row and the full grid. interceptDrag records the touch start
 * and takes over the gesture once a mostly vertical move passes 25px. handleDragEvent then shifts
 * the offset and the second parent child during the drag, and on release animates that child to
 * either the cell height or the full view height. State is shared through CalendarUtils' static
 * scroll offset and expanded flag.
 */
package com.selrelin.jiading.widget.calendarlog;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class MonthPagerBehavior extends CoordinatorLayout.Behavior {
    /**
     * Becomes true when a move exceeds 25px vertically while staying within 25px horizontally. It
     * is cleared on release or when a drag snaps to its limit.
     */
    private boolean dragging;

    /**
     * Holds the pager top recorded after each dependent change, so the next layout pass puts the
     * pager back where it was.
     */
    private int offset = 0;

    /**
     * Dead zone in pixels: a dependency move of only ±1px does not switch the adapter's display.
     */
    private int scrollThreshold = 1;
    /**
     * startY is the CalendarUtils scroll offset captured at ACTION_DOWN, not a touch coordinate.
     * It is compared with downY to tell whether the touch began within the calendar.
     */
    private float startY, downX, downY, lastY;
    private boolean pullingUp;
    private int scrollAccumulator = 0;
    /**
     * -1 marks that no dependency position has been recorded yet, so the first change only stores
     * it.
     */
    private int lastTop = -1;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependentRecycler(parent, (MonthPager) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return handleDependentScroll(parent, (MonthPager) child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return interceptDrag(parent, (MonthPager) child, ev);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return layoutChildAndOffset(parent, (MonthPager) child, layoutDirection);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return handleDragEvent(parent, (MonthPager) child, ev);
    }

    private void applyOffset(int value) {
        CalendarUtils.setScrollOffset(value);
    }


    /**
     * 判断依赖的子view是否是 Recycler
     */
    public boolean isDependentRecycler(CoordinatorLayout parent, MonthPager child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    /**
     * 对子view的布局重写
     */
    public boolean layoutChildAndOffset(CoordinatorLayout parent, MonthPager child, int layoutDirection) {
        // The parent lays the pager out normally first, and then the saved offset is reapplied.
        parent.onLayoutChild(child, layoutDirection);
        child.offsetTopAndBottom(offset);
        return true;
    }

    /**
     * 拖动时在周视图和月视图之间切换
     */
    public boolean handleDragEvent(CoordinatorLayout parent,MonthPager child,MotionEvent event) {

        // Touches that began below the calendar belong to the list and are not consumed.
        if (downY > startY) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    //手指松开后，根据滚动的方向做动画结束
                    child.setScrollable(true);
                    CalendarAdapter adapter = (CalendarAdapter) child.getAdapter();
                    if (adapter != null) {
                        // pullingUp reflects only the direction of the last move. For example, a
                        // drag that goes down and then up slightly still ends in this branch.
                        if (pullingUp) {
                            CalendarUtils.setExpanded(true);
                            adapter.expandToRow(child.getRowIndex());
                            CalendarUtils.animateScrollTo(parent, (NestedScrollView) parent.getChildAt(1), child.getCellHeight(), 300);
                        } else {
                            CalendarUtils.setExpanded(false);
                            adapter.showWeekView();
                            CalendarUtils.animateScrollTo(parent, (NestedScrollView) parent.getChildAt(1), child.getViewHeight(), 300);
                        }
                    }
                    dragging = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (event.getY() > lastY) {
                        //下滑
                        CalendarUtils.setExpanded(true);
                        pullingUp = false;
                    } else {
                        CalendarUtils.setExpanded(false);
                        pullingUp = true;
                    }
                    // The branch is chosen by where the drag started. With viewHeight 600 and
                    // cellHeight 100, the cutoff is 350, so a start offset of 100 takes the
                    // downward branch and 600 takes the upward one.
                    if (startY < child.getViewHeight() / 2 + child.getCellHeight() / 2) {
                        if (event.getY() - downY > 0 && CalendarUtils.getScrollOffset() < child.getViewHeight()) {
                            // This snaps once the drag covers the rest of the distance: with cell
                            // 100 and view 600, a 500px pull sets the offset to 600, animates in
                            // 10ms and ends the drag. Otherwise the offset follows the finger at
                            // cell height plus the drag distance.
                            if (event.getY() - downY + child.getCellHeight() >= child.getViewHeight()) {
                                applyOffset( child.getViewHeight());
                                CalendarUtils.animateScrollTo(parent, (NestedScrollView) parent.getChildAt(1), child.getViewHeight(), 10);
                                dragging = false;
                            } else {
                                applyOffset((int) ( child.getCellHeight() + (event.getY() - downY)));
                                CalendarUtils.moveViewWithinBounds(parent.getChildAt(1),(int) (lastY - event.getY()), child.getCellHeight(), child.getViewHeight());
                            }
                        } else {
                            // A move in the opposite direction, or one made when the offset is
                            // already at its limit, only updates lastY but still consumes the
                            // event.
                            lastY = event.getY();
                            return true;
                        }
                    } else {
                        if (event.getY() - downY < 0 && CalendarUtils.getScrollOffset() > child.getCellHeight()) {
                            // Mirror of the downward case: with view 600 and cell 100, a 500px
                            // upward drag snaps the offset to the cell height.
                            if (event.getY() - downY + child.getViewHeight() <= child.getCellHeight()) {
                                applyOffset( child.getCellHeight());
                                CalendarUtils.animateScrollTo(parent, (NestedScrollView) parent.getChildAt(1), child.getCellHeight(), 10);
                                dragging = false;
                            } else {
                                applyOffset((int) ( child.getViewHeight() + (event.getY() - downY)));
                                CalendarUtils.moveViewWithinBounds(parent.getChildAt(1),(int) (lastY - event.getY()), child.getCellHeight(), child.getViewHeight());
                            }
                        } else {
                            lastY = event.getY();
                            return true;
                        }
                    }
                    lastY = event.getY();
                    return true;
                }
        }
        return false;
    }

    /**
     * 拦截触摸事件，这里手动判断是否是点击事件和滑动事件
     */
    public boolean interceptDrag(CoordinatorLayout parent, MonthPager child, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The current scroll offset is used as the bottom edge of the calendar for this
                // gesture.
                startY = CalendarUtils.getScrollOffset();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                //按下位置在日历下方时不拦截
                if (downY > startY) return false;
                // The 25px slop keeps taps and horizontal page swipes with the child; only a
                // mostly vertical move starts a drag.
                if (Math.abs(ev.getY() - downY) > 25.0F
                        && Math.abs(ev.getX() - downX) <= 25.0F
                        && !dragging) {
                    dragging = true;
                    return true;   //拦截touch事件
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        // Returning the flag keeps the rest of an active drag routed to onTouchEvent.
        return dragging;
    }

    /**
     * 依赖的View移动时，让日历跟着移动并切换周/月显示
     */
    public boolean handleDependentScroll(CoordinatorLayout parent, MonthPager child, View dependency) {

        CalendarAdapter adapter = (CalendarAdapter) child.getAdapter();

        if (lastTop != -1) {
            //Y轴的滑动距离
            int scrollY = dependency.getTop() - lastTop;
            int top = child.getTop();

            if (scrollY > scrollThreshold) {
                //显示月的日期
                adapter.showWeekView();
            } else if (scrollY < -scrollThreshold) {
                //显示周的日期
                adapter.expandToRow(child.getRowIndex());
            }

            //关键 设置Y轴的偏移，让月-周的ViewPager跟着内部的RecyclerView跑
            int maxOffset = -top;
            if (scrollY > maxOffset) {
                scrollY = maxOffset;
            }
            if (scrollY < maxOffset - child.getTopMovableDistance()) {
                scrollY = maxOffset - child.getTopMovableDistance();
            }

            child.offsetTopAndBottom(scrollY);
            Log.e("CalendarPager","onDependentViewChanged = "+scrollY);
        }


        lastTop = dependency.getTop();

        // Saved so that layoutChildAndOffset restores this position on the next layout.
        offset = child.getTop();
        if (scrollAccumulator > child.getCellHeight()) {
            adapter.showWeekView();
        }
        if (scrollAccumulator < -child.getCellHeight()) {
            adapter.expandToRow(child.getRowIndex());
        }
        // When the dependency sits within 24px of the cell height and the pager top is at its
        // lowest allowed position, the state is fixed with setExpanded(true) and expandToRow for
        // the current row.
        if (lastTop > child.getCellHeight() - 24
                && lastTop < child.getCellHeight() + 24
                && offset > -scrollThreshold - child.getTopMovableDistance()
                && offset < scrollThreshold - child.getTopMovableDistance()) {
            CalendarUtils.setExpanded(true);
            adapter.expandToRow(child.getRowIndex());
            scrollAccumulator = 0;
        }
        // When the dependency sits within 24px of the full view height and the pager top is back
        // at 0, the state is fixed with setExpanded(false) and showWeekView.
        if (lastTop > child.getViewHeight() - 24
                && lastTop < child.getViewHeight() + 24
                && offset < scrollThreshold
                && offset > -scrollThreshold) {
            CalendarUtils.setExpanded(false);
            adapter.showWeekView();
            scrollAccumulator = 0;
        }
        // Returning true tells CoordinatorLayout that the pager's position may have changed.
        return true;
    }


}
