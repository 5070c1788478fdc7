package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectMaterial implements Serializable {
    // a mix's materials are saved as materialCode/materialName/materialType
    @SerializedName(value = "code", alternate = "materialCode")
    private String code;
    @SerializedName(value = "name", alternate = "materialName")
    private String name;
    @SerializedName(value = "type", alternate = {"materialType", "materialCategoryName"})
    private String type;
    @SerializedName(value = "typeCode", alternate = "materialCategoryCode")
    private String typeCode;
    private String unit;
    @SerializedName(value = "weight", alternate = "designQuantity")
    private double weight;
    private double number;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setNumber(double number) {
        this.number = number;
    }
}
