/*
 * Holds one month's share of a task's plan: year, month, the ratio for that month, the engineering
 * code and the planned amount. TaskBean keeps a list of these.
 */
package com.selrelin.jiading.model.monthworkplan;

import java.io.Serializable;

/**
 * Serializable, so that a TaskBean, which is Serializable and holds a list of these, can be
 * serialized together with its list.
 */
public class MonthPlanEditRound implements Serializable {
    private double planAmount;
    private int year;
    private int month;
    private double monthRatio;
    private String engineeringCode;

    public double getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(double planAmount) {
        this.planAmount = planAmount;
    }

    /**
     * Sets every field except planAmount, which stays 0.0 until setPlanAmount is called; there is
     * no no-argument constructor.
     */
    public MonthPlanEditRound(int year,int month,double monthRatio,String engineeringCode){
        this.year=year;
        this.month=month;
        this.monthRatio=monthRatio;
        this.engineeringCode=engineeringCode;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public double getMonthRatio() {
        return monthRatio;
    }

    public void setMonthRatio(double monthRatio) {
        this.monthRatio = monthRatio;
    }
}
