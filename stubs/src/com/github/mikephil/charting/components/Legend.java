// Stand-in for MPAndroidChart's Legend: where the slice labels are listed. Shrunk names the app calls:
// b(boolean) = draw inside, a(float) = x entry space, b(float) = y entry space, c(float) = y offset.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    boolean drawInside;
    float xEntrySpace = 6f, yEntrySpace, yOffset = 3f;
    boolean enabled = true;

    public void setVerticalAlignment(LegendVerticalAlignment a) { verticalAlignment = a; }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { horizontalAlignment = a; }
    public void setOrientation(LegendOrientation o) { orientation = o; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }
    public LegendOrientation getOrientation() { return orientation; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public void b(boolean drawInside) { this.drawInside = drawInside; }
    public void a(float space) { xEntrySpace = space; }
    public void b(float space) { yEntrySpace = space; }
    public void c(float offset) { yOffset = offset; }
}
