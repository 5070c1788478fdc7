/*
 * Read-only material row tied to a concrete mark, with name, unit, code, sort position and weight.
 */
package com.selrelin.jiading.model.materials;

public class BackCourtCheckPartDetailMaterialList {
    private String concreteMark;
    private String materialName;
    private String unit;
    /**
     * Underscore name kept, unlike materialCode elsewhere, so a name-based mapper needs a key
     * spelled material_code.
     */
    private String material_code;
    private int sortNum;
    private float materialWeight;


    public String getConcreteMark() {
        return concreteMark;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getUnit() {
        return unit;
    }

    public String getMaterial_code() {
        return material_code;
    }

    public int getSortNum() {
        return sortNum;
    }

    public float getMaterialWeight() {
        return materialWeight;
    }
}
