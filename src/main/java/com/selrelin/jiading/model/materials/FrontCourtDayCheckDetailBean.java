/*
 * Read-only detail of one day's accounting sheet: many of the same header fields as
 * FrontCourtCheckBean plus proCode, two lists of concrete-mark material rows and a review list of
 * PersonInfoBean.ProcessBean entries. Nothing here computes or checks values; the getters just
 * hand back what the fields hold.
 */
package com.selrelin.jiading.model.materials;

import com.selrelin.jiading.model.personmanage.PersonInfoBean;

import java.util.List;

public class FrontCourtDayCheckDetailBean {
    private String accountName;//核算姓名
    private String accountingDate;//;核算日期
    private List<ConcreteMarkMaterialListOne> concreteMarkMaterialListOne;
    /**
     * The second list uses FrontCourtDayCheckDetailConcreteMarkMaterialListTwo, not the
     * ConcreteMarkMaterialListTwo type held by FrontCheckGradeDetailBean, so rows from the two
     * beans are not interchangeable.
     */
    private List<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo> concreteMarkMaterialListTwo;
    private String accountingNo;//：核算单编号
    private int accountingCategory;//：核算类别 1 砼强度
    private int accountingType;//：核算类型 1内部核算 2外部核算
    private String processOdd;
    private String currentStep;
    private String addTime;
    private String deptName;
    private  int deptId;
    private String deptAccountName;
    private int reviewState;
    private int state;
    /**
     * Unlike FrontCourtCheckBean, isRead has no initialiser here, though it still starts at the
     * int default of 0.
     */
    private int isRead;
    private int accountId;
    private String proCode;

    /**
     * reviewList is null if never filled, so an absent review history looks different to callers
     * from an empty one.
     */
    private List<PersonInfoBean.ProcessBean> reviewList;

    public String getDeptName() {
        return deptName;
    }

    public String getAccountingNo() {
        return accountingNo;
    }

    public String getAccountingDate() {
        return accountingDate;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getProCode() {
        return proCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getAccountingType() {
        return accountingType;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getState() {
        return state;
    }

    public int getReviewState() {
        return reviewState;
    }

    public int getAccountingCategory() {
        return accountingCategory;
    }

    public String getDeptAccountName() {
        return deptAccountName;
    }

    public List<ConcreteMarkMaterialListOne> getConcreteMarkMaterialListOne() {
        return concreteMarkMaterialListOne;
    }

    public List<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo> getConcreteMarkMaterialListTwo() {
        return concreteMarkMaterialListTwo;
    }

    public List<PersonInfoBean.ProcessBean> getReviewList() {
        return reviewList;
    }
}
