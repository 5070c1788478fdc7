package com.selrelin.jiading.model.management;

import java.io.Serializable;

public class PouringRateItem implements Serializable {
    private String materialName;
    private double materialNum;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public double getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(double materialNum) {
        this.materialNum = materialNum;
    }
}
