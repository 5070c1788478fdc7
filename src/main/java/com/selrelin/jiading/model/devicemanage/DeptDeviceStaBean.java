package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DeptDeviceStaBean implements Serializable {
    private int deptId;
    private String deptName;
    private int mechanicalCount;

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getMechanicalCount() {
        return mechanicalCount;
    }
}
