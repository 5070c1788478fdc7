/*
 * Models usage of one material: totals for weight, construction length, design, actual wet weight
 * and yk quantities with a unit, plus a list of per-site breakdowns held as ConstructionSiteBean.
 * Values move in and out only through getters and setters. No total is computed from the site
 * list, so the outer figures and the per-site ones stay exactly as supplied.
 */
package com.selrelin.jiading.model.road;

import java.util.List;

public class GetMaterialDetailBean {


    /**
     * materialName : SMA-13 改性沥青混合料
     * unit : 吨
     * materialWeight : 5883.8
     * totalConstructionLength : 385
     * designQuantity : 237
     * actualWetWeight : 456
     * ykQuantity : 199.5
     */

    private String materialName;
    /**
     * The unit is given once for the totals and again on each site entry; nothing here checks that
     * they match.
     */
    private String unit;
    private double materialWeight;
    private double totalConstructionLength;
    private double designQuantity;
    /**
     * An int while the other quantities are doubles, so it holds only whole numbers. Under Gson, a
     * fractional JSON value for this key fails to parse rather than being rounded.
     */
    private int actualWetWeight;
    private double ykQuantity;
    /**
     * Returned as stored by getConstructionSite, so it is null when the input lacks the key.
     * Callers must handle that case as well as an empty list.
     */
    private List<ConstructionSiteBean> constructionSite;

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

    public double getMaterialWeight() {
        return materialWeight;
    }

    public void setMaterialWeight(double materialWeight) {
        this.materialWeight = materialWeight;
    }

    public double getTotalConstructionLength() {
        return totalConstructionLength;
    }

    public void setTotalConstructionLength(double totalConstructionLength) {
        this.totalConstructionLength = totalConstructionLength;
    }

    public double getDesignQuantity() {
        return designQuantity;
    }

    public void setDesignQuantity(double designQuantity) {
        this.designQuantity = designQuantity;
    }

    public int getActualWetWeight() {
        return actualWetWeight;
    }

    public void setActualWetWeight(int actualWetWeight) {
        this.actualWetWeight = actualWetWeight;
    }

    public double getYkQuantity() {
        return ykQuantity;
    }

    public void setYkQuantity(double ykQuantity) {
        this.ykQuantity = ykQuantity;
    }

    public List<ConstructionSiteBean> getConstructionSite() {
        return constructionSite;
    }

    public void setConstructionSite(List<ConstructionSiteBean> constructionSite) {
        this.constructionSite = constructionSite;
    }

    /**
     * Static nested, so an element can be created on its own without an enclosing
     * GetMaterialDetailBean instance, as happens when list entries are built one by one.
     */
    public static class ConstructionSiteBean {
        /**
         * designQuantity : 0
         * engineeringCode : 2019512
         * constructionLength : 100
         * materialWeight : 789
         * materialCode : T2019718045
         * ykRatio : 550/1000000
         * unit : 吨
         * materialName : 不可统计用
         * ykQuantity : 555
         */

        private double designQuantity;
        private String engineeringCode;
        /**
         * Present here though absent from the sample above, so it is null when the input omits it.
         */
        private String engineeringName;
        private double constructionLength;
        private double materialWeight;
        private String materialCode;
        /**
         * Held as text; the sample above gives it as a fraction such as 550/1000000. Nothing here
         * parses it into a number or relates it to ykQuantity.
         */
        private String ykRatio; // 用量占比
        private String unit;
        private String materialName;
        /**
         * Like the other numbers here, it defaults to 0.0, so a site missing this key reads as
         * zero quantity.
         */
        private double ykQuantity;

        public String getYkRatio() {
            return ykRatio;
        }

        public void setYkRatio(String ykRatio) {
            this.ykRatio = ykRatio;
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

        public double getConstructionLength() {
            return constructionLength;
        }

        public void setConstructionLength(double constructionLength) {
            this.constructionLength = constructionLength;
        }

        public double getMaterialWeight() {
            return materialWeight;
        }

        public void setMaterialWeight(double materialWeight) {
            this.materialWeight = materialWeight;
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

        public String getMaterialCode() {
            return materialCode;
        }

        public void setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
        }

        public double getDesignQuantity() {
            return designQuantity;
        }

        public void setDesignQuantity(double designQuantity) {
            this.designQuantity = designQuantity;
        }

        public double getYkQuantity() {
            return ykQuantity;
        }

        public void setYkQuantity(double ykQuantity) {
            this.ykQuantity = ykQuantity;
        }
    }
}
