package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class SearchProjectPersonBean extends BaseObject {
    private String account_id;
    private String deptNames;
    private String headImg;
    private String pro_dept_id;
    private String realName;
    private String roleName;
    private boolean checked;

    public String getAccount_id() {
        return account_id;
    }

    public String getDeptNames() {
        return deptNames;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPro_dept_id() {
        return pro_dept_id;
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
