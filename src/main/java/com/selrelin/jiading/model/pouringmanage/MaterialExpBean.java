package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

public class MaterialExpBean implements Serializable {
    private String materialCode;
    private String materialName;
    private String materialNickName;
    private String model;
    private String unit;

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialNickName() {
        return materialNickName;
    }

    public String getModel() {
        return model;
    }

    public String getUnit() {
        return unit;
    }
}
