package com.selrelin.jiading.model.road;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;
import java.io.Serializable;

public class RoadMaterial implements Serializable {
    @FieldLabel
    private String materialName;
    private String materialCode;
    private String materialNickName;
    private String materialCategoryCode;
    private String materialCategoryName;
    private String model;
    private String unit;
    private boolean swMixMaterial;
    private boolean lqMixMaterial;

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialNickName() {
        return materialNickName;
    }

    public String getMaterialCategoryCode() {
        return materialCategoryCode;
    }

    public String getMaterialCategoryName() {
        return materialCategoryName;
    }

    public String getModel() {
        return model;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSwMixMaterial() {
        return swMixMaterial;
    }

    public boolean isLqMixMaterial() {
        return lqMixMaterial;
    }
}
