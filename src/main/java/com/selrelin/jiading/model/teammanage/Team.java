package com.selrelin.jiading.model.teammanage;

import com.selrelin.jiading.model.cls.BaseObject;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Team extends BaseObject {
    @SerializedName(value = "name", alternate = "deptName")
    private String name;
    private String proDeptId;
    private List<Staff> staffList;

    public String getName() {
        return name;
    }

    public String getProDeptId() {
        return proDeptId;
    }

    public List<Staff> getStaffList() {
        return staffList;
    }

    public static class Staff extends BaseObject {
        private String account;
        private int accountId;
        private String headImg;
        private String realName;
        private String roleName;
        private boolean leader;
        private boolean selected;

        public String getAccount() {
            return account;
        }

        public int getAccountId() {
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

        public boolean isLeader() {
            return leader;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
