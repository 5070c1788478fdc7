/*
 * Read-only row giving one concrete mark's total material weight in its unit, with a sort
 * position.
 */
package com.selrelin.jiading.model.materials;

public class ConcreteMarkMaterialList {
    /**
     * concrete_mark uses an underscore, unlike concreteMark in sibling rows.
     */
    private String concrete_mark;
    private String unit;
    private float totalMaterialWeight;
    private int sortNum;


    public String getConcrete_mark() {
        return concrete_mark;
    }

    public String getUnit() {
        return unit;
    }

    public float getTotalMaterialWeight() {
        return totalMaterialWeight;
    }

    public int getSortNum() {
        return sortNum;
    }
}
