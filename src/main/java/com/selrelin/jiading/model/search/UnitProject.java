package com.selrelin.jiading.model.search;

/**
 * A unit project found by the home search.
 */
public class UnitProject {
    private String engineeringCode;
    private String name;
    private double lat;
    private double lng;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
