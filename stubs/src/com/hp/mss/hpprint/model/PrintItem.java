// Stand-in for HP Mobile Print SDK's PrintItem: what goes on one page size, and how it is scaled.
package com.hp.mss.hpprint.model;

import android.print.PrintAttributes;

public abstract class PrintItem {

    public enum ScaleType { CENTER, CROP, FIT, TOP_LEFT, CENTER_TOP_LEFT }

    private final PrintAttributes.MediaSize mediaSize;
    private final PrintAttributes.Margins margins;
    private final ScaleType scaleType;

    protected PrintItem(PrintAttributes.MediaSize mediaSize, PrintAttributes.Margins margins, ScaleType scaleType) {
        this.mediaSize = mediaSize;
        this.margins = margins;
        this.scaleType = scaleType;
    }

    public PrintAttributes.MediaSize getMediaSize() { return mediaSize; }
    public PrintAttributes.Margins getMargins() { return margins; }
    public ScaleType getScaleType() { return scaleType; }
}
