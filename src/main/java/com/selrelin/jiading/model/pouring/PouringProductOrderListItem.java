/*
 * Holds one row of a pouring production order list, mostly as fields with plain getters and
 * setters. Two getters shield callers from null text: getDesignConcreteMark returns "" without
 * touching the field, while getProdEndTime writes "" back into the field before returning it.
 * Unlike PouringEngineering, merge status is a single boolean here, with an opening-state flag
 * beside it.
 */
package com.selrelin.jiading.model.pouring;

import android.text.TextUtils;

public class PouringProductOrderListItem {

    private String deptName;

    private int applyFormId;

    private String engineeringShortName;

    private String engineeringCode;

    private String designConcreteMark;

    private String workBeginTime;

    private String concreteSlump;

    /**
     * Begin and end stumps are free strings; nothing checks their order or format.
     */
    private String endStump;

    private String beginStump;

    private double useConcrete;

    private int sort;

    private long processId;

    /**
     * designConcrete and planConcrete are both doubles here, whereas MergeItem keeps planConcrete
     * as a String.
     */
    private double designConcrete;

    /**
     * Starts as "" and becomes null only if setProdEndTime is given null; the getter repairs that
     * case.
     */
    private String prodEndTime = "";

    /**
     * Both flags start false, and nothing ties isOpeningState to isMerge.
     */
    private boolean isMerge;

    private boolean isOpeningState;

    private double planConcrete;

    private int constMixRateId;

    public int getConstMixRateId() {
        return constMixRateId;
    }

    public void setConstMixRateId(int constMixRateId) {
        this.constMixRateId = constMixRateId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    public boolean isMerge() {
        return isMerge;
    }

    public boolean isOpeningState() {
        return isOpeningState;
    }

    public void setDesignConcrete(double designConcrete) {
        this.designConcrete = designConcrete;
    }

    public void setOpeningState(boolean openingState) {
        isOpeningState = openingState;
    }

    public double getDesignConcrete() {
        return designConcrete;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDesignConcreteMark() {
        // TextUtils.isEmpty treats null and a zero-length string alike, so either yields "" here,
        // while the field itself keeps its null or empty value. TextUtils belongs to the Android
        // framework, so plain JVM unit tests need it provided.
        if (TextUtils.isEmpty(designConcreteMark)) {
            return "";
        }
        return designConcreteMark;
    }

    public void setDesignConcreteMark(String designConcreteMark) {
        this.designConcreteMark = designConcreteMark;
    }

    public double getUseConcrete() {
        return useConcrete;
    }

    public void setUseConcrete(double useConcrete) {
        this.useConcrete = useConcrete;
    }

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public String getProdEndTime() {
        // Unlike getDesignConcreteMark, this replaces a null field with "" in place, so the read
        // has a side effect and later reads see the stored empty string.
        if (TextUtils.isEmpty(prodEndTime)) {
            prodEndTime = "";
        }
        return prodEndTime;
    }

    public void setProdEndTime(String prodEndTime) {
        this.prodEndTime = prodEndTime;
    }

    public String getConcreteSlump() {
        return concreteSlump;
    }

    public void setConcreteSlump(String concreteSlump) {
        this.concreteSlump = concreteSlump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getWorkBeginTime() {
        return workBeginTime;
    }

    public void setWorkBeginTime(String workBeginTime) {
        this.workBeginTime = workBeginTime;
    }
}
