/*
 * Read-only per-project consumption row with design amount, consumption, loss rate, project name
 * and id, process number and application form id.
 */
package com.selrelin.jiading.model.materials;

public class ConcreteMarkMaterialListTwo {
    private double designNum;        //设计用量
    private double consumeNum;       //消耗量
    private double rate;             //损耗比例
    private String engineeringName;  //工程名称
    private int engineeringId;       //工程id
    /**
     * processId is a long while the other ids are int, so it cannot be passed where an int is
     * expected without a narrowing cast.
     */
    private long processId;          //流水号
    private int applyFormId;        //申请单id

    public double getDesignNum() {
        return designNum;
    }

    public double getConsumeNum() {
        return consumeNum;
    }

    public double getRate() {
        return rate;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public int getEngineeringId() {
        return engineeringId;
    }

    public long getProcessId() {
        return processId;
    }

    public int getApplyFormId() {
        return applyFormId;
    }
}
