package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class QueryStatisticMaterialPieBean implements Serializable {
    private String materialCode;
    private String materialName;
    private String name;
    private String procurementQuantity;
    private String unit;

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getName() {
        return name;
    }

    public String getProcurementQuantity() {
        return procurementQuantity;
    }

    public String getUnit() {
        return unit;
    }
}
