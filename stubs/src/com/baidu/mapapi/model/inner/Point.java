// Stand-in for Baidu map SDK's inner Point: a position in Mercator metres (see CoordUtil).
package com.baidu.mapapi.model.inner;

public class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
