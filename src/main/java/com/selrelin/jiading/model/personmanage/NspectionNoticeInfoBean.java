/*
 * Detail record for one inspection notice, with scalar fields for ids, names, content, dates and
 * counts, plus two nested lists: status/userCount pairs and process entries typed as
 * PersonInfoBean.ProcessBean. Every property is a plain getter/setter pair that stores references
 * as given, so lists set here are shared with the caller. Its scalar fields overlap those of
 * InspectionNoticeListBean.InspectionNotice, adding orgId and inspectionContent, but the two
 * classes are unrelated types.
 */
package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;
import java.util.List;

public class NspectionNoticeInfoBean implements Serializable{

    private int orgId;
    private String realName;
    private String inspectionContent;
    private String orgName;
    private String addTime;
    private String roleName;
    private String orgNickName;
    private String inspectionDate;
    private int inspectionId;
    /**
     * This top-level userCount is stored separately from the counts inside inspectionUser, and
     * nothing here keeps them consistent.
     */
    private int userCount;
    private int inspectionStatus;
    /**
     * Null until set; each entry pairs a status code with a userCount.
     */
    private List<InspectionUserBean> inspectionUser;
    /**
     * The element type is the nested ProcessBean of PersonInfoBean, so this class depends on that
     * type.
     */
    private List<PersonInfoBean.ProcessBean> processList;

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public List<InspectionUserBean> getInspectionUser() {
        return inspectionUser;
    }

    public void setInspectionUser(List<InspectionUserBean> inspectionUser) {
        this.inspectionUser = inspectionUser;
    }

    public List<PersonInfoBean.ProcessBean> getProcessList() {
        return processList;
    }

    public void setProcessList(List<PersonInfoBean.ProcessBean> processList) {
        this.processList = processList;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getInspectionContent() {
        return inspectionContent;
    }

    public void setInspectionContent(String inspectionContent) {
        this.inspectionContent = inspectionContent;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getOrgNickName() {
        return orgNickName;
    }

    public void setOrgNickName(String orgNickName) {
        this.orgNickName = orgNickName;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public int getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(int inspectionId) {
        this.inspectionId = inspectionId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getInspectionStatus() {
        return inspectionStatus;
    }

    public void setInspectionStatus(int inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    /**
     * Non-static inner class, so serialising an entry also writes the enclosing
     * NspectionNoticeInfoBean, and creating one needs an outer instance.
     */
    public class InspectionUserBean implements Serializable {

        /**
         * status and userCount both default to 0, so an entry that was never set reads as status 0
         * with zero users.
         */
        private int status;
        private int userCount;

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
