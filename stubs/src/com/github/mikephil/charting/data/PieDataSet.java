// Stand-in for MPAndroidChart's PieDataSet: the slices and their colours. The stand-in chart draws
// plain slices, so all setters but setColors are taken and not used.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() { return entries.size(); }
    public PieEntry getEntryForIndex(int index) { return entries.get(index); }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : entries) sum += Math.abs(e.getY());
        return sum;
    }

    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) this.colors = colors;
    }

    public void setSliceSpace(float sliceSpace) { }
    public void setSelectionShift(float selectionShift) { }
    public void setValueLinePart1OffsetPercentage(float percentage) { }
    public void setValueLinePart1Length(float length) { }
    public void setValueLinePart2Length(float length) { }
    public void setXValuePosition(ValuePosition position) { }
    public void setYValuePosition(ValuePosition position) { }
}
