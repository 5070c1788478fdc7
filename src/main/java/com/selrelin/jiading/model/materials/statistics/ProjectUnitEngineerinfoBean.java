package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;

public class ProjectUnitEngineerinfoBean implements Serializable {
    private String categoryCode;
    private String engineeringCode;
    private String engineeringName;
    private double outputValue;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public double getOutputValue() {
        return outputValue;
    }
}
