/*
 * Holds a list of inspection notice rows, each with an inspection id, status, user count, two
 * organisation names, a person's name and role, timestamps as strings and a process identifier.
 * Access is through plain getters and setters that store and return references unchanged.
 */
package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;
import java.util.List;

public class InspectionNoticeListBean implements Serializable {

    /**
     * Exposed as rows through getRows/setRows although the field is named list, so the serialised
     * key depends on whether a tool reads fields or properties.
     */
    private List<InspectionNotice> list;

    public List<InspectionNotice> getRows() {
        return list;
    }

    public void setRows(List<InspectionNotice> list) {
        this.list = list;
    }

    /**
     * Non-static and Serializable, so serialising a notice also writes its enclosing
     * InspectionNoticeListBean, which is itself Serializable.
     */
    public class InspectionNotice implements Serializable {

        /**
         * Both addTime and inspectionDate are raw strings with no format enforced here.
         */
        private String addTime;
        private String inspectionDate;
        /**
         * Ints start at 0, so an unset inspectionId or userCount reads as 0.
         */
        private int inspectionId;
        private int inspectionStatus;
        private String orgNickName;
        private String processOdd;
        private String realName;
        private String roleName;
        private int userCount;
        /**
         * orgName and orgNickName are independent fields, and neither is derived from the other.
         */
        private String orgName;


        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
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

        public String getProcessOdd() {
            return processOdd;
        }

        public void setProcessOdd(String processOdd) {
            this.processOdd = processOdd;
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
    }
}
