/*
 * Carries a list of ProjectPersonBean, a list of ContractorPersonMatchListBean and a checked flag,
 * with plain accessors over public fields.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

public  class AddWorkerDeviceBean implements Serializable {
    /**
     * Exposed as the bean property checked through isChecked and setChecked. The field is also
     * public, so a direct write skips the setter.
     */
    public boolean isChecked;
    public List<ProjectPersonBean> proData;

    public List<ContractorPersonMatchListBean> deptList;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<ProjectPersonBean> getProData() {
        return proData;
    }

    public void setProData(List<ProjectPersonBean> proData) {
        this.proData = proData;
    }

    public List<ContractorPersonMatchListBean> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<ContractorPersonMatchListBean> deptList) {
        this.deptList = deptList;
    }


}
