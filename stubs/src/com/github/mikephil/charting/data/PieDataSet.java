// Stand-in for MPAndroidChart's PieDataSet: the slices and their colours. The one-letter setters are
// the shrunk names the app calls (the stand-in chart draws plain slices, so all but a(List) are taken
// and not used): c = slice space, d = selection shift, a(List) = colours,
// e = value-line offset percentage, f/g = value-line part 1/2 length, a/b(ValuePosition) = where the
// x/y values are drawn.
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

    public void a(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) this.colors = colors;
    }

    public void c(float sliceSpace) { }
    public void d(float selectionShift) { }
    public void e(float percentage) { }
    public void f(float length) { }
    public void g(float length) { }
    public void a(ValuePosition position) { }
    public void b(ValuePosition position) { }
}
