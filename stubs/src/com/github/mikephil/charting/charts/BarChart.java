// Stand-in for MPAndroidChart's BarChart: the app only looks the view up; it shows nothing by itself.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
