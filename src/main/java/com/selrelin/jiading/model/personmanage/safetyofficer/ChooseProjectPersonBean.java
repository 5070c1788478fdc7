package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class ChooseProjectPersonBean extends BaseObject {
    private String deptName;
    private List<ProjectPerson> list;

    public String getDeptName() {
        return deptName;
    }

    public List<ProjectPerson> getList() {
        return list;
    }

    public static class ProjectPerson extends BaseObject {
        private String accountId;
        private String headImg;
        private String realName;
        private String roleName;
        private boolean checked;

        public String getAccountId() {
            return accountId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
