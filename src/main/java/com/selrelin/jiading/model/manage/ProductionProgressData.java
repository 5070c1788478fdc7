/*
 * Holds a day count and a start time string for a progress result. cumulative is a primitive int,
 * so it reads 0 when never set.
 */
package com.selrelin.jiading.model.manage;

public class ProductionProgressData {

    private int cumulative;//合同段集合中统计天数最大的值
    private String startTime;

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
}
