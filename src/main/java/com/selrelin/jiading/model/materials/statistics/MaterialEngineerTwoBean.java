package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;

public class MaterialEngineerTwoBean implements Serializable {
    private String materialName;
    private double materialNum;
    private double outputValue;
    private String unit;
    private String updateTime;

    public String getMaterialName() {
        return materialName;
    }

    public double getMaterialNum() {
        return materialNum;
    }

    public double getOutputValue() {
        return outputValue;
    }

    public String getUnit() {
        return unit;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
