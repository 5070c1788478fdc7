/*
 * Read-only row of a material list, with code, name, unit, concrete grade text and a designed
 * quantity. It has no setters, so its values come only from direct field assignment.
 */
package com.selrelin.jiading.model.materials;

public class StpList {

    private String materialCode;
    private String materialName;
    /**
     * An int used for ordering rows; this class does not sort anything itself.
     */
    private int sortNum;
    private String unit;
    private String concreteMark;
    /**
     * Stored as a float, so large or very precise quantities lose digits compared with the double
     * used by other beans.
     */
    private float designQuantity;

    public String getConcreteMark() {
        return concreteMark;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getUnit() {
        return unit;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public int getSortNum() {
        return sortNum;
    }

    public float getDesignQuantity() {
        return designQuantity;
    }
}
