/*
 * Holds one contract section's name, number, completed amount and designed amount. It returns the
 * section number with null mapped to an empty string.
 */
package com.selrelin.jiading.model.manage;

public class ProductionProgressItem {

    private String sectionName;//合同段名称
    private double reviewAmount;//完成量
    private double designAmount;//合计-设计量
    private String sectionNumber;//编号

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public double getReviewAmount() {
        return reviewAmount;
    }

    public void setReviewAmount(double reviewAmount) {
        this.reviewAmount = reviewAmount;
    }

    public double getDesignAmount() {
        return designAmount;
    }

    public void setDesignAmount(double designAmount) {
        this.designAmount = designAmount;
    }

    public String getSectionNumber() {
        // The getter writes "" back into the field on the first read. After any call the field is
        // no longer null, so anything that later reads the field itself also sees "".
        if(sectionNumber == null){
            sectionNumber = "";
        }
        return sectionNumber;
    }

    public void setSectionNumber(String sectionNumber) {
        this.sectionNumber = sectionNumber;
    }
}
