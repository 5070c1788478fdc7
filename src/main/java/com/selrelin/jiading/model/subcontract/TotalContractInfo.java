package com.selrelin.jiading.model.subcontract;

import java.io.Serializable;

public class TotalContractInfo implements Serializable {
    private int total;
    private String totalMoney;
    private double amounts;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setAmounts(double amounts) {
        this.amounts = amounts;
    }
}
