package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;

public class MaterialBean implements Serializable {
    private String name;
    private double outputValue;

    public String getName() {
        return name;
    }

    public double getOutputValue() {
        return outputValue;
    }
}
