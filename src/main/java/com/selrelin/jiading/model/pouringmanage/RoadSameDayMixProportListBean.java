package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

public class RoadSameDayMixProportListBean implements Serializable {
    private String constRatioId;
    private String designQuantity;
    private String id;
    private String materialCategoryName;
    private String materialCode;
    private String materialName;
    private String materialNum;

    public String getConstRatioId() {
        return constRatioId;
    }

    public String getDesignQuantity() {
        return designQuantity;
    }

    public String getId() {
        return id;
    }

    public String getMaterialCategoryName() {
        return materialCategoryName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialNum() {
        return materialNum;
    }
}
