/*
 * Carries the detail view of one efficacy report: the same header and engineering lists as
 * AddEfficacyManagementBean, plus id, project code, state, review state, add time, current step,
 * process odd number, call sign, copy person and a review list. The list element types are reused
 * from AddEfficacyManagementBean and PersonInfoBean. The class has only getters, and nothing in it
 * writes its fields.
 */
package com.selrelin.jiading.model.tunnel;

import com.selrelin.jiading.model.personmanage.PersonInfoBean;

import java.util.List;

public class AddEfficacyManagementDetailBean {

    private int id;
    private String effectNum;
    private String reportDate;
    private String deptName;
    private int deptId;
    private int accountId;
    private String proCode;
    private String realName;
    /**
     * state and reviewState are separate ints, and nothing here derives one from the other.
     */
    private int state;
    private String addTime;
    private String currentStep;
    private String processOdd;
    private int reviewState;
    private String callSign;
    private String copyPerson;
    /**
     * The elements are the non-static inner EfficacyEngineeringBean, which ordinary code can only
     * create through an enclosing AddEfficacyManagementBean.
     */
    private List<AddEfficacyManagementBean.EfficacyEngineeringBean> engineeringList;
    private List<AddEfficacyManagementBean.EngineeringListForReason> engineeringListForReason;
    private List<PersonInfoBean.ProcessBean> reviewList;

    public int getId() {
        return id;
    }

    public String getProCode() {
        return proCode;
    }

    public int getReviewState() {
        return reviewState;
    }

    public int getState() {
        return state;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    public List<PersonInfoBean.ProcessBean> getReviewList() {
        return reviewList;
    }

    public List<AddEfficacyManagementBean.EngineeringListForReason> getEngineeringListForReason() {
        return engineeringListForReason;
    }

    public String getEffectNum() {
        return effectNum;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getRealName() {
        return realName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getReportDate() {
        return reportDate;
    }

    public List<AddEfficacyManagementBean.EfficacyEngineeringBean> getEngineeringList() {
        return engineeringList;
    }

}
