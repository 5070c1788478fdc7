package com.selrelin.jiading.utils.picture;

import java.io.Serializable;

/**
 * A picture or video the picker returns: its file path and size in pixels.
 */
public class LocalMedia implements Serializable {
    private String path;
    private int width;
    private int height;

    public LocalMedia(String path) {
        this.path = path;
    }

    public LocalMedia(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
