package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseNewChooseObject implements Serializable {
    private String deptId;
    private String deptName;
    private List<ProjectPerson> personnelInfo;
    private boolean allChoose;
    private boolean checked;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<ProjectPerson> getPersonnelInfo() {
        return personnelInfo;
    }

    public boolean isAllChoose() {
        return allChoose;
    }

    public void setAllChoose(boolean allChoose) {
        this.allChoose = allChoose;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class ProjectPerson implements Serializable {
        private String accountId;
        private String deptId;
        private String headImg;
        private String headUrl;
        private String realName;
        private String roleName;
        private String signInAddress;
        private String signInTime;
        private boolean checked;

        public String getAccountId() {
            return accountId;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getSignInAddress() {
            return signInAddress;
        }

        public String getSignInTime() {
            return signInTime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
