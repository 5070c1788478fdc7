package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class StatisticsUserInfoListBean extends BaseObject {
    private List<RowBean> rows;

    public List<RowBean> getRows() {
        return rows;
    }

    public static class RowBean extends BaseObject {
        private String deptName;
        private String enterTime;
        private String headImg;
        private String realName;
        private String roleNames;
        private String userId;

        public String getDeptName() {
            return deptName;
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

        public String getRoleNames() {
            return roleNames;
        }

        public String getUserId() {
            return userId;
        }
    }
}
