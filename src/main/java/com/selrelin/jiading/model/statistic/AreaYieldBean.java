/*
 * Carries output figures for one category over a set of work areas: a daily product value,
 * per-site rows in list and a count per engineering type in engineerNumList. Gson maps it from
 * JSON by field name, and only ListBean.engineeringItemId carries an annotation. All members are
 * plain getters and setters with no checks, and both lists stay null when the input lacks them.
 */
package com.selrelin.jiading.model.statistic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaYieldBean {

    private String categoryCode;
    /**
     * Held as one string; this class never splits it.
     */
    private String workAreaCodes;
    private double dayProduct;
    private String categoryName;
    private List<ListBean> list;
    private List<EngineerNum> engineerNumList;

    public List<EngineerNum> getEngineerNumList() {
        return engineerNumList;
    }

    public void setEngineerNumList(List<EngineerNum> engineerNumList) {
        this.engineerNumList = engineerNumList;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getWorkAreaCodes() {
        return workAreaCodes;
    }

    public void setWorkAreaCodes(String workAreaCodes) {
        this.workAreaCodes = workAreaCodes;
    }

    public double getDayProduct() {
        return dayProduct;
    }

    public void setDayProduct(double dayProduct) {
        this.dayProduct = dayProduct;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One engineering type, with its code, its name and how many items of that type are counted.
     */
    public static class EngineerNum{

        private String engineeringTypeCode;
        private String engineeringTypeName;
        private int engineeringTypeNum;

        public String getEngineeringTypeCode() {
            return engineeringTypeCode;
        }

        public void setEngineeringTypeCode(String engineeringTypeCode) {
            this.engineeringTypeCode = engineeringTypeCode;
        }

        public String getEngineeringTypeName() {
            return engineeringTypeName;
        }

        public void setEngineeringTypeName(String engineeringTypeName) {
            this.engineeringTypeName = engineeringTypeName;
        }

        public int getEngineeringTypeNum() {
            return engineeringTypeNum;
        }

        public void setEngineeringTypeNum(int engineeringTypeNum) {
            this.engineeringTypeNum = engineeringTypeNum;
        }
    }

    /**
     * One work site row, with its category and site codes, name, item id, level and unit product
     * value.
     */
    public static class ListBean {

        private String engineeringCategoryCode;
        private String engineeringCode;
        private String engineeringName;
        /**
         * Gson reads this field from the key engineeringItemId or, failing that, from
         * engineeringId, and always writes it back as engineeringItemId. If a response holds both
         * keys, the one read last wins. Renaming the Java field does not change these keys,
         * because the annotation fixes them.
         */
        @SerializedName(value = "engineeringItemId", alternate = {"engineeringId"})
        private int engineeringItemId;
        /**
         * This is an int here, unlike the String level code on EngineeringItem, so the two cannot
         * be compared without conversion.
         */
        private int engineeringLevelCode;

        private double unitProduct;

        public String getEngineeringCategoryCode() {
            return engineeringCategoryCode;
        }

        public void setEngineeringCategoryCode(String engineeringCategoryCode) {
            this.engineeringCategoryCode = engineeringCategoryCode;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public void setEngineeringName(String engineeringName) {
            this.engineeringName = engineeringName;
        }

        public int getEngineeringItemId() {
            return engineeringItemId;
        }

        public void setEngineeringItemId(int engineeringItemId) {
            this.engineeringItemId = engineeringItemId;
        }

        public int getEngineeringLevelCode() {
            return engineeringLevelCode;
        }

        public void setEngineeringLevelCode(int engineeringLevelCode) {
            this.engineeringLevelCode = engineeringLevelCode;
        }

        public double getUnitProduct() {
            return unitProduct;
        }

        public void setUnitProduct(double unitProduct) {
            this.unitProduct = unitProduct;
        }
    }
}
