// Stand-in for MPAndroidChart's PieDataSet under the shrunk name some callers use (data.h); its
// enum a is the value position (PieDataSet.ValuePosition).
package com.github.mikephil.charting.data;

import java.util.List;

public class h extends PieDataSet {

    public enum a { INSIDE_SLICE, OUTSIDE_SLICE }

    public h(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void a(a position) {
        a(ValuePosition.valueOf(position.name()));
    }

    public void b(a position) {
        b(ValuePosition.valueOf(position.name()));
    }
}
