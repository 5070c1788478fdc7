/*
 * Holds two lists of certificate entries, one of maintenance records and one of user certificates,
 * whose row types share most fields. Only getters are declared here, so every field keeps its Java
 * default (null for lists and strings, 0 for ints) unless something outside these methods, such as
 * reflection, writes it. The row types are inner classes, so constructing one directly needs an
 * enclosing CertificateBean instance.
 */
package com.selrelin.jiading.model.personmanage;

import java.util.List;

public class CertificateBean {
    /**
     * Null rather than empty until populated, so callers iterating it should check for null first.
     */
    private List<MaintenanceRecord> maintenanceRecordList;
    private List<UserCertificate> userCertificateList;

    public List<MaintenanceRecord> getMaintenanceRecordList() {
        return maintenanceRecordList;
    }

    public List<UserCertificate> getUserCertificateList() {
        return userCertificateList;
    }

    /**
     * Non-static inner class, so new instances require an outer CertificateBean, as in outer.new
     * MaintenanceRecord(). Compared with UserCertificate it adds updateTime and isPass.
     */
    public class MaintenanceRecord{
        private String certificateCode;
        /**
         * Dates are kept as raw strings, and no parsing or format checking happens here.
         */
        private String certificateGetDate;
        private String certificateName;
        private String certificateVailDate;
        private String deptId;
        private String deptName;
        private String headImg;
        /**
         * Ints default to 0 when absent, so a 0 here cannot be told apart from a missing value.
         */
        private int id;
        private String updateTime;
        private String processOdd;
        private String realName;
        private String roleName;
        /**
         * state and isPass are plain ints, and their meanings are not encoded in this class.
         */
        private int state;
        private int isPass;
        private String userCode;
        private int userId;

        public String getDeptName() {
            return deptName;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getCertificateGetDate() {
            return certificateGetDate;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getDeptId() {
            return deptId;
        }

        public String getProcessOdd() {
            return processOdd;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public int getUserId() {
            return userId;
        }

        public int getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public int getIsPass() {
            return isPass;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getCertificateVailDate() {
            return certificateVailDate;
        }
    }
    /**
     * Same fields as MaintenanceRecord minus updateTime and isPass; the two classes share no
     * common supertype, so code handling both must treat them separately.
     */
    public class UserCertificate{
        private String certificateCode;
        private String certificateGetDate;
        private String certificateName;
        private String certificateVailDate;
        private String deptId;
        private String deptName;
        private String headImg;
        private int id;
        private String processOdd;
        private String realName;
        private String roleName;
        private int state;
        private String userCode;
        private int userId;

        public String getDeptName() {
            return deptName;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getCertificateGetDate() {
            return certificateGetDate;
        }

        public String getDeptId() {
            return deptId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getProcessOdd() {
            return processOdd;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public int getUserId() {
            return userId;
        }

        public int getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getCertificateVailDate() {
            return certificateVailDate;
        }
    }
}
