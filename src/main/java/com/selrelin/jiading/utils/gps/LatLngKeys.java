/*
 * Pairs two grid keys as the corners of a rectangle of cells; LatLngKey.inLatLngKeys reads
 * left-top as the inclusive lower bound and right-bottom as the inclusive upper bound on both
 * latitude and longitude keys.
 */
package com.selrelin.jiading.utils.gps;

public class LatLngKeys {

    public LatLngKey latLngKeyLeftTop;
    public LatLngKey latLngRightBottom;

    public LatLngKeys(LatLngKey latLngKeyLeftTop, LatLngKey latLngRightBottom) {
        this.latLngKeyLeftTop = latLngKeyLeftTop;
        this.latLngRightBottom = latLngRightBottom;
    }

    public LatLngKey getLatLngKeyLeftTop() {
        return latLngKeyLeftTop;
    }

    public void setLatLngKeyLeftTop(LatLngKey latLngKeyLeftTop) {
        this.latLngKeyLeftTop = latLngKeyLeftTop;
    }

    public LatLngKey getLatLngRightBottom() {
        return latLngRightBottom;
    }

    public void setLatLngRightBottom(LatLngKey latLngRightBottom) {
        this.latLngRightBottom = latLngRightBottom;
    }
}
