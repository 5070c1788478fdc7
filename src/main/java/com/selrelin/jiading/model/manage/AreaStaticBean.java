/*
 * Holds an area statistics result: a run count, a generation time string, today's total, a list of
 * per-area entries that each carry their own per-category totals, and a list of per-round category
 * output values. Each type only stores values and returns them through getters and setters, with
 * no checks or arithmetic. Nulls and empty lists pass through unchanged, and no total is derived
 * from the others.
 */
package com.selrelin.jiading.model.manage;

import java.util.List;

public class AreaStaticBean {

    private int cumulative;//累计总轮次
    private String startTime;//生成时间
    /**
     * This is a primitive double, so it reads 0.0 when never set. The boxed Double totals in
     * AreasBean and CategoryBean stay null instead.
     */
    private double todayTotal;//今日总量
    /**
     * The setters store the given list reference without copying it, so later changes to the
     * caller's list also show here.
     */
    private List<AreasBean> areas;//区域统计
    private List<RoundStatisticBean> roundStatistic;//轮次统计

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getTodayTotal() {
        return todayTotal;
    }

    public void setTodayTotal(double todayTotal) {
        this.todayTotal = todayTotal;
    }

    public List<AreasBean> getAreas() {
        return areas;
    }

    public void setAreas(List<AreasBean> areas) {
        this.areas = areas;
    }

    public List<RoundStatisticBean> getRoundStatistic() {
        return roundStatistic;
    }

    public void setRoundStatistic(List<RoundStatisticBean> roundStatistic) {
        this.roundStatistic = roundStatistic;
    }

    /**
     * The areaTotal here and each categoryTotal in its category list are Double. Callers must
     * check them for null before unboxing, or they will get a NullPointerException.
     */
    public static class AreasBean {

        private String realName;
        private String workAreaCode;
        private Double areaTotal;
        private String workAreaName;
        private List<CategoryBean> category;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getWorkAreaCode() {
            return workAreaCode;
        }

        public void setWorkAreaCode(String workAreaCode) {
            this.workAreaCode = workAreaCode;
        }

        public Double getAreaTotal() {
            return areaTotal;
        }

        public void setAreaTotal(Double areaTotal) {
            this.areaTotal = areaTotal;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }

        public void setWorkAreaName(String workAreaName) {
            this.workAreaName = workAreaName;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public static class CategoryBean {

            private Double categoryTotal;
            private String categoryName;

            public Double getCategoryTotal() {
                return categoryTotal;
            }

            public void setCategoryTotal(Double categoryTotal) {
                this.categoryTotal = categoryTotal;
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
     * outputValue is a float, not a double like the other amounts in this file, so it keeps only
     * about seven significant digits. For example, 12345678.9 is stored as 12345679.
     */
    public static class RoundStatisticBean {

        private float outputValue;
        private String categroyCode;
        private String categoryName;

        public float getOutputValue() {
            return outputValue;
        }

        public void setOutputValue(float outputValue) {
            this.outputValue = outputValue;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategroyCode() {
            return categroyCode;
        }

        public void setCategroyCode(String categroyCode) {
            this.categroyCode = categroyCode;
        }
    }
}
