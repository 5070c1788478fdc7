/*
 * Groups three lists, of processes, departments and contractors, with a start time. All are public
 * fields behind plain accessors, with no logic.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

/**
 * {
 * "processList": [],
 * "deptList": [],
 * "contractorList": [],
 * "startTime": "1608518400000"
 * }
 */
public class DisCloseStatisticalBean implements Serializable {

    /**
     * processList : []
     * deptList : []
     * contractorList : []
     * startTime : 1608518400000
     */
    public List<DiscloseProcessBean> processList;
    public List<DiscloseDeptBean> deptList;
    public List<DiscloseContractorBean> contractorList;
    /**
     * A number kept as a string of digits, as in the sample, so it must be parsed before
     * comparing. Compared as text, "999" sorts after "1608518400000" because '9' is greater than
     * '1'.
     */
    public String startTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<DiscloseProcessBean> getProcessList() {
        return processList;
    }

    public void setProcessList(List<DiscloseProcessBean> processList) {
        this.processList = processList;
    }

    public List<DiscloseDeptBean> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<DiscloseDeptBean> deptList) {
        this.deptList = deptList;
    }

    public List<DiscloseContractorBean> getContractorList() {
        return contractorList;
    }

    public void setContractorList(List<DiscloseContractorBean> contractorList) {
        this.contractorList = contractorList;
    }
}
