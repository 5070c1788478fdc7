/*
 * Holds descriptive fields of the engineering item tied to a pouring rate; each field has a getter
 * and setter that only read or write it.
 */
package com.selrelin.jiading.model.rate;

public class PouringRateEngineering {
    /**
     * designConcrete is a float here, while ProcessSubDetail keeps its designConcrete as a double,
     * so copying a value from there into this field can lose precision.
     */
    private float designConcrete;
    private String realName;
    private String centerStump;
    private String concreteDesignMark;
    private String processName;
    private String engineeringShortName;
    /**
     * taskBeginTime is stored as text with no format check, so it must be parsed before any date
     * arithmetic.
     */
    private String taskBeginTime;

    public float getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(float designConcrete) {
        this.designConcrete = designConcrete;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getTaskBeginTime() {
        return taskBeginTime;
    }

    public void setTaskBeginTime(String taskBeginTime) {
        this.taskBeginTime = taskBeginTime;
    }
}
