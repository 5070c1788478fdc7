/*
 * Mutable work-order row of a detail view with concrete mark, unit, load capacity, sort position
 * and scpId, each with a getter and setter.
 */
package com.selrelin.jiading.model.materials;

public class BackCourtCheckDetailWorkOrderList {
    private String concreteMark;
    private String unit;
    /**
     * Stored as a float and returned unchanged; no unit conversion happens here, and the unit text
     * is held separately in unit.
     */
    private float loadCapacity;
    private int sortNum;
    /**
     * scpId reads 0 when the data leaves it out.
     */
    private int scpId;

    public String getConcreteMark() {
        return concreteMark;
    }

    public void setConcreteMark(String concreteMark) {
        this.concreteMark = concreteMark;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(float loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getScpId() {
        return scpId;
    }

    public void setScpId(int scpId) {
        this.scpId = scpId;
    }
}
