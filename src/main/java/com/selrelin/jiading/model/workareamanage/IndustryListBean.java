package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class IndustryListBean extends BaseObject {
    private List<Industry> list;
    private List<WorkList> rows;

    public List<Industry> getList() {
        return list;
    }

    public List<WorkList> getRows() {
        return rows;
    }

    public static class Industry extends BaseObject {
        private String engineering_short_name;
        private String id;

        public String getEngineering_short_name() {
            return engineering_short_name;
        }

        public String getId() {
            return id;
        }
    }

    public static class WorkList extends BaseObject {
        private String account_id;
        private String deptNames;
        private String head_img;
        private String itemCounts;
        private String org_name;
        private String pro_dept_id;
        private String process_name;
        private String real_name;
        private String role_name;

        public String getAccount_id() {
            return account_id;
        }

        public String getDeptNames() {
            return deptNames;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getItemCounts() {
            return itemCounts;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getPro_dept_id() {
            return pro_dept_id;
        }

        public String getProcess_name() {
            return process_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRole_name() {
            return role_name;
        }
    }
}
