// Stand-in for MPAndroidChart's Entry: one value (y) at a position (x).
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
