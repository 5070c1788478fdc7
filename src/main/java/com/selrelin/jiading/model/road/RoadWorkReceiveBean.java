/*
 * Holds one receive summary for an apply form: engineering and process codes, an acceptance time,
 * a model, planned and used concrete amounts, a receiving count and a unit. Values are filled by
 * Gson or by setters without checks. planConcrete and useConcrete are independent doubles, and
 * nothing here relates the two.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoadWorkReceiveBean implements Serializable {

    private int applyFormId;
    private String engineeringShortName;
    private String engineeringCode;
    private String processCode;
    private String acceptTime;
    private String model;
    private double useConcrete;
    private double planConcrete;
    private int receivingNum;
    /**
     * Gson reads unit from "unit" or "capacityUnit", and the "" initializer covers JSON that has
     * neither key.
     */
    @SerializedName(value = "unit", alternate = "capacityUnit")
    private String unit = "";

    /**
     * A JSON null or setUnit(null) still leaves the field null, so the getter writes "" back into
     * it and returns that, and callers always get a non-null unit.
     */
    public String getUnit() {
        if (unit == null) {
            unit = "";
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPlanConcrete() {
        return planConcrete;
    }

    public void setPlanConcrete(double planConcrete) {
        this.planConcrete = planConcrete;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public int getReceivingNum() {
        return receivingNum;
    }

    public void setReceivingNum(int receivingNum) {
        this.receivingNum = receivingNum;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getUseConcrete() {
        return useConcrete;
    }

    public void setUseConcrete(double useConcrete) {
        this.useConcrete = useConcrete;
    }

}
