/*
 * Serializable record for a material receipt entry: applicant and department details, process and
 * bill numbers, supplier, status codes, and a nested list of received materials with code, name,
 * quantity, weight, unit and producers. Most fields have getter and setter pairs, while uid,
 * deptName, deptId and the materials list are read-only.
 */
package com.selrelin.jiading.model.materials;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization needs every non-transient field to be serializable as well; the Strings and
 * ints are, and the nested element class also implements Serializable.
 */
public class ReceiveMaterialStorageListBean implements Serializable {
    private String putInDate;//入库时间
    private String addTime;
    private String realName;
    private String currentStep;
    /**
     * processOdd and billNo are separate fields with separate setters, and nothing keeps them
     * equal.
     */
    private String processOdd; //单据编号
    private String supplier;
    private String roleNames;
    private String deptName;

    /**
     * uid, deptName and deptId have getters but no setters, so they stay null or 0 unless filled
     * by reflection.
     */
    public String getUid() {
        return uid;
    }

    private String uid;

    public String getDeptName() {
        return deptName;
    }

    private int deptId;

    public int getDeptId() {
        return deptId;
    }

    public List<MaterialPutInMaterialList> getMaterialPutInMaterialList() {
        return materialPutInMaterialList;
    }

    /**
     * Null when never filled, so callers iterating it must check first.
     */
    private List<MaterialPutInMaterialList> materialPutInMaterialList;


    private int reviewState;//审批状态
    private int slAccount;//申领人
    private String slDate;// 申领时间
    private int slType;
    private String billNo;//单据编号
    private String materialNames;//材料名
    private int state;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public int getSlAccount() {
        return slAccount;
    }

    public void setSlAccount(int slAccount) {
        this.slAccount = slAccount;
    }

    public String getSlDate() {
        return slDate;
    }

    public void setSlDate(String slDate) {
        this.slDate = slDate;
    }

    public int getSlType() {
        return slType;
    }

    public void setSlType(int slType) {
        this.slType = slType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getMaterialNames() {
        return materialNames;
    }

    public void setMaterialNames(String materialNames) {
        this.materialNames = materialNames;
    }

    public String getPutInDate() {
        return putInDate;
    }

    public void setPutInDate(String putInDate) {
        this.putInDate = putInDate;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    /**
     * As a non-static inner class, each material line keeps a reference to its enclosing bean, so
     * serializing a line also serializes that bean, which is why both implement Serializable.
     */
    private class MaterialPutInMaterialList implements Serializable{
        private String materialCode;
        private String materialName;
        /**
         * putInQuantity and totalWeight are independent doubles; totalWeight is not derived from
         * the quantity here.
         */
        private double putInQuantity;
        private double totalWeight;
        private String unit;
        private String producers;

        public String getMaterialCode() {
            return materialCode;
        }

        public String getUnit() {
            return unit;
        }

        public String getProducers() {
            return producers;
        }

        public String getMaterialName() {
            return materialName;
        }

        public double getPutInQuantity() {
            return putInQuantity;
        }

        public double getTotalWeight() {
            return totalWeight;
        }
    }

}
