// Stand-in for MPAndroidChart's Easing under the shrunk name some callers use (a.b).
package com.github.mikephil.charting.a;

import com.github.mikephil.charting.animation.Easing;

public class b extends Easing {
}
