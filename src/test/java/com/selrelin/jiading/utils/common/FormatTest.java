package com.selrelin.jiading.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** What the job screens show: stake numbers, amounts, durations and dates. */
@RunWith(RobolectricTestRunner.class)
public class FormatTest {

    @Test
    public void stakeNumbersReadAsKilometrePlusMetres() {
        assertEquals("K12+345.6", NumberUtils.formatStump(12345.6));
        assertEquals("K12+005", NumberUtils.formatStump("12005"));
        assertEquals("K0+000", NumberUtils.formatStump(null));
        assertEquals("K1+000", NumberUtils.formatStump("", 1000));
        assertEquals("AK3+040.25", NumberUtils.formatStump("AK", 3040.25));
        assertEquals("K0+100~K0+200", NumberUtils.formatStumpRange(100, 200));
        // the divide screens read a stake back by dropping K and +
        String shown = NumberUtils.formatStump(12345.6);
        assertEquals(12345.6, ToolUtils.parseDoubleOrDefault(shown.replace("K", "").replace("+", ""), -1), 1e-9);
    }

    @Test
    public void amountsRoundHalfUpWithOrWithoutTrailingZeros() {
        assertEquals("1.5", NumberUtils.format(1.50, 2));
        assertEquals("2.35", NumberUtils.format("2.345", 2));
        assertEquals("0", NumberUtils.format("abc", 2));
        assertEquals("1.50", NumberUtils.formatDecimal(1.5, 2));
        assertEquals("3", NumberUtils.formatCount(2.6));
    }

    @Test
    public void durationsAndDates() {
        assertEquals("1时02分05秒", DateUtils.formatDurationSeconds(3725));
        assertEquals("1时02分05秒", DateUtils.formatDurationMillis(3725000L));
        assertEquals("25时00分", DateUtils.formatHourMinute(90000));
        assertEquals("2024-03-05 08:09:10", DateUtils.formatDateTime(DateUtils.parseDateTime("2024-03-05 08:09:10")));
        assertEquals(6, DateUtils.daysBetween("2024-03-10", "2024-03-05"));
        assertEquals(0, DateUtils.daysBetween("2024-03-10", "bad"));
        // an unreadable date reads as now
        assertTrue(Math.abs(DateUtils.parseDateTime("bad").getTime() - new Date().getTime()) < 5000);
        assertEquals(1700000000, DateUtils.toSeconds(DateUtils.fromSeconds(1700000000)));
    }
}
