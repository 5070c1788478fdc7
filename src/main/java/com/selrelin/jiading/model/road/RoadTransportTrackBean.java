package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadTransportTrackBean implements Serializable {
    private List<History> points;

    public List<History> getPoints() {
        return points;
    }

    public static class History implements Serializable {
        private double latitude;
        private double longitude;
        private String direction;
        private long loc_time;
        private String source;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getDirection() {
            return direction;
        }

        public long getLoc_time() {
            return loc_time;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
