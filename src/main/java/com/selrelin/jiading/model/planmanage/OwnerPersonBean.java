package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;

public class OwnerPersonBean implements Serializable {
    private int accountId;
    private String realName;

    public int getAccountId() {
        return accountId;
    }

    public String getRealName() {
        return realName;
    }
}
