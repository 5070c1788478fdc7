package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class CertificateDetailBean extends BaseObject {
    private Certificate certificate;
    private List<PersonInfoBean.ProcessBean> reviewRecordList;

    public Certificate getCertificate() {
        return certificate;
    }

    public List<PersonInfoBean.ProcessBean> getReviewRecordList() {
        return reviewRecordList;
    }

    public static class Certificate extends BaseObject {
        private int userId;
        private String realName;
        private String roleName;
        private String deptName;
        private String certificateName;
        private String certificateCode;
        private String certificateVailDate;
        private List<String> certificateImgList;
        private String certificateImg;

        public int getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getCertificateVailDate() {
            return certificateVailDate;
        }

        public List<String> getCertificateImgList() {
            return certificateImgList;
        }

        public String getCertificateImg() {
            return certificateImg;
        }
    }
}
