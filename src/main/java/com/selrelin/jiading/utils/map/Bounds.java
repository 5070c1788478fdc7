package com.selrelin.jiading.utils.map;

/**
 * A latitude/longitude box: its lowest and highest latitude and longitude.
 */
public class Bounds<T> {
    private final T minLat;
    private final T minLng;
    private final T maxLat;
    private final T maxLng;

    public Bounds(T minLat, T minLng, T maxLat, T maxLng) {
        this.minLat = minLat;
        this.minLng = minLng;
        this.maxLat = maxLat;
        this.maxLng = maxLng;
    }

    public T getMinLat() {
        return minLat;
    }

    public T getMinLng() {
        return minLng;
    }

    public T getMaxLat() {
        return maxLat;
    }

    public T getMaxLng() {
        return maxLng;
    }
}
