/*
 * Wraps a list of person rows with department, role names, account and real name, head image,
 * audit state, entry and add times as strings, and a process identifier. Getters and setters pass
 * references through unchanged, and the row type is an inner class tied to the wrapper.
 */
package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;
import java.util.List;

public class PeopleListBean implements Serializable{

    /**
     * The field list is exposed as the rows property, so the key a mapper uses depends on whether
     * it reads fields or getters and setters.
     */
    private List<RowBean> list;

    public List<RowBean> getRows() {
        return list;
    }

    public void setRows(List<RowBean> list) {
        this.list = list;
    }

    /**
     * As an inner Serializable class, each row is serialised with its enclosing PeopleListBean;
     * the outer class implements Serializable, so this succeeds.
     */
    public class RowBean implements Serializable{
        private String deptName;
        private String roleNames;
        private int userId;
        /**
         * auditState is an int defaulting to 0, and no meaning is attached to its values here.
         */
        private int auditState;
        private String enterTime;
        private String addTime;
        /**
         * account (a string) and accountId (an int) are separate fields with no link enforced
         * between them.
         */
        private String account;
        private String realName;
        private String headImg;
        private int accountId;
        private String processOdd;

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

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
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

        public int getAuditState() {
            return auditState;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getEnterTime() {
            return enterTime;
        }

        public void setEnterTime(String enterTime) {
            this.enterTime = enterTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getProcessOdd() {
            return processOdd;
        }

        public void setProcessOdd(String processOdd) {
            this.processOdd = processOdd;
        }
    }
}
