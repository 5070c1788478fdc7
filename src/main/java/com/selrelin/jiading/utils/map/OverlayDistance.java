/*
 * Pairs a map overlay with a distance, both set once in the constructor; there are no setters.
 */
package com.selrelin.jiading.utils.map;

public class OverlayDistance {
    private MapOverlay overlay;
    private double distance;

    public OverlayDistance(MapOverlay overlay, double distance) {
        this.overlay = overlay;
        this.distance = distance;
    }

    public MapOverlay getOverlay() {
        return overlay;
    }

    public double getDistance() {
        return distance;
    }

}
