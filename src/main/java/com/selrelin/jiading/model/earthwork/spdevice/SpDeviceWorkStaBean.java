/*
 * Models work minutes in three levels: a timesMinutes total, a list of TimesWorkInfoBean entries
 * that each hold a monthTime, a totalMinutes and a list of DayWorkInfo, and DayWorkInfo entries
 * that each hold a dayTime and their own totalMinutes. Every level just stores what is set; no
 * total is computed from the level below it.
 */
package com.selrelin.jiading.model.earthwork.spdevice;

import java.util.List;

public class SpDeviceWorkStaBean {

    private int timesMinutes;
    private List<TimesWorkInfoBean> timesWorkInfo;

    public int getTimesMinutes() {
        return timesMinutes;
    }

    public void setTimesMinutes(int timesMinutes) {
        this.timesMinutes = timesMinutes;
    }

    public List<TimesWorkInfoBean> getTimesWorkInfo() {
        return timesWorkInfo;
    }

    public void setTimesWorkInfo(List<TimesWorkInfoBean> timesWorkInfo) {
        this.timesWorkInfo = timesWorkInfo;
    }

    public static class TimesWorkInfoBean {

        private String monthTime;

        /**
         * The accessors for this field are named getList and setList, so under JavaBeans naming
         * the property is list, not monthWorkInfo.
         */
        private List<DayWorkInfo> monthWorkInfo;

        public List<DayWorkInfo> getList() {
            return monthWorkInfo;
        }

        public void setList(List<DayWorkInfo> monthWorkInfo) {
            this.monthWorkInfo = monthWorkInfo;
        }

        /**
         * Independent of DayWorkInfo.totalMinutes: setting 120 with an empty day list still
         * returns 120.
         */
        private int totalMinutes;


        public int getTotalMinutes() {
            return totalMinutes;
        }

        public void setTotalMinutes(int totalMinutes) {
            this.totalMinutes = totalMinutes;
        }

        public String getMonthTime() {
            return monthTime;
        }

        public void setMonthTime(String monthTime) {
            this.monthTime = monthTime;
        }

        /**
         * Referenced as SpDeviceWorkStaBean.TimesWorkInfoBean.DayWorkInfo; being static, it needs
         * no enclosing instance.
         */
        public static class DayWorkInfo {

            private int totalMinutes;
            private String dayTime;

            public int getTotalMinutes() {
                return totalMinutes;
            }

            public void setTotalMinutes(int totalMinutes) {
                this.totalMinutes = totalMinutes;
            }

            public String getDayTime() {
                return dayTime;
            }

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }
        }
    }
}
