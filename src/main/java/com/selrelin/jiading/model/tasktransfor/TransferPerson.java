package com.selrelin.jiading.model.tasktransfor;

import java.io.Serializable;

public class TransferPerson implements Serializable {
    private int accountId;
    private String realName;

    public int getAccountId() {
        return accountId;
    }

    public String getRealName() {
        return realName;
    }
}
