package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * Result of matching a position against the clock-in places.
 */
public class MatchResult extends BaseObject {
    public boolean result;
    public double lat;
    public double lng;
    public String address;
    public int poiId;

    public MatchResult(boolean result, double lat, double lng, String address, int poiId) {
        this.result = result;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.poiId = poiId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }
}
