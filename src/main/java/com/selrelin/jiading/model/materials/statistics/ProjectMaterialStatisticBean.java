package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;
import java.util.List;

public class ProjectMaterialStatisticBean implements Serializable {
    private int cumulative;
    private List<EngineeringBean> engineering;
    private List<MaterialBean> material;
    private double outputValue;
    private String startTime;

    public int getCumulative() {
        return cumulative;
    }

    public List<EngineeringBean> getEngineering() {
        return engineering;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public double getOutputValue() {
        return outputValue;
    }

    public String getStartTime() {
        return startTime;
    }
}
