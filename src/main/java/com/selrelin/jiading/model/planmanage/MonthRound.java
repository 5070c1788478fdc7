package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;

public class MonthRound implements Serializable {
    private int month;
    private int perecnt;
    private int year;
    private String yearMonth;

    public int getMonth() {
        return month;
    }

    public int getPerecnt() {
        return perecnt;
    }

    public void setPerecnt(int perecnt) {
        this.perecnt = perecnt;
    }

    public int getYear() {
        return year;
    }

    public String getYearMonth() {
        return yearMonth;
    }
}
