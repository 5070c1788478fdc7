package com.selrelin.jiading.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose pull-to-refresh can be listened to under the names the screens use.
 */
public class XswipeRefreshLayout extends SwipeRefreshLayout {

    public XswipeRefreshLayout(Context context) {
        super(context);
    }

    public XswipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnPullRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullRefresh();
            }
        });
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }
}
