/*
 * Carries the outcome of an amount check: the current allocation total, the configured total, a
 * message text and an integer type code. Each is read and written through plain accessors, with no
 * validation or computation.
 */
package com.selrelin.jiading.model.monthworkplan;

public class CheckRsp {

    //当前工点分配任务总金额
    private double taskPlanAmount;
    //设定工程分配任务总金额
    private double planAmountTotal;
    //校验内容：分配总金额超出设定总金额xx万元
    private String result;
    /**
     * Stored and returned unchanged; no range of values is checked here.
     */
    private int sumbuitType;

    public double getTaskPlanAmount() {
        return taskPlanAmount;
    }

    public void setTaskPlanAmount(double taskPlanAmount) {
        this.taskPlanAmount = taskPlanAmount;
    }

    public double getPlanAmountTotal() {
        return planAmountTotal;
    }

    public void setPlanAmountTotal(double planAmountTotal) {
        this.planAmountTotal = planAmountTotal;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getSumbuitType() {
        return sumbuitType;
    }

    public void setSumbuitType(int sumbuitType) {
        this.sumbuitType = sumbuitType;
    }
}
