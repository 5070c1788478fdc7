package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadProductRate implements Serializable {
    private int id;
    private String materialName;
    private String materialShortName;
    private String proportionName;
    private String addTime;

    public int getId() {
        return id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialShortName() {
        return materialShortName;
    }

    public String getProportionName() {
        return proportionName;
    }

    public String getAddTime() {
        return addTime;
    }
}
