package com.selrelin.jiading.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The period filter of list screens: the shown dates come back as the whole first to last day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DayPeriodPickerTest {

    @Test
    public void confirmGivesStartOfFirstDayAndEndOfLastDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayPeriodPicker picker = new DayPeriodPicker(activity);
        final long[] got = new long[2];
        picker.setOnConfirmListener((dialog, start, end) -> {
            got[0] = start;
            got[1] = end;
        });
        picker.show();
        // both forms the screens pass: with slashes and with dashes
        picker.setDates("2024/03/01", "2024-03-31");
        picker.confirm();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-03-01 00:00:00", format.format(new Date(got[0])));
        assertEquals("2024-03-31 23:59:59", format.format(new Date(got[1])));
    }
}
