/*
 * Carries one production task record that Gson converts to and from JSON: planned and design
 * concrete amounts, form, mix-ratio and process ids, engineering and process labels, a truck
 * count, a produced volume and a unit label. Every member is a plain accessor except getUnit,
 * which turns a null unit into an empty string before returning it.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

public class RoadCZYTaskBean {

    private double planConcrete;

    private double designConcrete;

    public double getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(double designConcrete) {
        this.designConcrete = designConcrete;
    }

    public int getConstMixRateId() {
        return constMixRateId;
    }

    public void setConstMixRateId(int constMixRateId) {
        this.constMixRateId = constMixRateId;
    }

    private int constMixRateId;

    public double getPlanConcrete() {
        return planConcrete;
    }

    public void setPlanConcrete(double planConcrete) {
        this.planConcrete = planConcrete;
    }



    private int applyFormId;



    private String concreteDesignMark;

    /**
     * Kept as the raw text received; nothing here parses it as a date.
     */
    private String addTime;



    private String engineeringShortName;

    private String processCode;

    private int transCarNum;

    private double prodVolume;

    private int processId;

    /**
     * Gson writes this field as "unit" and, on reading, accepts either "unit" or "capacityUnit";
     * the empty-string default stays when neither key is present.
     */
    @SerializedName(value = "unit", alternate = "capacityUnit")
    private String unit = ""; //计量单位

    public String getUnit() {
        // A null set through setUnit is replaced here and stored back, so every caller gets a
        // non-null string and the first read after such a set also changes the field.
        if(unit==null){
            unit = "";
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public int getTransCarNum() {
        return transCarNum;
    }

    public void setTransCarNum(int transCarNum) {
        this.transCarNum = transCarNum;
    }

    public double getProdVolume() {
        return prodVolume;
    }

    public void setProdVolume(double prodVolume) {
        this.prodVolume = prodVolume;
    }
}
