package com.selrelin.jiading.utils.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns the swipe menu of a list's rows on or off.
 */
public class ListViewHelper {
    private final RecyclerView recyclerView;
    private SwipeItemHelper swipeHelper;

    private ListViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static ListViewHelper of(RecyclerView recyclerView) {
        return new ListViewHelper(recyclerView);
    }

    public ListViewHelper setEnabled(boolean enabled) {
        if (enabled && swipeHelper == null) {
            swipeHelper = new SwipeItemHelper(new SwipeCallback());
            swipeHelper.attachToRecyclerView(recyclerView);
        } else if (!enabled && swipeHelper != null) {
            swipeHelper.attachToRecyclerView(null);
            swipeHelper = null;
        }
        return this;
    }

    public ListViewHelper enable(boolean enabled) {
        return setEnabled(enabled);
    }
}
