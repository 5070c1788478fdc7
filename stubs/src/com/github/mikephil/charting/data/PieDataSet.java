// Stand-in for MPAndroidChart's PieDataSet: the slices and how they are drawn. The one-letter
// setters are the shrunk names the app calls: c = slice space, d = selection shift, a(List) = colours,
// e = value-line offset percentage, f/g = value-line part 1/2 length, a/b(ValuePosition) = where the
// x/y values are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    float sliceSpace;
    float selectionShift = 18f;
    float valueLinePart1OffsetPercentage = 75f;
    float valueLinePart1Length = 0.3f;
    float valueLinePart2Length = 0.4f;
    ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public PieEntry getEntryForIndex(int index) { return entries.get(index); }
    public String getLabel() { return label; }
    public List<Integer> getColors() { return colors; }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : entries) sum += Math.abs(e.getY());
        return sum;
    }

    public void a(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) this.colors = colors;
    }

    public void c(float sliceSpace) { this.sliceSpace = Math.max(0, Math.min(20, sliceSpace)); }
    public void d(float selectionShift) { this.selectionShift = selectionShift; }
    public void e(float percentage) { this.valueLinePart1OffsetPercentage = percentage; }
    public void f(float length) { this.valueLinePart1Length = length; }
    public void g(float length) { this.valueLinePart2Length = length; }
    public void a(ValuePosition position) { this.xValuePosition = position; }
    public void b(ValuePosition position) { this.yValuePosition = position; }
    public ValuePosition getXValuePosition() { return xValuePosition; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
}
