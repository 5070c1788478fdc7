package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class MaterialDateRule implements Serializable {
    public String projectMonth;
    private String monthEndDay;
    private String monthStartDay;

    public String getMonthEndDay() {
        return monthEndDay;
    }

    public String getMonthStartDay() {
        return monthStartDay;
    }
}
