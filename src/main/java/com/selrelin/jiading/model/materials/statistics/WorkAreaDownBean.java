package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;
import java.util.List;

public class WorkAreaDownBean implements Serializable {
    private String categoryCode;
    private String categoryName;
    private List<MaterialBean> material;
    private double outputValue;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public double getOutputValue() {
        return outputValue;
    }
}
