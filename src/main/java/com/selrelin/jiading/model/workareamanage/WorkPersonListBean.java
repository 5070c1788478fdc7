package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class WorkPersonListBean extends BaseObject {
    private WorkPageData pageData;

    public WorkPageData getPageData() {
        return pageData;
    }

    public static class WorkRows extends BaseObject {
        private String accountId;
        private String count;
        private String headImg;
        private String realName;
        private String roleCode;
        private String roleName;
        private String workAreaCode;
        private String workAreaName;

        public String getAccountId() {
            return accountId;
        }

        public String getCount() {
            return count;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getWorkAreaCode() {
            return workAreaCode;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }
    }

    public static class WorkPageData extends BaseObject {
        private List<WorkRows> rows;

        public List<WorkRows> getRows() {
            return rows;
        }
    }
}
