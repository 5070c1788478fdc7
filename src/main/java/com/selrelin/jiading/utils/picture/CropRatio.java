package com.selrelin.jiading.utils.picture;

/** The crop frame of the picture picker: none, square or 4:3. */
public enum CropRatio {
    TYPE_NONE, TYPE1_1, TYPE4_3
}
