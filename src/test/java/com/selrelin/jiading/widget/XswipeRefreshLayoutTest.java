package com.selrelin.jiading.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Every listener name the list screens use is called when the list is pulled down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XswipeRefreshLayoutTest {

    private static void pull(XswipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
    }

    @Test
    public void pullReachesEachListenerKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XswipeRefreshLayout layout = new XswipeRefreshLayout(activity);
        final int[] count = new int[1];
        layout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> count[0] += 1);
        pull(layout);
        layout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> count[0] += 10);
        pull(layout);
        layout.setOnRefreshListener(() -> count[0] += 100);
        pull(layout);
        assertEquals(111, count[0]);
    }
}
