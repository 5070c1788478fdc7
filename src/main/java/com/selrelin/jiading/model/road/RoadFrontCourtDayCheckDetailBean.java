/*
 * Read-only detail of a daily front court check record: department, accounting number and date,
 * creation time, project code, account name, type and category codes, read flag, step and progress
 * references, filler id, state and review state, plus two lists of concrete mark material rows and
 * the reviewer list. Every field has only a getter, so values come in solely by reflective filling
 * such as JSON deserialization, and each list getter returns the stored reference, or null if none
 * was filled.
 */
package com.selrelin.jiading.model.road;

import com.selrelin.jiading.model.materials.ConcreteMarkMaterialListOne;
import com.selrelin.jiading.model.materials.FrontCourtDayCheckDetailConcreteMarkMaterialListTwo;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;

import java.util.List;

public class RoadFrontCourtDayCheckDetailBean {

    private String deptName;
    private String accountingNo;//工单编号
    private String accountingDate;//核算日期
    private String addTime;//添加时间
    private String proCode;//编号
    private String accountName;//工程名称
    /**
     * Numeric codes whose meanings are not mapped anywhere in this class, so callers must
     * interpret them.
     */
    private int accountingType;
    private int isRead;
    private int deptId;//部门ID
    private String currentStep;//当前节点
    private String processOdd;//进度单号
    private int accountId;//填单人ID
    private int state;//状态
    private int reviewState;
    private int accountingCategory;
    private String deptAccountName;
    /**
     * The two material lists use different element types, and the second uses a type specific to
     * this day check detail.
     */
    private List<ConcreteMarkMaterialListOne> concreteMarkMaterialListOne;
    private List<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo> concreteMarkMaterialListTwo;
    /**
     * Same element type as the review list in RoadDistanceConfirmDetail, so code that handles
     * reviewers can accept either one.
     */
    private List<PersonInfoBean.ProcessBean> reviewList;// 審核人信息列表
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
