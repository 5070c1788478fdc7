/*
 * Holds one integer grid cell, as produced by CoordinateTransform.keyCalc, and derives related
 * cells. getLatLngKey1 to getLatLngKey8 return the eight neighbours clockwise, starting one
 * latitude step up. inLatLngKeys tests whether the cell lies in an inclusive rectangle.
 */
package com.selrelin.jiading.utils.gps;

import androidx.annotation.Nullable;

/**
 * 经纬度对应的网格key
 */
public class LatLngKey {

    public long latKey;//纬度的网格key
    public long lngKey;

    public LatLngKey(long latKey, long lngKey) {
        this.latKey = latKey;
        this.lngKey = lngKey;
    }

    public LatLngKey getLatLngKey1() {
        //经度不变，纬度增加1
        return new LatLngKey(latKey + 1, lngKey);
    }

    public LatLngKey getLatLngKey2() {
        //纬度、经度各增加1
        return new LatLngKey(latKey + 1, lngKey + 1);
    }

    public LatLngKey getLatLngKey3() {
        //纬度不变，经度增加1
        return new LatLngKey(latKey, lngKey + 1);
    }

    public LatLngKey getLatLngKey4() {
        //纬度减少1，经度增加1
        return new LatLngKey(latKey - 1, lngKey + 1);
    }

    public LatLngKey getLatLngKey5() {
        //经度不变，纬度减少1
        return new LatLngKey(latKey - 1, lngKey);
    }

    public LatLngKey getLatLngKey6() {
        //纬度、经度各减少1
        return new LatLngKey(latKey - 1, lngKey - 1);
    }

    public LatLngKey getLatLngKey7() {
        //纬度不变，经度减少1
        return new LatLngKey(latKey, lngKey - 1);
    }

    public LatLngKey getLatLngKey8() {
        //纬度增加1，经度减少1
        return new LatLngKey(latKey + 1, lngKey - 1);
    }

    @Override
    public String toString() {
        // Formats the key as latKey-lngKey, for example 34509-134973.
        return latKey + "-" + lngKey;
    }

    public boolean inLatLngKeys(LatLngKeys latLngKeys) {
        LatLngKey key1 = latLngKeys.getLatLngKeyLeftTop();
        LatLngKey key2 = latLngKeys.getLatLngRightBottom();

        // Both bounds are inclusive, and the left-top key must hold the smaller key on each axis;
        // if it is larger on either axis, the test is false for every cell.
        if ((key1.latKey <= this.latKey && this.latKey <= key2.latKey) && (key1.lngKey <= this.lngKey && this.lngKey <= key2.lngKey)) {
            return true;
        }

        return false;
    }

    /**
     * Takes LatLngKey instead of Object, so it overloads Object.equals rather than overriding it;
     * List.contains and hash-based collections still compare by identity.
     */
    public boolean equals(@Nullable LatLngKey o) {
        return o != null && (latKey == o.latKey) && (lngKey == o.lngKey);
    }

}
