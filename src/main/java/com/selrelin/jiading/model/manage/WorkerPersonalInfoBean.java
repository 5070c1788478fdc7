package com.selrelin.jiading.model.manage;

import java.io.Serializable;
import java.util.List;

public class WorkerPersonalInfoBean implements Serializable {
    private String workerNumber;
    private int accountId;
    private String realName;
    private String sex;
    private String birthDate;
    private int age;
    private String contactNumber;
    private String orgName;
    private String deptName;
    private String roleName;
    private String enterTime;
    private String residentialAddress;
    private String headImg;
    private String idCard;
    private String idCardValidityTime;
    private List<QualificationCertificate> qualificationCertificateList;
    private List<BankInfoList> bankInfoList;
    private ContractInfo contractInfo;
    private List<SafetyInfoBean> safetyInfo;
    private List<DisCloseInfo> disCloseInfo;

    public String getWorkerNumber() {
        return workerNumber;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getAge() {
        return age;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getResidentialAddress() {
        return residentialAddress;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardValidityTime() {
        return idCardValidityTime;
    }

    public List<QualificationCertificate> getQualificationCertificateList() {
        return qualificationCertificateList;
    }

    public List<BankInfoList> getBankInfoList() {
        return bankInfoList;
    }

    public ContractInfo getContractInfo() {
        return contractInfo;
    }

    public List<SafetyInfoBean> getSafetyInfo() {
        return safetyInfo;
    }

    public List<DisCloseInfo> getDisCloseInfo() {
        return disCloseInfo;
    }

    public static class QualificationCertificate implements Serializable {
        private String certificateName;
        private String certificateCode;
        private String certificateVailDate;
        private List<String> imgInfo;

        public String getCertificateName() {
            return certificateName;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getCertificateVailDate() {
            return certificateVailDate;
        }

        public List<String> getImgInfo() {
            return imgInfo;
        }
    }

    public static class BankInfoList implements Serializable {
        private String bankName;
        private String bankAccountCode;
        private String idCardFrontImg;
        private String idCardBackImg;

        public String getBankName() {
            return bankName;
        }

        public String getBankAccountCode() {
            return bankAccountCode;
        }

        public String getIdCardFrontImg() {
            return idCardFrontImg;
        }

        public String getIdCardBackImg() {
            return idCardBackImg;
        }
    }

    public static class ContractInfo implements Serializable {
        private String contractDate;
        private String roleInfo;
        private String addTime;

        public String getContractDate() {
            return contractDate;
        }

        public String getRoleInfo() {
            return roleInfo;
        }

        public String getAddTime() {
            return addTime;
        }
    }

    public static class SafetyInfoBean implements Serializable {
        private String completeTime;
        private String grades;
        private String roleInfo;
        private String identifyTime;
        private String signatureTableUrl;

        public String getCompleteTime() {
            return completeTime;
        }

        public String getGrades() {
            return grades;
        }

        public String getRoleInfo() {
            return roleInfo;
        }

        public String getIdentifyTime() {
            return identifyTime;
        }

        public String getSignatureTableUrl() {
            return signatureTableUrl;
        }
    }

    public static class DisCloseInfo implements Serializable {
        private String discloseTime;
        private String content;
        private String realName;
        private String updateTime;
        private List<String> signIn;

        public String getDiscloseTime() {
            return discloseTime;
        }

        public String getContent() {
            return content;
        }

        public String getRealName() {
            return realName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public List<String> getSignIn() {
            return signIn;
        }
    }
}
