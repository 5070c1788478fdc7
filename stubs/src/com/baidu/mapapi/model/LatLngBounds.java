// Stand-in for Baidu map SDK's LatLngBounds: the smallest latitude/longitude box holding the included points.
package com.baidu.mapapi.model;

public final class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    @Override
    public String toString() {
        return "southwest: " + southwest + "; northeast: " + northeast;
    }

    public static final class Builder {
        private double minLat = Double.NaN, maxLat, minLng, maxLng;

        public Builder include(LatLng point) {
            if (point == null) return this;
            if (Double.isNaN(minLat)) {
                minLat = maxLat = point.latitude;
                minLng = maxLng = point.longitude;
            } else {
                minLat = Math.min(minLat, point.latitude);
                maxLat = Math.max(maxLat, point.latitude);
                minLng = Math.min(minLng, point.longitude);
                maxLng = Math.max(maxLng, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(minLat)) {
                return null;
            }
            return new LatLngBounds(new LatLng(maxLat, maxLng), new LatLng(minLat, minLng));
        }
    }
}
