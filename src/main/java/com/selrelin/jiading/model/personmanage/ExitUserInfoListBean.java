/*
 * Wraps a list of exit rows, each carrying a person's identifiers, department, role names, contact
 * number, head image, two process identifiers and an exit status. The list and every row field are
 * exposed through plain getter/setter pairs with no validation or copying, so callers share the
 * same list instance they pass in. Rows are inner classes and therefore carry a reference to the
 * wrapper.
 */
package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;
import java.util.List;

public class ExitUserInfoListBean implements Serializable{
    /**
     * The field is named list but its accessors are getRows/setRows, so field-based mappers see
     * the key list while getter/setter-based tools see rows.
     */
    private List<RowBean> list;

    /**
     * Returns null until setRows is called.
     */
    public List<RowBean> getRows() {
        return list;
    }

    public void setRows(List<RowBean> list) {
        this.list = list;
    }

    /**
     * Being non-static, each RowBean is serialised together with its enclosing
     * ExitUserInfoListBean; this works because the outer class is Serializable too.
     */
    public class RowBean implements Serializable{
        private int accountId;
        private String deptName;
        /**
         * exitTime and exitAddTime are unparsed strings, and nothing here orders or compares them.
         */
        private String exitTime;
        private String realName;
        private String exitAddTime;
        private int userId;
        private String contactNumber;
        private String headImg;
        private String exitProcessOdd;
        private String processOdd;
        private String roleNames;
        /**
         * Int status defaults to 0 when never set.
         */
        private int exitStatus;

        public String getProcessOdd() {
            return processOdd;
        }

        public void setProcessOdd(String processOdd) {
            this.processOdd = processOdd;
        }

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getExitTime() {
            return exitTime;
        }

        public void setExitTime(String exitTime) {
            this.exitTime = exitTime;
        }

        public String getExitAddTime() {
            return exitAddTime;
        }

        public void setExitAddTime(String exitAddTime) {
            this.exitAddTime = exitAddTime;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getExitProcessOdd() {
            return exitProcessOdd;
        }

        public void setExitProcessOdd(String exitProcessOdd) {
            this.exitProcessOdd = exitProcessOdd;
        }

        public String getRoleNames() {
            return roleNames;
        }

        public void setRoleNames(String roleNames) {
            this.roleNames = roleNames;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getExitStatus() {
            return exitStatus;
        }

        public void setExitStatus(int exitStatus) {
            this.exitStatus = exitStatus;
        }
    }
}
