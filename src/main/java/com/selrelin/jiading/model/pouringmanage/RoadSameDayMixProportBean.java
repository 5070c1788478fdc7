/*
 * Holds one proportion record with its station id, operator, add time and department, plus a list
 * of ConstRatioMaterial entries, each with name, unit, code, amount and two ids. Both classes
 * implement Serializable; because ConstRatioMaterial is a non-static inner class, serializing one
 * entry also serializes the enclosing record through its hidden outer reference. Every value but
 * mixStationId is a String, so amounts and times need parsing by callers.
 */
package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;
import java.util.List;

/**
 * 道路同日配比Model
 */
public class RoadSameDayMixProportBean implements Serializable {

    public String proportionCode;
    /**
     * An int, so it reads 0 when never set.
     */
    public int mixStationId;
    public String proportionName;
    public String id;
    public String concreteMark;
    /**
     * Named concreteSlump here, while ComMixDetailBean and RoadMixSameDayProportBean use
     * concreteDesginSlump, so code moving values between these classes must map the names by hand.
     */
    public String concreteSlump;
    public String optAccountId;
    public String optName;
    public String addTime;
    public String deptName;
    /**
     * Null until set; the getter hands back this same list, so changes made through it affect this
     * bean.
     */
    public List<ConstRatioMaterial> specificationsConstRatioMaterialEntities;

    public String getProportionCode() {
        return proportionCode;
    }

    public void setProportionCode(String proportionCode) {
        this.proportionCode = proportionCode;
    }

    public int getMixStationId() {
        return mixStationId;
    }

    public void setMixStationId(int mixStationId) {
        this.mixStationId = mixStationId;
    }

    public String getProportionName() {
        return proportionName;
    }

    public void setProportionName(String proportionName) {
        this.proportionName = proportionName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConcreteMark() {
        return concreteMark;
    }

    public void setConcreteMark(String concreteMark) {
        this.concreteMark = concreteMark;
    }

    public String getConcreteSlump() {
        return concreteSlump;
    }

    public void setConcreteSlump(String concreteSlump) {
        this.concreteSlump = concreteSlump;
    }

    public String getOptAccountId() {
        return optAccountId;
    }

    public void setOptAccountId(String optAccountId) {
        this.optAccountId = optAccountId;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<ConstRatioMaterial> getSpecificationsConstRatioMaterialEntities() {
        return specificationsConstRatioMaterialEntities;
    }

    public void setSpecificationsConstRatioMaterialEntities(List<ConstRatioMaterial> specificationsConstRatioMaterialEntities) {
        this.specificationsConstRatioMaterialEntities = specificationsConstRatioMaterialEntities;
    }

    /**
     * Non-static inner class, so each entry holds a reference to an enclosing
     * RoadSameDayMixProportBean and must be created as outer.new ConstRatioMaterial() from outside
     * it; only the implicit no-arg constructor exists.
     */
    public class ConstRatioMaterial implements Serializable {

        public String id;
        public String materialName;
        public String unit;
        public String materialCode;
        /**
         * materialNum is text, so 350 arrives as the String 350 and sums across entries need
         * parsing first.
         */
        public String materialNum;
        /**
         * constRatioId is a String; nothing here checks it against the enclosing record's id.
         */
        public String constRatioId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getConstRatioId() {
            return constRatioId;
        }

        public void setConstRatioId(String constRatioId) {
            this.constRatioId = constRatioId;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public void setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
        }

        public String getMaterialNum() {
            return materialNum;
        }

        public void setMaterialNum(String materialNum) {
            this.materialNum = materialNum;
        }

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
    }
}
