package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;
import java.util.List;

public class ProjectEngineerListBean implements Serializable {
    private String engineeringCode;
    private String engineeringName;
    private List<MaterialBean> material;
    private String percentage;
    private String updateTime;
    private boolean virtualUnit;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isVirtualUnit() {
        return virtualUnit;
    }
}
