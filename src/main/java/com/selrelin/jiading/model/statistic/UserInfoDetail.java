package com.selrelin.jiading.model.statistic;

import java.io.Serializable;

public class UserInfoDetail implements Serializable {
    private UserInfoDetailBean userInfoDetail;

    public UserInfoDetailBean getUserInfoDetail() {
        return userInfoDetail;
    }

    public static class UserInfoDetailBean implements Serializable {
        private String headImg;
        private String userCode;
        private String realName;
        private int sex;
        private int age;
        private String contactNumber;
        private String deptName;
        private String roleName;
        private String idCard;
        private String orgName;
        private String height;
        private String birthDate;
        private String nativePlace;
        private String birthPlace;
        private String politicalOutlook;
        private String maritalStatus;
        private String nationality;
        private String education;
        private String major;
        private String university;
        private String graduationTime;
        private String workTime;
        private String emergencyContact;
        private String emergencyContactPhone;
        private String approachTime;
        private String homeAddress;

        public String getHeadImg() {
            return headImg;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getRealName() {
            return realName;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getHeight() {
            return height;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getNativePlace() {
            return nativePlace;
        }

        public String getBirthPlace() {
            return birthPlace;
        }

        public String getPoliticalOutlook() {
            return politicalOutlook;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public String getNationality() {
            return nationality;
        }

        public String getEducation() {
            return education;
        }

        public String getMajor() {
            return major;
        }

        public String getUniversity() {
            return university;
        }

        public String getGraduationTime() {
            return graduationTime;
        }

        public String getWorkTime() {
            return workTime;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public String getEmergencyContactPhone() {
            return emergencyContactPhone;
        }

        public String getApproachTime() {
            return approachTime;
        }

        public String getHomeAddress() {
            return homeAddress;
        }
    }
}
