/*
 * Read-only record of one accounting detail row in which every value, including amounts, dates,
 * the mode code and percentages, is kept as a String, so any arithmetic needs parsing by the
 * caller.
 */
package com.selrelin.jiading.model.materials;

public class FrontCheckPartDetailBean {
    private String accountingActualAmount;//：实际用量
    private String accountingDate;//：核算时间
    private String profitAndLoss;//：盈亏量
    /**
     * H, K and L have no description here; their getters hand the stored text back unchanged.
     */
    private String H;
    private String K;
    private String accountingTime;//：施工时间
    /**
     * accountingModel holds its mode code as text, so comparisons must use string values such as
     * "1" rather than ints.
     */
    private String accountingModel;//：工效挂钩模式 1 产量工效挂钩 2 产值工效挂钩
    private String accountingDesignQuantity;//：设计用量
    private String L;
    private String ZH;//：桩号
    private String profitAndLossPercent;//：盈亏比

    public String getAccountingActualAmount() {
        return accountingActualAmount;
    }

    public String getAccountingDate() {
        return accountingDate;
    }

    public String getProfitAndLoss() {
        return profitAndLoss;
    }

    public String getH() {
        return H;
    }

    public String getAccountingTime() {
        return accountingTime;
    }

    public String getAccountingModel() {
        return accountingModel;
    }

    public String getAccountingDesignQuantity() {
        return accountingDesignQuantity;
    }

    public String getK() {
        return K;
    }

    public String getL() {
        return L;
    }

    public String getZH() {
        return ZH;
    }

    public String getProfitAndLossPercent() {
        return profitAndLossPercent;
    }
}
