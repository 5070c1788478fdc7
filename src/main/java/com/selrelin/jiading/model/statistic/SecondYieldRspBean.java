/*
 * Models a yield response with a day product figure, an engineer count, a list of engineering
 * types and a list of per-engineering rows. EngineeringTypeBean pairs a type code with its name.
 * Each ListBean row repeats that code and name, so a row can be matched to its type by comparing
 * engineeringTypeCode. Rows also carry parentEngineeringCode and levelCode alongside their own
 * engineeringCode.
 */
package com.selrelin.jiading.model.statistic;

import java.util.List;

public class SecondYieldRspBean {

    private double dayProduct;
    private int engineerCount;
    /**
     * Null until set, and the getter returns this reference unchanged, so an absent list reaches
     * callers as null rather than empty.
     */
    private List<EngineeringTypeBean> engineeringType;
    /**
     * Holds the per-engineering rows and, like engineeringType, is handed out as stored, without
     * copying.
     */
    private List<ListBean> list;

    public double getDayProduct() {
        return dayProduct;
    }

    public void setDayProduct(double dayProduct) {
        this.dayProduct = dayProduct;
    }

    public int getEngineerCount() {
        return engineerCount;
    }

    public void setEngineerCount(int engineerCount) {
        this.engineerCount = engineerCount;
    }

    public List<EngineeringTypeBean> getEngineeringType() {
        return engineeringType;
    }

    public void setEngineeringType(List<EngineeringTypeBean> engineeringType) {
        this.engineeringType = engineeringType;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Lookup entry pairing a type code with its name; the same pair appears on ListBean rows.
     */
    public static class EngineeringTypeBean {

        private String engineeringTypeCode;
        private String engineeringTypeName;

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
    }

    /**
     * One engineering item row. completeOutputValue, parentEngineeringCode, isVirtualUnit and
     * percentage have getters only, so code holding a row cannot change those four through the
     * class.
     */
    public static class ListBean {

        private double completeOutputValue;
        private String engineeringCode;
        private String engineeringName;
        private String engineeringShortName;
        private String realOutputUpdateTime;
        /**
         * Read-only String code; comparing it with another row's engineeringCode needs equals, not
         * ==.
         */
        private String parentEngineeringCode;
        private String engineeringTypeCode;
        private String engineeringTypeName;
        /**
         * Int id kept apart from the String engineeringCode; defaults to 0 when not set.
         */
        private int engineeringItemId;
        private boolean isVirtualUnit;
        /**
         * Unlike completeOutputValue this output value has a setter, so only this one can be
         * updated in place.
         */
        private double realOutputValue;
        /**
         * Held as text and returned as supplied; it is never derived from the two output values
         * here.
         */
        private String percentage;
        private int levelCode;

        public String getParentEngineeringCode() {
            return parentEngineeringCode;
        }

        public String getPercentage() {
            return percentage;
        }

        public double getCompleteOutputValue() {
            return completeOutputValue;
        }

        public boolean isVirtualUnit() {
            return isVirtualUnit;
        }

        public int getLevelCode() {
            return levelCode;
        }

        public void setLevelCode(int levelCode) {
            this.levelCode = levelCode;
        }

        public String getRealOutputUpdateTime() {
            return realOutputUpdateTime;
        }

        public void setRealOutputUpdateTime(String realOutputUpdateTime) {
            this.realOutputUpdateTime = realOutputUpdateTime;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public void setEngineeringName(String engineeringName) {
            this.engineeringName = engineeringName;
        }

        public double getRealOutputValue() {
            return realOutputValue;
        }

        public void setRealOutputValue(double realOutputValue) {
            this.realOutputValue = realOutputValue;
        }

        public int getEngineeringItemId() {
            return engineeringItemId;
        }

        public void setEngineeringItemId(int engineeringItemId) {
            this.engineeringItemId = engineeringItemId;
        }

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
    }
}
