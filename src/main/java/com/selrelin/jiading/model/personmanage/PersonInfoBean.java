package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class PersonInfoBean extends BaseObject {
    private String account;
    private int age;
    private String birthDate;
    private String contactNumber;
    private String enterTime;
    private String faceFeatureValue;
    private String headImg;
    private String headImgLocal;
    private String homeAddress;
    private String idCard;
    private String idCardBackImg;
    private String idCardBackImgLocal;
    private String idCardFrontImg;
    private String idCardFrontImgLocal;
    private String idCardValidityTime;
    private String nationality;
    private List<ProcessBean> processList;
    private String realName;
    private List<Integer> roleList;
    private String roleName;
    private int sex;
    private List<UserCertificationBean> userCertificationList;
    private int userId;

    public String getAccount() {
        return account;
    }

    public int getAge() {
        return age;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getFaceFeatureValue() {
        return faceFeatureValue;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHeadImgLocal() {
        return headImgLocal;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public String getIdCardBackImgLocal() {
        return idCardBackImgLocal;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public String getIdCardFrontImgLocal() {
        return idCardFrontImgLocal;
    }

    public String getIdCardValidityTime() {
        return idCardValidityTime;
    }

    public String getNationality() {
        return nationality;
    }

    public List<ProcessBean> getProcessList() {
        return processList;
    }

    public String getRealName() {
        return realName;
    }

    public List<Integer> getRoleList() {
        return roleList;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getSex() {
        return sex;
    }

    public List<UserCertificationBean> getUserCertificationList() {
        return userCertificationList;
    }

    public int getUserId() {
        return userId;
    }

    public static class ExecAccountBean extends BaseObject {
        private String addTime;
        private int isRead;
        private List<OpinionList> opinionList;
        private String realNames;
        private String remark;
        private int reviewState;
        private String roleName;
        private String signature;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public List<OpinionList> getOpinionList() {
            return opinionList;
        }

        public String getRealNames() {
            return realNames;
        }

        public void setRealNames(String realNames) {
            this.realNames = realNames;
        }

        public String getRemark() {
            return remark;
        }

        public int getReviewState() {
            return reviewState;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getSignature() {
            return signature;
        }
    }

    public static class OpinionList extends BaseObject {
        private String addTime;
        private String realName;
        private String roleName;

        public String getAddTime() {
            return addTime;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }
    }

    public static class OwnerList extends BaseObject {
        private String realName;
        private String roleName;
        private String timeDiff;

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getTimeDiff() {
            return timeDiff;
        }
    }

    public static class ProcessBean extends BaseObject {
        private List<ExecAccountBean> execAccountList;
        private List<OwnerList> ownerList;
        private String stepName;

        public List<ExecAccountBean> getExecAccountList() {
            return execAccountList;
        }

        public List<OwnerList> getOwnerList() {
            return ownerList;
        }

        public String getStepName() {
            return stepName;
        }
    }

    public static class UserCertificationBean extends BaseObject {
        private String certificateCode;
        private String certificateImg;
        private String certificateName;
        private String certificateVailDate;
        private List<String> imgList;

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getCertificateImg() {
            return certificateImg;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public String getCertificateVailDate() {
            return certificateVailDate;
        }

        public List<String> getImgList() {
            return imgList;
        }
    }
}
