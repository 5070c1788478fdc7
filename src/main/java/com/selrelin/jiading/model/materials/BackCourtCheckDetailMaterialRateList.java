/*
 * Mutable material row of a detail view: name, unit, per-row and total weights, rate text,
 * material_code and sort position, each with a getter and setter. It implements Serializable, so a
 * row can be passed whole through Java serialization.
 */
package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class BackCourtCheckDetailMaterialRateList implements Serializable {
    private int sortNum;
    /**
     * A float holds about seven significant digits, so 1234567.89 is stored as 1234567.875.
     */
    private float materialWeight;
    private String materialName;
    private String unit;
    private float totalMaterialWeight;
    private String rate;
    /**
     * Keeps the underscore, so a name-based JSON mapper fills it only from a material_code key,
     * not materialCode.
     */
    private String material_code;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getMaterialWeight() {
        return materialWeight;
    }

    public void setMaterialWeight(float materialWeight) {
        this.materialWeight = materialWeight;
    }

    public float getTotalMaterialWeight() {
        return totalMaterialWeight;
    }

    public void setTotalMaterialWeight(float totalMaterialWeight) {
        this.totalMaterialWeight = totalMaterialWeight;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMaterial_code() {
        return material_code;
    }

    public void setMaterial_code(String material_code) {
        this.material_code = material_code;
    }

    /**
     * sortNum reads 0 when absent; nothing here sorts rows by it.
     */
    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
