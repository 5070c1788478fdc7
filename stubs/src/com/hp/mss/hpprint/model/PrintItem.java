// Stand-in for HP Mobile Print SDK's PrintItem: what goes on one page; the page size, margins and
// scaling are taken and not used (the system print dialog sets them).
package com.hp.mss.hpprint.model;

import android.print.PrintAttributes;

public abstract class PrintItem {

    public enum ScaleType { FIT }

    protected PrintItem(PrintAttributes.MediaSize mediaSize, PrintAttributes.Margins margins, ScaleType scaleType) {
    }
}
