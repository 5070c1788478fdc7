package com.selrelin.jiading.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel over a map that is scrolled up and down; tells its listener the scroll progress.
 */
public class ScrollLayout extends FrameLayout {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENED = 1;

    private OnScrollChangedListener listener;
    private int state = STATE_CLOSED;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        int range = Math.max(getHeight(), 1);
        listener.onScrollProgress(Math.min(100, Math.abs(t) * 100 / range));
        int newState = t == 0 ? STATE_CLOSED : STATE_OPENED;
        if (newState != state) {
            state = newState;
            listener.onStateChanged(state);
        }
    }

    public interface OnScrollChangedListener {
        void onStateChanged(int state);

        void onScrollProgress(int progress);
    }
}
