package com.selrelin.jiading.utils.picture;

/** The screen orientation of the picture crop screen. */
public enum ScreenOrientation {
    AUTO, PORTRAIT, LANDSCAPE
}
