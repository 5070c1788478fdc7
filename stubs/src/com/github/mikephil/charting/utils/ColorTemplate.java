// Stand-in for MPAndroidChart's ColorTemplate: ready-made colour palettes (PASTEL_COLORS,
// COLORFUL_COLORS, JOYFUL_COLORS, LIBERTY_COLORS) and the holo blue (getHoloBlue).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] PASTEL_COLORS = {Color.rgb(64, 89, 128), Color.rgb(149, 165, 124), Color.rgb(217, 184, 162),
            Color.rgb(191, 134, 134), Color.rgb(179, 48, 80)};
    public static final int[] COLORFUL_COLORS = {Color.rgb(193, 37, 82), Color.rgb(255, 102, 0), Color.rgb(245, 199, 0),
            Color.rgb(106, 150, 31), Color.rgb(179, 100, 53)};
    public static final int[] JOYFUL_COLORS = {Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)};
    public static final int[] LIBERTY_COLORS = {Color.rgb(207, 248, 246), Color.rgb(148, 212, 212), Color.rgb(136, 180, 187),
            Color.rgb(118, 174, 175), Color.rgb(42, 109, 130)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
