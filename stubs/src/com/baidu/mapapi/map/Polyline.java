// Stand-in for Baidu map SDK's Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;
    boolean dottedLine;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        if (points == null || points.size() < 2) throw new IllegalArgumentException("points count can not less than 2");
        this.points = new ArrayList<>(points);
        changed();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        if (width > 0) this.width = width;
        changed();
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        changed();
    }
}
