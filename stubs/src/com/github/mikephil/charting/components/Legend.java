// Stand-in for MPAndroidChart's Legend: where the slice labels would be listed. The stand-in chart draws
// no legend, so its settings are taken and not used. Shrunk names the app calls: b(boolean) = draw
// inside, a(float) = x entry space, b(float) = y entry space, c(float) = y offset.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment a) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { }
    public void setOrientation(LegendOrientation o) { }
    public void setEnabled(boolean enabled) { }

    public void b(boolean drawInside) { }
    public void a(float space) { }
    public void b(float space) { }
    public void c(float offset) { }
}
