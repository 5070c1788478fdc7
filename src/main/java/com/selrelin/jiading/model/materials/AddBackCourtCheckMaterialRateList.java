/*
 * One material row with name, unit, weights, rate and sort position. materialCode is the only
 * field with a setter, so it is the only value callers can change after the row is filled.
 */
package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class AddBackCourtCheckMaterialRateList implements Serializable {
    private String materialName;//材料名称
    private String unit;
    private float materialWeight;
    private float totalMaterialWeight;
    /**
     * rate is text, unlike the float weights, so no arithmetic is done on it here.
     */
    private String rate;
    private String materialCode;
    /**
     * Rows missing sortNum read 0 and order ahead of rows numbered from 1.
     */
    private int sortNum;


    public String getMaterialName() {
        return materialName;
    }

    public String getUnit() {
        return unit;
    }

    public float getMaterialWeight() {
        return materialWeight;
    }

    public float getTotalMaterialWeight() {
        return totalMaterialWeight;
    }

    public String getRate() {
        return rate;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public int getSortNum() {
        return sortNum;
    }
}
