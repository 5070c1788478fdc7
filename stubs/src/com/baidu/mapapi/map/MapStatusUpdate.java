// Stand-in for Baidu map SDK's MapStatusUpdate: a change to a map's status, worked out against the
// map's current status and view size when the map applies it.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
