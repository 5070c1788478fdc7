package com.selrelin.jiading.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The top bar every screen uses: back goes to the left callback, the right side to the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonTopBarTest {

    private CommonTopBar bar;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new CommonTopBar(activity);
        activity.setContentView(bar);
        bar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                calls.add("left");
            }

            @Override
            public void onTopRightButtonClick(View view) {
                calls.add("right");
            }
        });
    }

    @Test
    public void backButtonCallsLeftOnly() {
        bar.findViewById(R.id.top_bar_left).performClick();
        assertEquals(List.of("left"), calls);
    }

    @Test
    public void rightTextAndIconCallRight() {
        bar.setRightTitle("编辑");
        bar.findViewById(R.id.top_bar_right_text).performClick();
        bar.findViewById(R.id.top_bar_right).performClick();
        assertEquals(List.of("right", "right"), calls);
    }

    @Test
    public void anyOfTheListenerNamesIsAccepted() {
        final View[] got = new View[1];
        bar.setCommonTopBarListener(new CommonTopBar.CommonTopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                got[0] = view;
            }

            @Override
            public void onTopRightButtonClick(View view) {
            }
        });
        View left = bar.findViewById(R.id.top_bar_left);
        left.performClick();
        assertSame(left, got[0]);
    }
}
