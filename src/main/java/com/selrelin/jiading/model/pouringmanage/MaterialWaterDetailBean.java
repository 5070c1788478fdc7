/*
 * Stores one set of sample readings: two before and two after values, two per-sample containWater
 * values and their average, all as floats, plus date, id, material fields and proCode as Strings.
 * The class only stores values and never derives containWater1, containWater2 or containWaterAvg
 * from the sample readings, so whoever fills the bean must keep them consistent. It implements
 * Serializable, so it can be written with Java serialization or passed as a Serializable extra.
 */
package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

/**
 * 砂石含水率补录model
 */
public class MaterialWaterDetailBean implements Serializable {

    /**
     * Float fields default to 0.0, so a reading that was never set cannot be told apart from a
     * real zero.
     */
    public float afterSample1;
    public float afterSample2;
    public float beforeSample1;
    public float beforeSample2;
    public float containWater1;
    public float containWater2;
    /**
     * Stored as given: setting containWater1 to 4.0 and containWater2 to 5.0 leaves this at 0.0
     * until setContainWaterAvg(4.5) is called.
     */
    public float containWaterAvg;
    /**
     * date is plain text with no format enforced here.
     */
    public String date;
    public String id;
    public String materialCategory;
    public String materialCode;
    public String materialName;
    public String proCode;

    /**
     * Explicit no-arg constructor; all floats start at 0.0 and all Strings at null.
     */
    public MaterialWaterDetailBean() {
    }

    public float getAfterSample1() {
        return afterSample1;
    }

    public void setAfterSample1(float afterSample1) {
        this.afterSample1 = afterSample1;
    }

    public float getAfterSample2() {
        return afterSample2;
    }

    public void setAfterSample2(float afterSample2) {
        this.afterSample2 = afterSample2;
    }

    public float getBeforeSample1() {
        return beforeSample1;
    }

    public void setBeforeSample1(float beforeSample1) {
        this.beforeSample1 = beforeSample1;
    }

    public float getBeforeSample2() {
        return beforeSample2;
    }

    public void setBeforeSample2(float beforeSample2) {
        this.beforeSample2 = beforeSample2;
    }

    public float getContainWater1() {
        return containWater1;
    }

    public void setContainWater1(float containWater1) {
        this.containWater1 = containWater1;
    }

    public float getContainWater2() {
        return containWater2;
    }

    public void setContainWater2(float containWater2) {
        this.containWater2 = containWater2;
    }

    public float getContainWaterAvg() {
        return containWaterAvg;
    }

    public void setContainWaterAvg(float containWaterAvg) {
        this.containWaterAvg = containWaterAvg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaterialCategory() {
        return materialCategory;
    }

    public void setMaterialCategory(String materialCategory) {
        this.materialCategory = materialCategory;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }
}
