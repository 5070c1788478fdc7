/*
 * One engineering row under a concrete mark: engineering id, code and name, process code, begin
 * and end stump strings with a prefix, design and consumed amounts as doubles, and a rate.
 */
package com.selrelin.jiading.model.materials;

public class FrontCourtDayCheckDetailConcreteMarkMaterialListTwo {
    private String engineeringName;
    private String processCode;
    private String engineeringCode;
    private double designNum;//：设计用量
    private int engineeringId;
    /**
     * rate is a String here while the amounts beside it are doubles, and FrontCheckGradeDetailBean
     * keeps its rate as a double, so values must be converted before arithmetic across them.
     */
    private String rate;//：材料利费率
    private double consumeNum;//：消耗用量
    private String endStump;
    private String beginStump;
    private String prefix;

    public String getPrefix() {
        return prefix;
    }

    public String getEndStump() {
        return endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public double getDesignNum() {
        return designNum;
    }

    public int getEngineeringId() {
        return engineeringId;
    }

    public String getRate() {
        return rate;
    }

    public double getConsumeNum() {
        return consumeNum;
    }
}
