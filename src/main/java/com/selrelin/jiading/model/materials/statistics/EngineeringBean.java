package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;

public class EngineeringBean implements Serializable {
    private String categoryCode;
    private String categoryName;
    private double outputValue;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public double getOutputValue() {
        return outputValue;
    }
}
