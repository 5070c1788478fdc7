/*
 * Holds one work-area record: engineering code, short name, work-area codes, range, id and name,
 * plus a person's account, role, user id and real name, and a selection flag. Each text field is
 * public and also has a getter and setter, so direct field access and accessor calls read and
 * write the same value. toString prints every field, checked included.
 */
package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class PageData extends BaseObject {
    public String engineeringCode;
    public String engineeringShortName;
    /**
     * A single String, even though the name is plural; nothing here splits or checks its contents.
     */
    public String workAreaCodes;
    public String engineeringRange;
    public String id;
    public String workAreaName;
    /**
     * Kept as one String; this class never parses it into parts.
     */
    public String parentEngineeringCodePath;
    public String accountId;
    public String roleCode;
    public String userId;
    public String realName;
    /**
     * The only private field, so it can change only through setChecked. It starts as false until
     * set.
     */
    private boolean checked;

    public String getParentEngineeringCodePath() {
        return parentEngineeringCodePath;
    }

    public void setParentEngineeringCodePath(String parentEngineeringCodePath) {
        this.parentEngineeringCodePath = parentEngineeringCodePath;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getWorkAreaCodes() {
        return workAreaCodes;
    }

    public void setWorkAreaCodes(String workAreaCodes) {
        this.workAreaCodes = workAreaCodes;
    }

    public String getEngineeringRange() {
        return engineeringRange;
    }

    public void setEngineeringRange(String engineeringRange) {
        this.engineeringRange = engineeringRange;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkAreaName() {
        return workAreaName;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workAreaName = workAreaName;
    }

    /**
     * The boolean getter uses the "is" prefix instead of "get", so the property this pair exposes
     * is named checked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Each text value is wrapped in single quotes, and a null one prints as the word null. For
        // example, id null gives id='null', which looks the same as the text "null". The checked
        // flag is printed without quotes.
        return "PageData{" +
                "engineeringCode='" + engineeringCode + '\'' +
                ", engineeringShortName='" + engineeringShortName + '\'' +
                ", workAreaCodes='" + workAreaCodes + '\'' +
                ", engineeringRange='" + engineeringRange + '\'' +
                ", id='" + id + '\'' +
                ", workAreaName='" + workAreaName + '\'' +
                ", parentEngineeringCodePath='" + parentEngineeringCodePath + '\'' +
                ", accountId='" + accountId + '\'' +
                ", roleCode='" + roleCode + '\'' +
                ", userId='" + userId + '\'' +
                ", realName='" + realName + '\'' +
                ", checked=" + checked +
                '}';
    }
}
