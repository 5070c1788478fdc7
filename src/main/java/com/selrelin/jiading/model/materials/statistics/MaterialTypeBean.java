package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;

public class MaterialTypeBean implements Serializable {
    private String materialCode;
    private String materialName;
    private double materialNum;
    private double outputValue;
    private double price;
    private String unit;

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public double getMaterialNum() {
        return materialNum;
    }

    public double getOutputValue() {
        return outputValue;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
