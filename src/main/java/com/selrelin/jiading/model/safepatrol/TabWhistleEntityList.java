/*
 * Holds one check item of the unit check list, identified by risk table code and name, with its
 * check count and two table counts, tabNum and tabTotalNum, read through getters only.
 */
package com.selrelin.jiading.model.safepatrol;

/**
 * 单位检查列表 检查项
 */
public class TabWhistleEntityList {


    private String riskTabCode;
    private String riskTabName;
    private int checkAccount;
    private int tabNum;
    private int tabTotalNum;


    public int getTabTotalNum() {
        return tabTotalNum;
    }

    public int getTabNum() {
        return tabNum;
    }

    public String getRiskTabCode() {
        return riskTabCode;
    }

    public String getRiskTabName() {
        return riskTabName;
    }

    public int getCheckAccount() {
        return checkAccount;
    }

}
