package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;
import java.util.List;

public class WorkAreaTasksBean implements Serializable {
    private List<ListBean> list;
    private int pageNum;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean implements Serializable {
        private String beginTime;
        private double designAmount;
        private String engineeringShortName;
        private int execState;
        private String finishTime;
        private int id;
        private List<ListBean.MonthRatioListBean> monthRatioList;
        private String optPersonName;
        private int workDay;
        private boolean choosed;

        public String getBeginTime() {
            return beginTime;
        }

        public double getDesignAmount() {
            return designAmount;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public int getExecState() {
            return execState;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getId() {
            return id;
        }

        public List<ListBean.MonthRatioListBean> getMonthRatioList() {
            return monthRatioList;
        }

        public String getOptPersonName() {
            return optPersonName;
        }

        public int getWorkDay() {
            return workDay;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public static class MonthRatioListBean implements Serializable {
            private double designAmount;
            private int month;
            private double monthRatio;
            private int year;

            public double getDesignAmount() {
                return designAmount;
            }

            public int getMonth() {
                return month;
            }

            public double getMonthRatio() {
                return monthRatio;
            }

            public int getYear() {
                return year;
            }
        }
    }
}
