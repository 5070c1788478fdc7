package com.selrelin.jiading.model.subcontract;

import java.io.Serializable;

public class TeamEnginneringInfo implements Serializable {
    private int id;
    private int deptId;
    private int deptFunc;
    private String deptName;
    private String deptNickName;
    private String parentName;
    private String parentNickName;
    private String processName;
    private int itemCount;

    public int getId() {
        return id;
    }

    public int getDeptId() {
        return deptId;
    }

    public int getDeptFunc() {
        return deptFunc;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptNickName() {
        return deptNickName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentNickName() {
        return parentNickName;
    }

    public String getProcessName() {
        return processName;
    }

    public int getItemCount() {
        return itemCount;
    }
}
