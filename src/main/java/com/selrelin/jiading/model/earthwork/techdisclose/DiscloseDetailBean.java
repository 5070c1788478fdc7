/*
 * Holds the full detail of one disclosure record: text fields such as address, type, content and
 * times, plus seven typed lists for type codes, processes, departments, accounts, engineering
 * items, files and templates. Every member is a public field with a plain getter and setter, so
 * reads and writes through either path reach the same value, and nothing is derived or checked.
 * Some data appears twice, once as a string and once as a list.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.util.List;

/**
 * "id": "1354368992790528", //交底ID
 * "address": "地址", //具体交底地址
 * "content":"交底内容",
 * "type": "1", //交底类型
 * "beginTime": "", //交底开始时间，时间戳
 * "endTime": "", //交底结束时间，时间戳
 * "processList": [], //交底工序集合
 * "deptList": [], //交底部门集合
 * "accountIds": [], //交底人员集合
 * "engineeringList": [], //交底工程集合
 * "filePathList": []//交底文件集合
 */
public class DiscloseDetailBean {
    public String address;
    /**
     * Kept as a string, so comparisons against type values must use equals rather than ==, which
     * compares references.
     */
    public String type;
    public String content;
    public String id;
    /**
     * A string like the begin and end times. Converting it to a date is left to the caller.
     */
    public String addTime;
    /**
     * A single string held alongside deptList. The two are set separately, and nothing here keeps
     * them consistent.
     */
    public String deptIds;
    /**
     * Begin and end are both strings, so working out a duration means parsing each to a number and
     * subtracting.
     */
    public String beginTime;
    public String endTime;
    /**
     * A count kept as a string. It must be parsed before adding to it or comparing it with other
     * counts.
     */
    public String hasSignCount;
    public String clarificationName;
    public String technologAccountRole;
    public String technologAccountName;
    public String processCode;
    /**
     * A string form kept next to processList, and engineeringCodeList is likewise kept next to
     * engineeringList. Each setter updates only the field it names, so changing one form leaves
     * the other as it was.
     */
    public String processCodeList;
    public String engineeringCodeList;
    /**
     * One file string, separate from filePathList. Nothing here relates the two.
     */
    public String file;
    public String submitAddress;
    public String level;
    /**
     * The list fields start null until set, so callers must handle a null list as well as an empty
     * one.
     */
    public List<DisClsoeTypeCodeListBean> typeCodeList;
    public List<DisCloseDetailProcessListBean> processList;
    public List<DisCloseDeptListBean> deptList;
    /**
     * Holds DisCloseDetailAccountBean elements, not plain values.
     */
    public List<DisCloseDetailAccountBean> accountIds;
    public List<DisCloseEngineeringListBean> engineeringList;
    public List<DisCloseFilePathListBean> filePathList;
    public List<DisCloseTempLateListBean> templateList;

    /**
     * Stored apart from address. The two are independent strings.
     */
    public String getSubmitAddress() {
        return submitAddress;
    }

    public void setSubmitAddress(String submitAddress) {
        this.submitAddress = submitAddress;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     * Every list getter here works the same way.
     */
    public List<DisCloseTempLateListBean> getTemplateList() {
        return templateList;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setTemplateList(List<DisCloseTempLateListBean> templateList) {
        this.templateList = templateList;
    }

    public List<DisClsoeTypeCodeListBean> getTypeCodeList() {
        return typeCodeList;
    }

    public void setTypeCodeList(List<DisClsoeTypeCodeListBean> typeCodeList) {
        this.typeCodeList = typeCodeList;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getClarificationName() {
        return clarificationName;
    }

    public void setClarificationName(String clarificationName) {
        this.clarificationName = clarificationName;
    }

    public String getTechnologAccountRole() {
        return technologAccountRole;
    }

    public void setTechnologAccountRole(String technologAccountRole) {
        this.technologAccountRole = technologAccountRole;
    }

    public String getTechnologAccountName() {
        return technologAccountName;
    }

    public void setTechnologAccountName(String technologAccountName) {
        this.technologAccountName = technologAccountName;
    }

    public List<DisCloseFilePathListBean> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<DisCloseFilePathListBean> filePathList) {
        this.filePathList = filePathList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHasSignCount() {
        return hasSignCount;
    }

    public void setHasSignCount(String hasSignCount) {
        this.hasSignCount = hasSignCount;
    }

    public String getProcessCodeList() {
        return processCodeList;
    }

    public void setProcessCodeList(String processCodeList) {
        this.processCodeList = processCodeList;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getEngineeringCodeList() {
        return engineeringCodeList;
    }

    public void setEngineeringCodeList(String engineeringCodeList) {
        this.engineeringCodeList = engineeringCodeList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(String deptIds) {
        this.deptIds = deptIds;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<DisCloseDetailProcessListBean> getProcessList() {
        return processList;
    }

    public void setProcessList(List<DisCloseDetailProcessListBean> processList) {
        this.processList = processList;
    }

    public List<DisCloseDeptListBean> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<DisCloseDeptListBean> deptList) {
        this.deptList = deptList;
    }

    public List<DisCloseDetailAccountBean> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<DisCloseDetailAccountBean> accountIds) {
        this.accountIds = accountIds;
    }

    public List<DisCloseEngineeringListBean> getEngineeringList() {
        return engineeringList;
    }

    public void setEngineeringList(List<DisCloseEngineeringListBean> engineeringList) {
        this.engineeringList = engineeringList;
    }

}
