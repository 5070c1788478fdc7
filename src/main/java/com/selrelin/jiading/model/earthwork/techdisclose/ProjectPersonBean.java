package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class ProjectPersonBean implements Serializable {
    private String deptName;
    private List<PersonList> list;
    private boolean checked;

    public String getDeptName() {
        return deptName;
    }

    public List<PersonList> getList() {
        return list;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class PersonList implements Serializable {
        private String accountId;
        private String deptName;
        private String headImg;
        private String roleName;
        private String userCode;
        private String userName;
        private boolean checked;

        public String getAccountId() {
            return accountId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
