// Stand-in for MPAndroidChart's PercentFormatter under the shrunk name some callers use (d.c).
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.PercentFormatter;

public class c extends PercentFormatter {
    public c(PieChart chart) {
        super(chart);
    }
}
