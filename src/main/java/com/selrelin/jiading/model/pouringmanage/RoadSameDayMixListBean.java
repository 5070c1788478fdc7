package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

public class RoadSameDayMixListBean implements Serializable {

    private String materialNum;
    private String materialCode;

    public RoadSameDayMixListBean(String materialNum, String materialCode) {
        this.materialNum = materialNum;
        this.materialCode = materialCode;
    }
}
