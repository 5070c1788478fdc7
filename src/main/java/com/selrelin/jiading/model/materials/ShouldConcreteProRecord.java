package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class ShouldConcreteProRecord implements Serializable {
    private String deptName;
    private String processOdd;
    private String procureDate;
    private String procurementName;

    public String getDeptName() {
        return deptName;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getProcureDate() {
        return procureDate;
    }

    public String getProcurementName() {
        return procurementName;
    }
}
