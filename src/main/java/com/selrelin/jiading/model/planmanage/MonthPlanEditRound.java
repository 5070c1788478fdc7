package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;

public class MonthPlanEditRound implements Serializable {

    private int year;
    private int month;
    private int monthRatio;

    public MonthPlanEditRound(int year, int month, int monthRatio) {
        this.year = year;
        this.month = month;
        this.monthRatio = monthRatio;
    }
}
