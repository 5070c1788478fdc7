/*
 * Holds the details picked for a safety check report: place, reporting unit name and code, checker
 * name and a tag string. All five are set at once through the single five-argument constructor.
 */
package com.selrelin.jiading.model.event;

public class SafeManageBean {
    //上报地点
    public String checkPos;
    //上报单位名称
    public String deptName;
    //上报单位code
    public String deptCode;
    //检查人名称
    public String personName;

    //紧急预警选择检查人
    public String strTag;

    public String
    getStrTag() {
        return strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    /**
     * Arguments are assigned in parameter order, so swapping two strings at a call site compiles
     * but fills the wrong fields. There is no no-argument constructor, and the public fields can
     * also be written directly.
     */
    public SafeManageBean(String checkPos, String deptName, String deptCode, String personName, String strTag) {
        this.checkPos = checkPos;
        this.deptName = deptName;
        this.deptCode = deptCode;
        this.personName = personName;
        this.strTag = strTag;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getCheckPos() {
        return checkPos;
    }

    public void setCheckPos(String checkPos) {
        this.checkPos = checkPos;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
