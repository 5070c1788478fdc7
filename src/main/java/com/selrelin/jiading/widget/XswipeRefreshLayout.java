package com.selrelin.jiading.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose pull-to-refresh can be listened to under the names the screens use.
 */
public class XswipeRefreshLayout extends SwipeRefreshLayout {

    public XswipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public interface OnPullRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        void onPullRefresh();

        @Override
        default void onRefresh() {
            onPullRefresh();
        }
    }
}
