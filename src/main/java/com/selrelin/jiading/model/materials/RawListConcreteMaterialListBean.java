/*
 * Read-only row of a material name, unit and weight; the weight is a float, unlike the double
 * weight in RawListConcreteEngineeringBean.
 */
package com.selrelin.jiading.model.materials;

public class RawListConcreteMaterialListBean {
    private String materialName;
    private float materialWeight;
    private String unit;

    public String getMaterialName() {
        return materialName;
    }

    public String getUnit() {
        return unit;
    }

    public float getMaterialWeight() {
        return materialWeight;
    }
}
