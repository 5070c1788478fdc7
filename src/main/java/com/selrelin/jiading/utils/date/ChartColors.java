package com.selrelin.jiading.utils.date;

import android.graphics.Color;

/**
 * The project's chart palette, used before the chart library's own colours.
 */
public class ChartColors {
    public static final int[] PIE_COLORS = {
            Color.rgb(64, 158, 255), Color.rgb(103, 194, 58), Color.rgb(230, 162, 60),
            Color.rgb(245, 108, 108), Color.rgb(144, 147, 153), Color.rgb(155, 89, 182),
            Color.rgb(26, 188, 156), Color.rgb(241, 196, 15)
    };
    public static final int[] colors = PIE_COLORS;
}
