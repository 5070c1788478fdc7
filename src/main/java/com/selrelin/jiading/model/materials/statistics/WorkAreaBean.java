package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;
import java.util.List;

public class WorkAreaBean implements Serializable {
    private List<EngineeringBean> engineering;
    private List<WorkAreaDownBean> engineering1;
    private List<MaterialBean> material;
    private double outputValue;
    private String realName;
    private String workAreaCode;
    private String workAreaName;

    public List<EngineeringBean> getEngineering() {
        return engineering;
    }

    public List<WorkAreaDownBean> getEngineering1() {
        return engineering1;
    }

    public void setEngineering1(List<WorkAreaDownBean> engineering1) {
        this.engineering1 = engineering1;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public double getOutputValue() {
        return outputValue;
    }

    public String getRealName() {
        return realName;
    }

    public String getWorkAreaCode() {
        return workAreaCode;
    }

    public String getWorkAreaName() {
        return workAreaName;
    }
}
