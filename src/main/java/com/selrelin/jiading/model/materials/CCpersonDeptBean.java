package com.selrelin.jiading.model.materials;

import java.io.Serializable;
import java.util.List;

public class CCpersonDeptBean implements Serializable {
    private String name;
    private List<UserInfoListBean> userInfoList;
    private boolean ischoosed;

    public String getName() {
        return name;
    }

    public List<UserInfoListBean> getUserInfoList() {
        return userInfoList;
    }

    public boolean isIschoosed() {
        return ischoosed;
    }

    public void setIschoosed(boolean ischoosed) {
        this.ischoosed = ischoosed;
    }

    public static class UserInfoListBean implements Serializable {
        private int accountId;
        private String headImg;
        private String realName;
        private String roleName;
        private boolean choosed;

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

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}
