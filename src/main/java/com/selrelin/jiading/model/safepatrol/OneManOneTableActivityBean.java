/*
 * Holds one checklist entry of the one-person-one-table feature: a table code plus the code and
 * name of a risk table, each with a plain getter and setter and no checks on the values.
 */
package com.selrelin.jiading.model.safepatrol;

/**
 * 一人一表
 */
public class OneManOneTableActivityBean {

    private String tableCode;
    private String riskTabCode;
    private String riskTabName;

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getRiskTabCode() {
        return riskTabCode;
    }

    public void setRiskTabCode(String riskTabCode) {
        this.riskTabCode = riskTabCode;
    }

    public String getRiskTabName() {
        return riskTabName;
    }

    public void setRiskTabName(String riskTabName) {
        this.riskTabName = riskTabName;
    }

}
