package com.selrelin.jiading.utils.picture;

/**
 * The picker presets the screens pass to PictureSelector: the default settings, pictures only,
 * the style and the image engine. The picker has one style and engine, so these only name them.
 */
public class PictureConfig2 {
    public static final int TYPE_IMAGE = 1;
    private static final PictureConfig2 DEFAULT = new PictureConfig2();

    public static PictureConfig2 instance() {
        return DEFAULT;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static PictureConfig2 getStyle() {
        return DEFAULT;
    }

    public static PictureConfig2 getImageEngine() {
        return DEFAULT;
    }
}
