/*
 * Holds one material's average water-content reading together with the code and display name used
 * to identify it. The fields are public and also have getters and setters, so callers may use
 * either form of access.
 */
package com.selrelin.jiading.model.management;

import com.selrelin.jiading.model.cls.BaseObject;

public class ContainWaterInfoBean extends BaseObject{

    //物料平均含水率
    public float containWaterAvg;

    //可能为物资编码，也可能为骨料的名称
    public String materialCode;

    public String materialNickName;



    public float getContainWaterAvg() {
        return containWaterAvg;
    }

    public void setContainWaterAvg(float containWaterAvg) {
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
}
