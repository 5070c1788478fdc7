/*
 * Holds one record of the one-person-one-table list: identifiers, codes, check counts, dates and
 * people data for a submitted table. Every field is private with only a getter, so values are set
 * by reflection, as a JSON mapper does. A field absent from the input keeps its default of 0 or
 * null.
 */
package com.selrelin.jiading.model.safepatrol;

/**
 * 一人一表列表
 */
public class OneManOneTableStatisticsListBean {

    private int id;
    private String proCode;
    private String processOdd;
    private int deptId;
    private String riskTabCode;
    private String workAreaCode;
    private String engineeringTypeCode;
    private int checkAccount;//检查项
    private int tabTotalNum;
    /**
     * checkTime, expirationDate and addTime are kept as unparsed strings, so any comparison or
     * formatting must parse them first.
     */
    private String checkTime;
    private String expirationDate;
    private String currentStep;
    private String handSinger;
    private String addTime;
    /**
     * reviewState and state are two separate ints, and this class maps neither of them to a label.
     */
    private int reviewState;//状态
    private int state;
    private String roleName;
    private String realName;
    private String deptNames;
    private String headImg;

    public int getId() {
        return id;
    }

    public int getDeptId() {
        return deptId;
    }

    public int getCheckAccount() {
        return checkAccount;
    }

    public int getReviewState() {
        return reviewState;
    }

    public int getState() {
        return state;
    }

    public int getTabTotalNum() {
        return tabTotalNum;
    }

    public String getProCode() {
        return proCode;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getRiskTabCode() {
        return riskTabCode;
    }

    public String getWorkAreaCode() {
        return workAreaCode;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getHandSinger() {
        return handSinger;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getDeptNames() {
        return deptNames;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImg() {
        return headImg;
    }

}
