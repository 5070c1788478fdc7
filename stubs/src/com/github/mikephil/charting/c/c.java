// Stand-in for MPAndroidChart's Description under the shrunk name some callers use (c.c): a(text).
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.Description;

public class c extends Description {
    public void a(String text) {
        setText(text);
    }
}
