package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class MonthStatisticsOrderListBean implements Serializable {
    private List<MonthOrderList> monthOrderList;

    public List<MonthOrderList> getMonthOrderList() {
        return monthOrderList;
    }

    public static class MonthOrderList implements Serializable {
        private String lineId;
        private String line_name;
        private int todayCount;

        public String getLineId() {
            return lineId;
        }

        public String getLine_name() {
            return line_name;
        }

        public int getTodayCount() {
            return todayCount;
        }
    }
}
