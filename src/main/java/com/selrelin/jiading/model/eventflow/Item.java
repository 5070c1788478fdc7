/*
 * Holds one step of a process flow chart as read from JSON by Gson. It carries codes linking the
 * step to its process and its neighbouring steps, who must handle it, and its status. It also
 * carries drawing data: size, centre, coordinates and a point list. Two derived values serve
 * display: getDoneTime turns a stored timestamp into a short form, and getPerson and
 * getShortPerson build a handler label from the account list or, failing that, the role text.
 */
package com.selrelin.jiading.model.eventflow;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {

    private String stepCode;  //环节ID

    private String stepName;
    private String processCode; //工程ID
    private String prevStep; //上个节点ID
    private String nextStep;//后续节点ID

    //执行人在Item中处理，不是最顶层节点 用于动态获取办理人/人员
    private String execRoles; // 该节点的办理人或角色名称
    private String execAccounts;    //该节点办理人账号
    private List<Account> execAccountList;  //该节点办理人账号列表
    /**
     * Gson reads this from either "status" or "currentState". If neither key appears, the
     * initializer keeps -1, which tells an absent status apart from a real 0.
     */
    @SerializedName(alternate = "currentState", value = "status")
    private int status = -1;  //环节状态，完成/正在做/未开始
    private String isDone;


    private int stepType;
    private int width;
    private int height;

    private int centerX;
    private int centerY;


    /**
     * Filled from "stepId", or from "sortNum" as an alternate key.
     */
    @SerializedName(alternate = "sortNum", value = "stepId")
    private int stepId;
    private List<Value> points;

    /**
     * A 19-character value in the yyyy-MM-dd HH:mm:ss shape becomes yy/MM/dd HH:mm: dashes become
     * slashes, then characters 2 to 15 are kept, dropping the century digits and the seconds. An
     * empty or null value gives a fixed placeholder in the same short shape. Any other length is
     * returned untouched.
     */
    public String getDoneTime() {
        if (TextUtils.isEmpty(doneTime)) {
            return "99/12/31 23:59";
        } else if (doneTime.length() == 19) {
            return doneTime.replaceAll("-", "/").substring(2, 16);
        } else {
            return doneTime;
        }

    }

    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
    }

    private String doneTime;
    public String getExecRoles() {
        return execRoles;
    }

    public void setExecRoles(String execRoles) {
        this.execRoles = execRoles;
    }

    public String getExecAccounts() {
        return execAccounts;
    }

    public void setExecAccounts(String execAccounts) {
        this.execAccounts = execAccounts;
    }

    public List<Account> getExecAccountList() {
        return execAccountList;
    }

    public void setExecAccountList(List<Account> execAccountList) {
        this.execAccountList = execAccountList;
    }


    public boolean isBackLine() {
        return isBackLine;
    }

    public void setBackLine(boolean backLine) {
        isBackLine = backLine;
    }

    private boolean isBackLine;	//是否是驳回箭头


    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }








    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getStepType() {
        return stepType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public int getStatus() {

        return status;
    }


    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public String getStepCode() {
        return stepCode;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }


    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getPrevStep() {
        return prevStep;
    }

    public void setPrevStep(String prevStep) {
        this.prevStep = prevStep;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }


    /**
     * id, xvalue and yvalue are plain holders kept apart from centerX and centerY; nothing here
     * derives one from the other.
     */
    private int id;
    private int xvalue;
    private int yvalue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getXvalue() {
        return xvalue;
    }

    public void setXvalue(int xvalue) {
        this.xvalue = xvalue;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public int getYvalue() {
        return yvalue;
    }

    public void setYvalue(int yvalue) {
        this.yvalue = yvalue;
    }

    public List<Value> getPoints() {
        return points;
    }

    public void setPoints(List<Value> points) {
        this.points = points;
    }

    /**
     * With no accounts, this falls back to the role text, or to "无" when that is empty too.
     * Otherwise each account becomes "realName(roleName)," and the final comma is cut off. For
     * example, account A with role R and account B with role S give "A(R),B(S)".
     */
    public String getPerson() {
        if (execAccountList == null || execAccountList.size() == 0) {
            if (TextUtils.isEmpty(execRoles)) {
                return "无";
            } else {
                return execRoles;
            }
        }
        String lineManageId = "";
        for (Account account : execAccountList) {
            lineManageId += (account.getRealName() + "(" + account.getRoleName() + "),");

        }
        return lineManageId.substring(0, lineManageId.length() - 1);
    }

    /**
     * Keeps at most the first 12 characters of getPerson. A 15-character label comes back as its
     * first 12; anything shorter is returned unchanged.
     */
    public String getShortPerson() {
        String person = getPerson();
        if (person.length() >= 12) {
            person = person.substring(0, 12);
        }
        return person;
    }

}
