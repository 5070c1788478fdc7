package com.selrelin.jiading.model.eventflow;

/**
 * The person of a flow step.
 */
public class Account {
    private String realName;
    private String roleName;

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }
}
