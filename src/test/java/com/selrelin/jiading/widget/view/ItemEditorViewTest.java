package com.selrelin.jiading.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Numeric form inputs read back as numbers; text that is no number counts as 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemEditorViewTest {

    @Test
    public void numbersAreReadAndGarbageIsZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemEditorView editor = new ItemEditorView(activity);
        editor.setValue("12.5");
        assertEquals(12.5, editor.getDouble(), 0.0001);
        editor.setValue("7");
        assertEquals(7, editor.getInteger());
        editor.setValue("十二");
        assertEquals(0.0, editor.getDouble(), 0);
        assertEquals(0, editor.getInteger());
        editor.setValue(null);
        assertEquals("", editor.getText());
    }
}
