package com.selrelin.jiading.model.statistic;

import java.io.Serializable;
import java.util.List;

public class StatisticsData implements Serializable {
    private double todayTotal;
    private int cumulative;
    private String startTime;
    private List<AreasBean> areas;
    private List<RoundStatisticBean> roundStatistic;

    public double getTodayTotal() {
        return todayTotal;
    }

    public int getCumulative() {
        return cumulative;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<AreasBean> getAreas() {
        return areas;
    }

    public List<RoundStatisticBean> getRoundStatistic() {
        return roundStatistic;
    }

    public static class AreasBean implements Serializable {
        private String workAreaCode;
        private String workAreaName;
        private String realName;
        private Double areaTotal;
        private List<CategoryBean> category;

        public String getWorkAreaCode() {
            return workAreaCode;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }

        public String getRealName() {
            return realName;
        }

        public Double getAreaTotal() {
            return areaTotal;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean implements Serializable {
            private String categoryName;
            private Double categoryTotal;

            public String getCategoryName() {
                return categoryName;
            }

            public Double getCategoryTotal() {
                return categoryTotal;
            }
        }
    }

    public static class RoundStatisticBean implements Serializable {
        private String categoryName;
        private double outputValue;

        public String getCategoryName() {
            return categoryName;
        }

        public double getOutputValue() {
            return outputValue;
        }
    }
}
