// Stand-in for HP Mobile Print SDK's PDFAsset: the PDF file to print.
package com.hp.mss.hpprint.model.asset;

public class PDFAsset {
    private final String path;
    private final boolean isAsset;

    public PDFAsset(String path, boolean isAsset) {
        this.path = path;
        this.isAsset = isAsset;
    }

    public String getPath() {
        return path;
    }

    public boolean isAsset() {
        return isAsset;
    }
}
