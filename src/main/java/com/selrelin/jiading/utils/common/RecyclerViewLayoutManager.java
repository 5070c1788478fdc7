/*
 * A LinearLayoutManager whose measured height is the sum of every item's height, so the
 * RecyclerView sizes itself to show all rows instead of scrolling. With no items it falls back to
 * the normal measurement.
 */
package com.selrelin.jiading.utils.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLayoutManager extends LinearLayoutManager {

    public RecyclerViewLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        if (count > 0) {
            int realHeight = 0;
            // Every position is fetched and measured on each pass, so measuring cost grows with
            // the item count.
            for (int i = 0; i < count; i++) {
                View view = recycler.getViewForPosition(i);
                if (view != null) {
                    measureChild(view, 0, 0);
                    realHeight += view.getMeasuredHeight();
                }
            }
            setMeasuredDimension(widthSpec, realHeight);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
