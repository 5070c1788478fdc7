package com.selrelin.jiading.utils.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling for list rows that hide a menu (SwipeMenuHelper.SwipeMenuHolder): the row's swipe
 * view follows the finger and stops at the menu width.
 */
public class SwipeItemHelper extends ItemTouchHelper {

    public SwipeItemHelper(@NonNull Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {

        public long getAnimationDuration() {
            return DEFAULT_SWIPE_ANIMATION_DURATION;
        }

        @Override
        public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return getAnimationDuration();
        }

        /** Draws the swipe of one row: view is its swipe view, distance its menu width. */
        public abstract void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, View view,
                                         float dX, float dY, int actionState, boolean isCurrentlyActive, float distance);

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (viewHolder instanceof SwipeMenuHelper.SwipeMenuHolder) {
                SwipeMenuHelper.SwipeMenuHolder holder = (SwipeMenuHelper.SwipeMenuHolder) viewHolder;
                onChildDraw(c, recyclerView, viewHolder, holder.getSwipeView(), dX, dY, actionState, isCurrentlyActive, holder.getMenuWidth());
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    }
}
