package com.selrelin.jiading.model.statistic;

import java.io.Serializable;
import java.util.List;

public class UserInfoExtend implements Serializable {
    private UserIdCardInfoBean userIdCardInfo;
    private List<UserBankCardInfoBean> userBankCardInfo;
    private List<UserCertificateBean> userCertificate;
    private List<UserWorkExperienceBean> userWorkExperience;
    private List<UserProjectExperienceBean> userProjectExperience;

    public UserIdCardInfoBean getUserIdCardInfo() {
        return userIdCardInfo;
    }

    public List<UserBankCardInfoBean> getUserBankCardInfo() {
        return userBankCardInfo;
    }

    public List<UserCertificateBean> getUserCertificate() {
        return userCertificate;
    }

    public List<UserWorkExperienceBean> getUserWorkExperience() {
        return userWorkExperience;
    }

    public List<UserProjectExperienceBean> getUserProjectExperience() {
        return userProjectExperience;
    }

    public static class UserIdCardInfoBean implements Serializable {
        private String idCard;
        private String idCardValidityTime;
        private String idCardFrontImg;
        private String idCardBackImg;

        public String getIdCard() {
            return idCard;
        }

        public String getIdCardValidityTime() {
            return idCardValidityTime;
        }

        public String getIdCardFrontImg() {
            return idCardFrontImg;
        }

        public String getIdCardBackImg() {
            return idCardBackImg;
        }
    }

    public static class UserBankCardInfoBean implements Serializable {
        private String cardType;
        private String bankName;
        private String bankAccountCode;
        private String validityTime;

        public String getCardType() {
            return cardType;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccountCode() {
            return bankAccountCode;
        }

        public String getValidityTime() {
            return validityTime;
        }
    }

    public static class UserCertificateBean implements Serializable {
        private String certificateCate;
        private String certificateCode;
        private String certificateVailDate;
        private String certificateImg;

        public String getCertificateCate() {
            return certificateCate;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getCertificateVailDate() {
            return certificateVailDate;
        }

        public String getCertificateImg() {
            return certificateImg;
        }
    }

    public static class UserWorkExperienceBean implements Serializable {
        private String beginTime;
        private String endTime;
        private String workOrgName;
        private String workPosition;

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getWorkOrgName() {
            return workOrgName;
        }

        public String getWorkPosition() {
            return workPosition;
        }
    }

    public static class UserProjectExperienceBean implements Serializable {
        private String beginTime;
        private String endTime;
        private String projectName;
        private String orgName;
        private String positionName;

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPositionName() {
            return positionName;
        }
    }
}
