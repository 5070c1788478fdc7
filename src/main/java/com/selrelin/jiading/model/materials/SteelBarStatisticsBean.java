/*
 * Read-only record for steel bar statistics, pairing one applying department, procurement and
 * review state with their display texts. With no setters or constructor, the fields can only be
 * filled by direct field assignment; otherwise the getters return null or 0. Numeric codes and
 * their text forms are stored side by side and never cross-checked, so reviewState and
 * reviewStateCn, or procurementType and procurementCn, can disagree if the source sends mismatched
 * values.
 */
package com.selrelin.jiading.model.materials;

public class SteelBarStatisticsBean {
    private String deptName;
    private int proCode;
    //数量
    private int applyAccount;
    //部门id
    private int deptId;
    private String processOdd;

    private String procurementName;

    private String updateTime;

    /**
     * Text form kept alongside the int reviewState; nothing here derives one from the other.
     */
    private String reviewStateCn;

    private String currentStep;

    private String needDate;
    /**
     * Zero when absent, so a missing link cannot be told apart from an id of 0.
     */
    private int monthPlanId;
    private int id;

    private int state;

    //添加时间
    private String addTime;

    //审核状态
    private int reviewState;

    private int procurementType;

    //调出部门
    private String callOutDeptName;
    //调入部门
    private String callInDeptName;

    private String applyName;

    /**
     * Text counterpart of procurementType, stored independently.
     */
    private String procurementCn;

    private String applyTime;




    public String getDeptName() {
        return deptName;
    }





    public int getProCode() {
        return proCode;
    }



    public int getApplyAccount() {
        return applyAccount;
    }



    public int getDeptId() {
        return deptId;
    }



    public String getProcessOdd() {
        return processOdd;
    }

    public String getProcurementName() {
        return procurementName;
    }




    public String getUpdateTime() {
        return updateTime;
    }



    public String getReviewStateCn() {
        return reviewStateCn;
    }



    public String getCurrentStep() {
        return currentStep;
    }




    public String getNeedDate() {
        return needDate;
    }



    public int getMonthPlanId() {
        return monthPlanId;
    }


    public int getId() {
        return id;
    }



    public int getState() {
        return state;
    }




    public String getApplyTime() {
        return applyTime;
    }


    public String getAddTime() {
        return addTime;
    }




    public String getApplyName() {
        return applyName;
    }



    public int getReviewState() {
        return reviewState;
    }



    public int getProcurementType() {
        return procurementType;
    }



    public String getProcurementCn() {
        return procurementCn;
    }



    public String getCallOutDeptName() {
        return callOutDeptName;
    }

    public String getCallInDeptName() {
        return callInDeptName;
    }





}
