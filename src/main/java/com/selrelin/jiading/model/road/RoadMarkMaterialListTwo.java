/*
 * Read-only row of material use for one engineering item: name, code, unit, total, theoretical and
 * actual volumes, a consumption rate, length, difference, and the ids of its progress sheet and
 * application form. No setters exist, so values arrive only by reflective filling.
 */
package com.selrelin.jiading.model.road;

public class RoadMarkMaterialListTwo {
    private String engineeringName;
    private String engineeringCode;
    private String unit;
    private double ckRatio;//总量
    private double consumeNum;//理论方量
    private double rate;//消耗系数

    private double designNum;//实际方量
    private double length;
    private double difference;


    /**
     * processId and applyFormId are declared below these getters, which Java allows because fields
     * are visible throughout the class.
     */
    public long getProcessId() {
        return processId;
    }

    public int getApplyFormId() {
        return applyFormId;
    }

    private long processId;//进度单ID
    private int applyFormId;//申请单ID

    public double getDesignNum() {
        return designNum;
    }

    public double getCkRatio() {
        return ckRatio;
    }

    public double getRate() {
        return rate;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getUnit() {
        return unit;
    }

    public double getLength() {
        return length;
    }

    public double getDifference() {
        return difference;
    }

    public double getConsumeNum() {
        return consumeNum;
    }
}
