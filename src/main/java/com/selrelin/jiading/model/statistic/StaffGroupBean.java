package com.selrelin.jiading.model.statistic;

import java.io.Serializable;
import java.util.List;

public class StaffGroupBean implements Serializable {
    private String deptId;
    private String deptName;
    private int memberCount;
    private int online;
    private List<MemberListBean> memberList;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getOnline() {
        return online;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public static class MemberListBean implements Serializable {
        private int accountId;
        private String account;
        private String realName;
        private String roleName;
        private String deptName;
        private String address;
        private String headImg;
        private int online;
        private int politicalOutlookCode;
        private boolean moreState;

        public int getAccountId() {
            return accountId;
        }

        public String getAccount() {
            return account;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getAddress() {
            return address;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getOnline() {
            return online;
        }

        public int getPoliticalOutlookCode() {
            return politicalOutlookCode;
        }

        public boolean isMoreState() {
            return moreState;
        }

        public void setMoreState(boolean moreState) {
            this.moreState = moreState;
        }
    }
}
