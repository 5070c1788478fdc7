package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RateDetail implements Serializable {
    private int id;
    private String materialCode;
    private String materialName;
    private String materialShortName;
    private int mixMaterialType;
    private String model;

    public int getId() {
        return id;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialShortName() {
        return materialShortName;
    }

    public int getMixMaterialType() {
        return mixMaterialType;
    }

    public String getModel() {
        return model;
    }
}
