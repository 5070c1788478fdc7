// Stand-in for MPAndroidChart's ColorTemplate under the shrunk name some callers use (j.a);
// a() = holo blue.
package com.github.mikephil.charting.j;

import com.github.mikephil.charting.utils.ColorTemplate;

public class a extends ColorTemplate {
    public static int a() {
        return getHoloBlue();
    }
}
