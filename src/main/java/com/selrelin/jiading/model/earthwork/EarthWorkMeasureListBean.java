/*
 * One measured point, with X, Y, Z and stump as strings plus an engineering code. It is
 * Serializable, so it can go through Java serialization.
 */
package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;

public class EarthWorkMeasureListBean implements Serializable {
    private String coordinateX;
    private String coordinateY;
    /**
     * Starts as an empty string rather than null, and it is the only field with a setter.
     */
    private String coordinateZ = "";
    private String stump;
    private String engineeringCode;
    /**
     * Starts false and has no setter, so the getter returns false unless the field is filled by
     * other means.
     */
    private boolean isSearchEnd = false;

    public boolean isSearchEnd() {
        return isSearchEnd;
    }

    public void setCoordinateZ(String coordinateZ) {
        this.coordinateZ = coordinateZ;
    }

    public String getCoordinateZ() {
        return coordinateZ;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getCoordinateY() {
        return coordinateY;
    }

    public String getCoordinateX() {
        return coordinateX;
    }

    public String getStump() {
        return stump;
    }
}
