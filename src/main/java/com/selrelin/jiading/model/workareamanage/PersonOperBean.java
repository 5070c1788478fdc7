package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class PersonOperBean extends BaseObject {

    List<WorkRows> workRows;

    /**
     * One checked management range of a person, sent to the save endpoint.
     */
    public class WorkRows extends BaseObject {

        public String engineeringCode;
        public String engineeringShortName;
        public String workAreaCode;
        public String engineeringRange;
        public String id;
        public String accountId;
        public String roleCode;
        public String userId;
        public String realName;
        public boolean checked;

        public WorkRows(String engineeringCode, String engineeringShortName, String workAreaCode, String engineeringRange, String id,
                        String accountId, String roleCode, String userId, String realName, boolean checked) {
            this.engineeringCode = engineeringCode;
            this.engineeringShortName = engineeringShortName;
            this.workAreaCode = workAreaCode;
            this.engineeringRange = engineeringRange;
            this.id = id;
            this.accountId = accountId;
            this.roleCode = roleCode;
            this.userId = userId;
            this.realName = realName;
            this.checked = checked;
        }
    }
}
