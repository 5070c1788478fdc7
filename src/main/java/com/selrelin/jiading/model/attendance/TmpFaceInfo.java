package com.selrelin.jiading.model.attendance;

import android.graphics.Rect;
import com.selrelin.jiading.model.cls.BaseObject;

public class TmpFaceInfo extends BaseObject {
    private byte[] data;
    private int height;
    private Rect rect;
    private int width;

    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public Rect getRect() {
        return rect;
    }

    public int getWidth() {
        return width;
    }

    public TmpFaceInfo(byte[] data, int width, int height, Rect rect) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rect = rect;
    }
}
