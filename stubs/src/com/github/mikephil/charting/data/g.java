// Stand-in for MPAndroidChart's PieData under the shrunk name some callers use (data.g):
// a(formatter) = value formatter, a(float) = value text size.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class g extends PieData {
    public g(PieDataSet dataSet) {
        super(dataSet);
    }

    public void a(PercentFormatter formatter) {
        setValueFormatter(formatter);
    }

    public void a(float size) {
        setValueTextSize(size);
    }
}
