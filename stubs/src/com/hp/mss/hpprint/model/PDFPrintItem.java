// Stand-in for HP Mobile Print SDK's PDFPrintItem: a PDF file to print.
package com.hp.mss.hpprint.model;

import android.print.PrintAttributes;

import com.hp.mss.hpprint.model.asset.PDFAsset;

public class PDFPrintItem extends PrintItem {
    private final PDFAsset asset;

    public PDFPrintItem(PrintAttributes.MediaSize mediaSize, PrintAttributes.Margins margins, ScaleType scaleType,
                        PDFAsset asset) {
        super(mediaSize, margins, scaleType);
        this.asset = asset;
    }

    public PDFAsset getAsset() {
        return asset;
    }
}
