package com.selrelin.jiading.utils.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore2 once the user scrolls a list down to its last row.
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;

    public LoadMoreListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || recyclerView.getAdapter() == null) return;
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= recyclerView.getAdapter().getItemCount() - 1) {
            onLoadMore2();
        }
    }

    public abstract void onLoadMore2();
}
