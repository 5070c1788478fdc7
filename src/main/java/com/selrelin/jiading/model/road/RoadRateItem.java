package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadRateItem implements Serializable {
    private String materialName;
    private double materialNum;

    public String getMaterialName() {
        return materialName;
    }

    public double getMaterialNum() {
        return materialNum;
    }
}
