/*
 * Holds a short list entry of five Strings, name, nickname, code, id and the average
 * containWaterAvg, with plain accessors and Serializable support.
 */
package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

public class MaterialWaterListBean implements Serializable {

    public String materialName;
    /**
     * Unlike MaterialWaterDetailBean, where containWaterAvg is a float, here it is a String, so a
     * value such as 4.5 arrives as the text 4.5 and needs parsing before any arithmetic.
     */
    public String containWaterAvg;
    public String materialNickName;
    public String materialCode;
    public String id;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getContainWaterAvg() {
        return containWaterAvg;
    }

    public void setContainWaterAvg(String containWaterAvg) {
        this.containWaterAvg = containWaterAvg;
    }

    public String getMaterialNickName() {
        return materialNickName;
    }

    public void setMaterialNickName(String materialNickName) {
        this.materialNickName = materialNickName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
