package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position, so a screen can hold a tab bar at the top.
 */
public class HoldTabScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public HoldTabScrollView(Context context) {
        super(context);
    }

    public HoldTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnObservableScrollViewScrollChanged(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrolled(int x, int y, int oldx, int oldy);
    }
}
