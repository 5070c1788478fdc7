package com.selrelin.jiading.model.manage;

import java.io.Serializable;

public class RangTimeBean implements Serializable {
    private String monthStartDay;
    private String monthEndDay;
    private String projectMonth;

    public String getMonthStartDay() {
        return monthStartDay;
    }

    public String getMonthEndDay() {
        return monthEndDay;
    }

    public String getProjectMonth() {
        return projectMonth;
    }
}
