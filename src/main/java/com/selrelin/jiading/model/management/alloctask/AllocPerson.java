package com.selrelin.jiading.model.management.alloctask;

import java.io.Serializable;

public class AllocPerson implements Serializable {
    private int accountId;
    private String realName;
    private String teamName;

    public int getAccountId() {
        return accountId;
    }

    public String getRealName() {
        return realName;
    }

    public String getTeamName() {
        return teamName;
    }
}
