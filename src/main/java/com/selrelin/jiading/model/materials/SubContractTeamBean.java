package com.selrelin.jiading.model.materials;

import java.io.Serializable;

public class SubContractTeamBean implements Serializable {
    private String accountId;
    private int deptId;
    private String nickName;
    private String realName;

    public String getAccountId() {
        return accountId;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }
}
