/*
 * Read-only work-order row exposing concrete mark, unit, load capacity, sort position and scpId
 * through getters only.
 */
package com.selrelin.jiading.model.materials;

public class AddBackCourtCheckWorkOrderList {
    private String concreteMark;
    private String unit;
    /**
     * A float keeps about seven significant digits, so large capacities are rounded when stored.
     */
    private float loadCapacity;
    private int sortNum;
    private int scpId;

    public String getConcreteMark() {
        return concreteMark;
    }

    public String getUnit() {
        return unit;
    }

    public float getLoadCapacity() {
        return loadCapacity;
    }

    public int getSortNum() {
        return sortNum;
    }

    public int getScpId() {
        return scpId;
    }
}
