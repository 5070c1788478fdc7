// Stand-in for MPAndroidChart's PieEntry: one slice's value (the label is taken and not shown).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value);
    }

    public PieEntry(float value, String label) {
        super(0f, value);
    }
}
