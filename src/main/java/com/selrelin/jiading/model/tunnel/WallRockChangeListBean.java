/*
 * Read-only record of a surrounding-rock change. Each of its 27 fields has a getter and none has a
 * setter, so values come in only through reflection, as a JSON mapper does, or stay at their
 * defaults. It mixes change data with people, department, engineering and filter values such as
 * keyword and date range.
 */
package com.selrelin.jiading.model.tunnel;

/**
 * 围岩变更列表
 */
public class WallRockChangeListBean {
    private String changeNo;
    /**
     * Both stakes are plain strings, so they are never parsed or compared here.
     */
    private String changeStartStake;
    private String changeEndStake;
    /**
     * Stored as given. It is not worked out from the start and end stakes.
     */
    private double changeLength;
    private String changeRockLevel;
    /**
     * The code and its display text are separate fields. Neither getter looks up the other.
     */
    private String changeLiningType;
    private String changeLiningTypeCn;
    /**
     * An int state that reads 0 when absent.
     */
    private int state;
    private String changeTime;
    private String changeDetail;
    private String remake;
    private String signature;
    private String flag;
    private String reviewRemark;
    private String copyPerson;
    private int accountId;
    private String realName;
    private String roleName;
    private int deptId;
    /**
     * The keyword and date range are held as raw strings and are not parsed.
     */
    private String keyword;
    private String startDate;
    private String endDate;
    private String engineeringShortName;
    private String taskOdd;
    private String processOdd;
    private String engineeringCode;
    /**
     * Like the other int ids, it reads 0 when the source gave no value.
     */
    private int id;

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public String getFlag() {
        return flag;
    }

    public String getReviewRemark() {
        return reviewRemark;
    }

    public String getSignature() {
        return signature;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    public int getId() {
        return id;
    }

    public String getChangeNo() {
        return changeNo;
    }

    public int getDeptId() {
        return deptId;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getState() {
        return state;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getChangeStartStake() {
        return changeStartStake;
    }

    public String getChangeEndStake() {
        return changeEndStake;
    }

    public double getChangeLength() {
        return changeLength;
    }

    public String getChangeRockLevel() {
        return changeRockLevel;
    }

    public String getChangeLiningType() {
        return changeLiningType;
    }

    public String getChangeDetail() {
        return changeDetail;
    }

    public String getRemake() {
        return remake;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public String getChangeLiningTypeCn() {
        return changeLiningTypeCn;
    }
}
