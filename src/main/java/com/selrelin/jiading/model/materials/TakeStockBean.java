package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class TakeStockBean implements Serializable {
    private String currentStep;
    private String deptName;
    private String inventoryDate;
    private String processOdd;
    private String realName;
    private int state;
    private String time;

    public String getCurrentStep() {
        return currentStep;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getRealName() {
        return realName;
    }

    public int getState() {
        return state;
    }

    public String getTime() {
        return time;
    }
}
