/*
 * Holds an organization summary and a list of per-project entries, each pairing project info with
 * per-section designed and reviewed amounts. Reading a project's sections through getResult builds
 * a new list that drops the rows whose sectionName is "项目汇总". compareTo sums reviewAmount over
 * that filtered list, so sorting puts the project with the largest completed total first. Every
 * other type only stores and returns values.
 */
package com.selrelin.jiading.model.manage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:项目经理首页-生产进度 Java bean
 */
public class ProgressRspBean {

    private OrgInfoBean orgInfo;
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
     * compareTo recomputes both sums on every call. Sorting n projects therefore walks each
     * project's section list many times, roughly n log n comparisons with two full passes each.
     */
    public static class ProInfoBean implements Comparable<ProInfoBean> {

        private InfoBean info;
        private List<ResultBean> result;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<ResultBean> getResult() {
            // A new list is built on every call, so adding or removing items in it does not change
            // the stored list. The ResultBean elements themselves are shared, so editing one does
            // change the stored row.
            List<ResultBean> newResult = new ArrayList<>();
            newResult.clear();
            // A null stored list yields an empty list, so callers and compareTo can loop over the
            // result without a null check.
            if (result == null) {
                return newResult;
            }
            for (ResultBean bean : result) {
                // The constant goes first so a null sectionName cannot throw, and such a row is
                // kept. For example, rows A, "项目汇总", B return [A, B].
                if("项目汇总".equals(bean.getSectionName())){
                    continue;
                }
                newResult.add(bean);
            }
            return newResult;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Larger total reviewAmount sorts first. Equal totals give 0.
         */
        @Override
        public int compareTo(ProInfoBean arg) {
            double currentCount = 0.0;
            double targetCount = 0.0;
            // Both sides go through getResult(), which drops the "项目汇总" rows.
            for (ResultBean bean : getResult()) {
                currentCount += bean.reviewAmount;
            }
            for (ResultBean bean : arg.getResult()) {
                targetCount += bean.reviewAmount;
            }
            // Worked example: this side sums 10 + 5 = 15 and the argument sums 20, so
            // Double.compare(20, 15) returns 1 and this entry sorts after the argument.
            // Double.compare ranks NaN above every other value, so a NaN sum sorts first.
            return Double.compare(targetCount, currentCount);
        }

        public static class InfoBean {

            private String proName;
            private String startTime;
            private String proMainName;
            private int cumulative;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getProName() {
                return proName;
            }

            public void setProName(String proName) {
                this.proName = proName;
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

        }

        /**
         * getSectionNumber here returns null as stored. This differs from ProductionProgressItem,
         * which maps null to "".
         */
        public static class ResultBean {

            private String sectionName;

            private double designAmount;
            private double reviewAmount;

            private String sectionNumber;
            public String getSectionName() {
                return sectionName;
            }

            public void setSectionName(String sectionName) {
                this.sectionName = sectionName;
            }

            public double getDesignAmount() {
                return designAmount;
            }

            public void setDesignAmount(double designAmount) {
                this.designAmount = designAmount;
            }

            public String getSectionNumber() {
                return sectionNumber;
            }

            public void setSectionNumber(String sectionNumber) {
                this.sectionNumber = sectionNumber;
            }
            public double getReviewAmount() {
                return reviewAmount;
            }

            public void setReviewAmount(double reviewAmount) {
                this.reviewAmount = reviewAmount;
            }
        }
    }

    public static class OrgInfoBean {

        private int proNum;
        private String startTime;
        private int cumulative;//是统计天数的实际值 不是累计值
        /**
         * outputValue is a primitive double and reads 0.0 when absent.
         */
        private double outputValue;

        public int getProNum() {
            return proNum;
        }

        public void setProNum(int proNum) {
            this.proNum = proNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getCumulative() {
            return cumulative;
        }

        public void setCumulative(int cumulative) {
            this.cumulative = cumulative;
        }

        public double getOutputValue() {
            return outputValue;
        }

        public void setOutputValue(double outputValue) {
            this.outputValue = outputValue;
        }
    }
}
