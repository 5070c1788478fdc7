package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class ChooseWaitEduBean extends BaseObject {
    private List<AlrEduList> haveSafelyEducationUserList;
    private List<WaitEduList> staySafelyEducationUserList;

    public List<AlrEduList> getHaveSafelyEducationUserList() {
        return haveSafelyEducationUserList;
    }

    public List<WaitEduList> getStaySafelyEducationUserList() {
        return staySafelyEducationUserList;
    }

    public static class AlrEduList extends WaitEduList {
    }

    public static class WaitEduList extends BaseObject {
        private String accountId;
        private String enterTime;
        private String headImg;
        private String realName;
        private String roleName;
        private boolean checked;

        public String getAccountId() {
            return accountId;
        }

        public String getEnterTime() {
            return enterTime;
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
