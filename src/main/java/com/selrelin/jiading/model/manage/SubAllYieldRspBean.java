/*
 * Holds one parsed yield response: an organisation-wide summary plus a list of per-project
 * records, each with an optional per-category breakdown. The nested classes are plain
 * getter/setter holders whose field names match the keys listed in their doc comments, so a
 * name-based JSON mapper can fill them. The only behaviour is ProInfoBean.compareTo, which lets a
 * project list be sorted from the largest output measure to the smallest.
 */
package com.selrelin.jiading.model.manage;

import java.util.List;

public class SubAllYieldRspBean {

    /**
     * proInfo : [{"proCode":<str1>,包含在总包项目里的分包项目编号\"proName\":<str1>,分包项目名称\"centerLng\":<num1>,\"centerLat\":<num1>,\"engineering\":[{\"categoryCode\":<str1>,\"categoryName\":<str1>,\"outputValue\":<num1>包括混合料，素混凝土，碾压混凝土工程\"rebarOutputValue\":<num1>包括钢筋，钢绞线工程\"concreteOutputValue\":<num1>爬模锚索工程\"otherOutputValue\":<num1>其他工程}],\"outputValue\":<num1>总的产值\"mixtureOutputValue\":<num1>\"rebarOutputValue\":<num1>\"concreteOutputValue\":<num1>\"otherOutputValue\":<num1>\"cumulative\":<num1>开工天数\"proMainName\":<str1>项目总包单位\"manager\":<str1>项目负责人\"proBeginDate\":<str1>项目开工时间}]   1
     */

    private OrgInfoBean orgInfo;
    /**
     * Per-project records; this is the list that ProInfoBean.compareTo orders when it is sorted.
     * It stays null if the response has no such key.
     */
    private List<ProInfoBean> proInfo;

