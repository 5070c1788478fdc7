package com.selrelin.jiading.model.http;

/**
 * One row of the /s-common/getSystemApi table: the action code and its URL.
 */
public class ApiItem {
    private String bussCode;
    private String perms;

    public String getBussCode() {
        return bussCode;
    }

    public String getPerms() {
        return perms;
    }
}
