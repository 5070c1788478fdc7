/*
 * Read-only entry for one destination: when it was added and by which role, the destination id and
 * name, and its material-rate and work-order lists.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class AddBackCourtCheckCallBackListData {
    private String addTime;//添加时间
    /**
     * A primitive int, so it reads 0 when the data leaves it out.
     */
    private int deptAccount;//去向id
    private String deptAccountName;//去向名称
    private String roleName;
    /**
     * Both lists stay null if the data has no such entries, so callers must check them before
     * iterating.
     */
    private List<AddBackCourtCheckMaterialRateList> materialRateList;
    private List<AddBackCourtCheckWorkOrderList> workOrderList;


    public int getDeptAccount() {
        return deptAccount;
    }

    public String getDeptAccountName() {
        return deptAccountName;
    }

    public String getRoleName() {
        return roleName;
    }


    public String getAddTime() {
        return addTime;
    }

    public List<AddBackCourtCheckMaterialRateList> getMaterialRateList() {
        return materialRateList;
    }

    public List<AddBackCourtCheckWorkOrderList> getWorkOrderList() {
        return workOrderList;
    }
}
