// Stand-in for MPAndroidChart's Legend under the shrunk name some callers use (c.e); its enums e_2, c
// and d are the vertical alignment, horizontal alignment and orientation.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.Legend;

public class e extends Legend {

    public enum e_2 { TOP, CENTER, BOTTOM }

    public enum c { LEFT, CENTER, RIGHT }

    public enum d { HORIZONTAL, VERTICAL }

    public void a(e_2 alignment) {
        setVerticalAlignment(LegendVerticalAlignment.valueOf(alignment.name()));
    }

    public void a(c alignment) {
        setHorizontalAlignment(LegendHorizontalAlignment.valueOf(alignment.name()));
    }

    public void a(d orientation) {
        setOrientation(LegendOrientation.valueOf(orientation.name()));
    }
}
