/*
 * Sets swipe behaviour for list rows. Rows can be swiped but never dragged or reordered, and
 * swiping can be switched off at runtime. While a row is drawn, its view follows the finger but
 * never moves further left than the distance passed in. onSwiped does nothing, so this class never
 * removes the item.
 */
package com.selrelin.jiading.utils.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends SwipeItemHelper.Callback {
    /**
     * Returned unchanged by getAnimationDuration.
     */
    private int duration = 250;
    private boolean swipeEnabled = true;

    public SwipeCallback() {
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so no row can be dragged; the swipe flags are the value 17 as given.
        return makeMovementFlags(0,17);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public long getAnimationDuration() {
        return (long)this.duration;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, View view, float dX,
                  float dY, int actionState, boolean isCurrentlyActive, float distance) {
        // Without a view there is nothing to move, so nothing is drawn.
        if(view == null) {
            return;
        } else {
            float translationx = 0.0F;
            translationx = dX;
            // Only leftward movement is clamped: with a distance of 200, a dX of -350 gives -200,
            // while -120 or any positive dX passes through unchanged.
            if(dX < -distance) {
                translationx = -distance;
            }

            view.setTranslationX(translationx);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        super.onSelectedChanged(viewHolder, i);
    }
}
