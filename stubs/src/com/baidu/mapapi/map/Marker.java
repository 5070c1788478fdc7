// Stand-in for Baidu map SDK's Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX, anchorY;

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("marker's position can not be null");
        this.position = position;
        changed();
    }

    public void setRotate(float rotate) {
    }

    public void setDraggable(boolean draggable) {
    }
}
