package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class ProfessionBean extends BaseObject {
    private List<Certification> certificationList;
    private int roleId;
    private String roleName;
    private boolean choiced;

    public List<Certification> getCertificationList() {
        return certificationList;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isChoiced() {
        return choiced;
    }

    public void setChoiced(boolean choiced) {
        this.choiced = choiced;
    }

    public static class Certification extends BaseObject {
        private String carNumber;
        private String certificateVailDate;
        private String imgBack;
        private String imgBackLocal;
        private String imgFront;
        private String imgFrontLocal;
        private String kname;
        private int kvalue;
        private String title;

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getCertificateVailDate() {
            return certificateVailDate;
        }

        public void setCertificateVailDate(String certificateVailDate) {
            this.certificateVailDate = certificateVailDate;
        }

        public String getImgBack() {
            return imgBack;
        }

        public void setImgBack(String imgBack) {
            this.imgBack = imgBack;
        }

        public String getImgBackLocal() {
            return imgBackLocal;
        }

        public void setImgBackLocal(String imgBackLocal) {
            this.imgBackLocal = imgBackLocal;
        }

        public String getImgFront() {
            return imgFront;
        }

        public void setImgFront(String imgFront) {
            this.imgFront = imgFront;
        }

        public String getImgFrontLocal() {
            return imgFrontLocal;
        }

        public void setImgFrontLocal(String imgFrontLocal) {
            this.imgFrontLocal = imgFrontLocal;
        }

        public String getKname() {
            return kname;
        }

        public void setKname(String kname) {
            this.kname = kname;
        }

        public int getKvalue() {
            return kvalue;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
