package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class WorkAreaPersonListBean extends BaseObject {
    private List<WorkList> rows;

    public List<WorkList> getRows() {
        return rows;
    }

    public static class WorkList extends BaseObject {
        private int accountId;
        private String headImg;
        private String realName;
        private String roleName;
        private boolean checked;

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

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
