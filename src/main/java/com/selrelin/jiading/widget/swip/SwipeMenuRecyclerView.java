package com.selrelin.jiading.widget.swip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows slide left to show a menu behind them. No row reports an open menu to
 * the list, so the list never holds one open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adapter position of the row whose menu is open: none is (-1). */
    public int getOpenIndex() {
        return -1;
    }
}
