/*
 * Makes a RecyclerView move one whole page at a time, a page being the view's own width or height
 * along the layout manager's scroll axis. It keeps a running scroll offset from onScrolled and
 * records the offset where each touch gesture starts. When a drag settles, it moves to a
 * neighbouring page or back. Each fling on a scrollable axis becomes a 300 ms animation to the
 * target page. Set the layout manager before attaching, since reset reads the axis from it.
 */
package com.selrelin.jiading.utils.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PageSnapHelper {

    RecyclerView recyclerView = null;
    private ScrollListener scrollListener = new ScrollListener();
    private FlingListener flingListener = new FlingListener();
    private int scrollY = 0, scrollX = 0;
    int startY = 0, startX = 0;
    OnPageChangeListener pageListener;
    private Orientation orientation = Orientation.HORIZONTAL;
    ValueAnimator animator = null;
    private DragStateListener dragStateListener = new DragStateListener();

    private boolean settled = true;

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        this.recyclerView = recyclerView;
        // The touch listener returns false, so it only observes gestures and the RecyclerView
        // still handles them.
        recyclerView.setOnFlingListener(flingListener);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(dragStateListener);
        reset();
    }

    public void reset() {
        // Without a layout manager nothing changes, so the orientation keeps its earlier value,
        // horizontal by default.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.canScrollVertically()) {
                orientation = Orientation.VERTICAL;
            } else if (layoutManager.canScrollHorizontally()) {
                orientation = Orientation.HORIZONTAL;
            } else {
                orientation = Orientation.NULL;
            }
            if (animator != null)
                animator.cancel();
            startX = startY = scrollX = scrollY = 0;
        }
    }

    public void scrollToPage(int page) {
        // The animator is built lazily inside onFling. A zero-velocity fling creates it, starting
        // a snap to the start page, before it is retargeted below. With orientation NULL the
        // animator stays null and the call does nothing.
        if (animator == null) {
            flingListener.onFling(0, 0);
        }
        if (animator != null) {
            int startValue = orientation == Orientation.VERTICAL ? scrollY : scrollX;
            int endValue = orientation == Orientation.VERTICAL ? page * recyclerView.getHeight() : page * recyclerView.getWidth();
            if (startValue != endValue) {
                animator.setIntValues(startValue, endValue);
                animator.start();
            }
        }
    }

    public class DragStateListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first event of a gesture captures the start offsets; later events leave them
            // alone until UP or CANCEL marks the gesture settled again.
            if (settled) {
                settled = false;
                startY = scrollY;
                startX = scrollX;
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                settled = true;
            }
            return false;
        }
    }

    enum Orientation {
        HORIZONTAL,
        VERTICAL,
        NULL
    }

    public class FlingListener extends RecyclerView.OnFlingListener {

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (orientation == Orientation.NULL) {
                return false;
            }
            // The target is the page the drag started on, moved one page in the direction of the
            // velocity's sign; its magnitude is ignored.
            int startPage = getStartPage();
            int startValue;
            int endValue;
            if (orientation == Orientation.VERTICAL) {
                startValue = scrollY;
                if (velocityY < 0)
                    startPage--;
                else if (velocityY > 0)
                    startPage++;
                // A negative target clamps to offset 0. Example: height 1920, start page 0 and
                // velocityY -500 give page -1, offset -1920, clamped to 0.
                endValue = startPage * recyclerView.getHeight() >= 0 ? startPage * recyclerView.getHeight() : 0;
            } else {
                startValue = scrollX;
                if (velocityX < 0)
                    startPage--;
                else if (velocityX > 0)
                    startPage++;
                endValue = startPage * recyclerView.getWidth() >= 0 ? startPage * recyclerView.getWidth() : 0;
            }
            if (animator == null) {
                animator = ValueAnimator.ofInt(startValue, endValue);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        if (orientation == Orientation.VERTICAL) {
                            // The animator yields absolute offsets while scrollBy needs a delta,
                            // so the tracked offset is subtracted; onScrolled then advances
                            // scrollY by what actually moved.
                            value -= scrollY;
                            recyclerView.scrollBy(0, value);
                        } else {
                            value -= scrollX;
                            recyclerView.scrollBy(value, 0);
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (pageListener != null) {
                            pageListener.onPageChange(getCurrentPage());
                        }
                        // Start offsets are moved to the new page so the next drag is measured
                        // from it, and first, so the idle state that stopScroll reports finds no
                        // drag to snap.
                        startY = scrollY;
                        startX = scrollX;
                        recyclerView.stopScroll();
                    }
                });
            } else {
                // Cancelling a running ValueAnimator also calls onAnimationEnd, so the page
                // listener hears about the interrupted animation before the new one starts.
                animator.cancel();
                animator.setIntValues(startValue, endValue);
            }
            animator.start();
            return true;
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            int velocityX = 0, velocityY = 0;
            // Only an idle state reached after real movement from the gesture's start is snapped;
            // other idle states are ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && orientation != Orientation.NULL && (scrollX != startX || scrollY != startY)) {
                if (orientation == Orientation.VERTICAL) {
                    if (Math.abs(scrollY - startY) > recyclerView.getHeight() / 2) {
                        velocityY = scrollY - startY < 0 ? -1000 : 1000;
                    }
                } else {
                    // Past half a page the drag goes on to the next page; otherwise velocity stays
                    // 0 and snaps back. Example: width 1080, startX 0, scrollX 600 exceeds 540,
                    // giving velocityX 1000 and target 1080; scrollX 400 returns to 0.
                    if (Math.abs(scrollX - startX) > recyclerView.getWidth() / 2) {
                        velocityX = scrollX - startX < 0 ? -1000 : 1000;
                    }
                }
                flingListener.onFling(velocityX, velocityY);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            scrollY += dy;
            scrollX += dx;
        }
    }

    private int getCurrentPage() {
        // A zero-sized view would make the division fail, so page 0 is returned until layout has
        // given the view a size.
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        // Integer division truncates, so an offset partway into a page counts as the page it lies
        // in.
        return orientation == Orientation.VERTICAL ? scrollY / recyclerView.getHeight() : scrollX / recyclerView.getWidth();
    }

    private int getStartPage() {
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        return orientation == Orientation.VERTICAL ? startY / recyclerView.getHeight() : startX / recyclerView.getWidth();
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.pageListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        void onPageChange(int position);
    }
}
