/*
 * Holds a POI id, address text and distance, and orders instances by ascending distance, so a sort
 * puts the nearest first.
 */
package com.selrelin.jiading.utils.gps;

public class PoiAddress implements Comparable<PoiAddress> {
    private int distance;
    private String address;
    private int poiId;

    public PoiAddress(int distance, String address, int poiId) {
        this.distance = distance;
        this.address = address;
        this.poiId = poiId;
    }

    public int getPoiId() {
        return poiId;
    }

    public int getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int compareTo(PoiAddress o) {
        // Negative when this one is nearer: 120 against 300 gives -180.
        return this.distance - o.distance;
    }
}
