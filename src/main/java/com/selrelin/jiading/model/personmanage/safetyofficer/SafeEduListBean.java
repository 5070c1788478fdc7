package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class SafeEduListBean extends BaseObject {
    private List<SafeList> list;
    private int total;

    public List<SafeList> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class SafeList extends BaseObject {
        private String addTime;
        private String educationId;
        private String orgId;
        private String orgName;
        private String status;
        private String stayCount;

        public String getAddTime() {
            return addTime;
        }

        public String getEducationId() {
            return educationId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getStatus() {
            return status;
        }

        public String getStayCount() {
            return stayCount;
        }
    }
}
