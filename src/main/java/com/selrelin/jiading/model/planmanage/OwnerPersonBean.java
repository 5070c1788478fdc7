package com.selrelin.jiading.model.planmanage;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class OwnerPersonBean implements Serializable {
    private int accountId;
    @FieldLabel
    private String realName;

    public int getAccountId() {
        return accountId;
    }

    public String getRealName() {
        return realName;
    }
}
