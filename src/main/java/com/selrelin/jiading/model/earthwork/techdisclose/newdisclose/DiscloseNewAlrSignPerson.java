package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseNewAlrSignPerson implements Serializable {
    private String deptName;
    private List<ProjectPerson> personnelInfo;
    private boolean checked;

    public String getDeptName() {
        return deptName;
    }

    public List<ProjectPerson> getPersonnelInfo() {
        return personnelInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class ProjectPerson implements Serializable {
        private String headImg;
        private String headUrl;
        private String realName;
        private String roleName;
        private String signInAddress;
        private String signInTime;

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
    }
}
