package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class ContractorPersonMatchListBean implements Serializable {
    private String deptName;
    private List<DeviceBean> mechanicalList;
    private List<PersonBean> peopleList;
    private boolean checked;

    public String getDeptName() {
        return deptName;
    }

    public List<DeviceBean> getMechanicalList() {
        return mechanicalList;
    }

    public List<PersonBean> getPeopleList() {
        return peopleList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class DeviceBean implements Serializable {
        private String deptName;
        private String headImg;
        private String mechanicalCode;
        private String mechanicalId;
        private String mechanicalName;
        private boolean checked;
        private boolean dChecked;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMechanicalCode() {
            return mechanicalCode;
        }

        public String getMechanicalId() {
            return mechanicalId;
        }

        public String getMechanicalName() {
            return mechanicalName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isDChecked() {
            return dChecked;
        }

        public void setDChecked(boolean dChecked) {
            this.dChecked = dChecked;
        }
    }

    public static class PersonBean extends ProjectPersonBean.PersonList {
        private boolean pChecked;

        public boolean isPChecked() {
            return pChecked;
        }

        public void setPChecked(boolean pChecked) {
            this.pChecked = pChecked;
        }
    }
}