    public OrgInfoBean getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgInfoBean orgInfo) {
        this.orgInfo = orgInfo;
    }

    public List<ProInfoBean> getProInfo() {
        return proInfo;
    }

    public void setProInfo(List<ProInfoBean> proInfo) {
        this.proInfo = proInfo;
    }

    /**
     * Summary for the whole organisation. Its totals are held as received and are never recomputed
     * from the per-category list or from proInfo.
     */
    public static class OrgInfoBean {
        /**
         * month : <num>
         * outputValue : <num1>
         * orgEngineeringOutputValue : [{"categoryCode":<stg1>,"categoryName":<stg1>,"outputValue":<num1>}]
         * rebarOutputValue : <num1>钢筋工
         * cumulative : <num1>累计
         * mixtureOutputValue : <num1>混合料
         * proNum : <num1>进行中（开工）工程数量
         * concreteOutputValue : <num1>
         * proBeginDate : <tim1>
         * otherOutputValue : <num1>
         */

        private int month;
        /**
         * Total output. The mixture, rebar, concrete and other values below are separate fields,
         * and nothing here checks that they add up to this one.
         */
        private double outputValue;
        /**
         * Held as an int, so a fractional count in the input cannot be kept exactly.
         */
        private int cumulative;
        private int proNum;
        /**
         * Kept as raw text. No date parsing or format check happens in this class.
         */
        private String proBeginDate;
        private double mixtureOutputValue;
        private double rebarOutputValue;
        private double concreteOutputValue;
        private double otherOutputValue;
        /**
         * Per-category breakdown for the organisation. It is not used by any ordering; only
         * ProInfoBean.engineering is.
         */
        private List<OrgEngineeringOutputValueBean> orgEngineeringOutputValue;

        public double getMixtureOutputValue() {
            return mixtureOutputValue;
        }

        public void setMixtureOutputValue(double mixtureOutputValue) {
            this.mixtureOutputValue = mixtureOutputValue;
        }

        public double getOtherOutputValue() {
            return otherOutputValue;
        }

        public void setOtherOutputValue(double otherOutputValue) {
            this.otherOutputValue = otherOutputValue;
        }

        public double getRebarOutputValue() {
            return rebarOutputValue;
        }

        public void setRebarOutputValue(double rebarOutputValue) {
            this.rebarOutputValue = rebarOutputValue;
        }

        public double getConcreteOutputValue() {
            return concreteOutputValue;
        }

        public void setConcreteOutputValue(double concreteOutputValue) {
            this.concreteOutputValue = concreteOutputValue;
        }

        public String getProBeginDate() {
            return proBeginDate;
        }

        public void setProBeginDate(String proBeginDate) {
            this.proBeginDate = proBeginDate;
        }

        public int getCumulative() {
            return cumulative;
        }

        public void setCumulative(int cumulative) {
            this.cumulative = cumulative;
        }

        public int getProNum() {
            return proNum;
        }

        public void setProNum(int proNum) {
            this.proNum = proNum;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public double getOutputValue() {
            return outputValue;
        }

        public void setOutputValue(double outputValue) {
            this.outputValue = outputValue;
        }

        public List<OrgEngineeringOutputValueBean> getOrgEngineeringOutputValue() {
            return orgEngineeringOutputValue;
        }

        public void setOrgEngineeringOutputValue(List<OrgEngineeringOutputValueBean> orgEngineeringOutputValue) {
            this.orgEngineeringOutputValue = orgEngineeringOutputValue;
        }

        /**
         * One category entry of the organisation breakdown: a code, a display name and its output
         * amount.
         */
        public static class OrgEngineeringOutputValueBean {
            /**
             * categoryCode : <stg1>
             * categoryName : <stg1>
             * outputValue : <num1>
             */

            private double outputValue;
            private String categoryCode;
            private String categoryName;

            public double getOutputValue() {
                return outputValue;
            }

            public void setOutputValue(double outputValue) {
                this.outputValue = outputValue;
            }

            public String getCategoryCode() {
                return categoryCode;
            }

            public void setCategoryCode(String categoryCode) {
                this.categoryCode = categoryCode;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
        }
    }

    /**
     * One project record. Its natural ordering is descending by output measure, so
     * Collections.sort on a list of these puts the largest producer first, and a stable sort keeps
     * ties in their input order.
     */
    public static class ProInfoBean implements Comparable<ProInfoBean> {
        /**
         * proCode : <str1>
         * proName : <str1>
         * centerLng : <num1>
         * centerLat : <num1>
         * engineering : [{"categoryCode":<str1>,"categoryName":<str1>,"outputValue":<num1>}]
         * outputValue : <num1>
         * mixtureOutputValue : <num1>
         * rebarOutputValue : <num1>
         * concreteOutputValue : <num1>
         * otherOutputValue : <num1>
         * cumulative : <num1>累计
         * proMainName : <str1>
         * manager : <str1>
         * proBeginDate : <tim1>
         */

        private String proCode;
        private String proName;
        private double centerLng;
        private double centerLat;
        /**
         * Protected rather than private. compareTo uses it as the measure only when engineering is
         * null.
         */
        protected double outputValue;
        private int cumulative;
        private String proMainName;
        private String manager;
        private String proBeginDate;
        private double mixtureOutputValue;
        private double rebarOutputValue;
        private double concreteOutputValue;
        private double otherOutputValue;
        /**
         * Per-category output for this project. compareTo checks whether it is null, not whether
         * it is empty, to pick the measure.
         */
        private List<EngineeringBean> engineering;

        public double getOutputValue() {
            return outputValue;
        }

        public void setOutputValue(double outputValue) {
            this.outputValue = outputValue;
        }

        public double getMixtureOutputValue() {
            return mixtureOutputValue;
        }

        public void setMixtureOutputValue(double mixtureOutputValue) {
            this.mixtureOutputValue = mixtureOutputValue;
        }

        public double getOtherOutputValue() {
            return otherOutputValue;
        }

        public void setOtherOutputValue(double otherOutputValue) {
            this.otherOutputValue = otherOutputValue;
        }

        public double getRebarOutputValue() {
            return rebarOutputValue;
        }

        public void setRebarOutputValue(double rebarOutputValue) {
            this.rebarOutputValue = rebarOutputValue;
        }

        public double getConcreteOutputValue() {
            return concreteOutputValue;
        }

        public void setConcreteOutputValue(double concreteOutputValue) {
            this.concreteOutputValue = concreteOutputValue;
        }

        public String getProBeginDate() {
            return proBeginDate;
        }

        public void setProBeginDate(String proBeginDate) {
            this.proBeginDate = proBeginDate;
        }

        public int getCumulative() {
            return cumulative;
        }

        public void setCumulative(int cumulative) {
            this.cumulative = cumulative;
        }

        public String getProMainName() {
            return proMainName;
        }

        public void setProMainName(String proMainName) {
            this.proMainName = proMainName;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getProCode() {
            return proCode;
        }

        public void setProCode(String proCode) {
            this.proCode = proCode;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public double getCenterLng() {
            return centerLng;
        }

        public void setCenterLng(double centerLng) {
            this.centerLng = centerLng;
        }

        public double getCenterLat() {
            return centerLat;
        }

        public void setCenterLat(double centerLat) {
            this.centerLat = centerLat;
        }

        public List<EngineeringBean> getEngineering() {
            return engineering;
        }

        public void setEngineering(List<EngineeringBean> engineering) {
            this.engineering = engineering;
        }

        /**
         * Two measures are used. If a bean has no engineering list, its top-level outputValue is
         * its measure. Otherwise the sum of its list's outputValue is its measure. Which measure
         * applies depends on that bean alone, not on the other bean of the pair.
         */
        @Override
        public int compareTo(ProInfoBean o) {
            // Start from the top-level totals. These are kept only for a side whose engineering
            // list is null. Example: this has engineering [30, 20] and o has none with outputValue
            // 40, so sum1 becomes 50 and sum2 stays 40.
            double sum1 = this.getOutputValue();
            double sum2 = o.getOutputValue();
            // For a bean with a list, its top-level outputValue is ignored. An empty list sums to
            // 0, so that project sorts below any project whose measure is a positive amount,
            // whatever its own outputValue.
            if (this.getEngineering() != null){
                sum1 = 0;
                for (SubAllYieldRspBean.ProInfoBean.EngineeringBean bean : this.getEngineering()){
                    sum1 += bean.getOutputValue();
                }
            }
            // Same choice for the other bean, made on its own list alone.
            if (o.getEngineering() != null){
                sum2 = 0;
                for (SubAllYieldRspBean.ProInfoBean.EngineeringBean bean : o.getEngineering()){
                    // Reads the field directly, which gives the same value as getOutputValue
                    // because the getter only returns it.
                    sum2 += bean.outputValue;
                }
            }
            // Larger measure returns -1, so it sorts first (descending order). In the example, 50
            // > 40 gives -1 and this project comes before o.
            if (sum1 > sum2){
                return -1;
            }else if (sum1 < sum2){
                return 1;
            }
            // Reached when the measures are equal, or when either is NaN because then both
            // comparisons are false.
            return 0;
        }

        /**
         * One category entry of a project. Its outputValue is the amount compareTo sums.
         */
        public static class EngineeringBean {
            /**
             * categoryCode : <str1>
             * categoryName : <str1>
             * outputValue : <num1>
             */

            private String categoryCode;
            private String categoryName;
            private double outputValue;

            public double getOutputValue() {
                return outputValue;
            }

            public void setOutputValue(double outputValue) {
                this.outputValue = outputValue;
            }

            public String getCategoryCode() {
                return categoryCode;
            }

            public void setCategoryCode(String categoryCode) {
                this.categoryCode = categoryCode;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
        }
    }
}
