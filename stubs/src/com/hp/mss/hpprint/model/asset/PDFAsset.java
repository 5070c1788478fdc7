// Stand-in for HP Mobile Print SDK's PDFAsset: the PDF file to print.
package com.hp.mss.hpprint.model.asset;

public class PDFAsset {
    private final String path;

    public PDFAsset(String path, boolean isAsset) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
