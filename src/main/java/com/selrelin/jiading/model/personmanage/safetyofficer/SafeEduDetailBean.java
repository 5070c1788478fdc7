package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class SafeEduDetailBean extends BaseObject {
    private String educationAddress;
    private String educationContent;
    private String educationEndTime;
    private String educationName;
    private String educationStartTime;
    private List<ManageList> managerList;
    private String orgName;
    private List<String> photoList;
    private String realName;
    private List<String> signList;
    private List<String> videoList;
    private List<WorkList> workerList;

    public String getEducationAddress() {
        return educationAddress;
    }

    public String getEducationContent() {
        return educationContent;
    }

    public String getEducationEndTime() {
        return educationEndTime;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getEducationStartTime() {
        return educationStartTime;
    }

    public List<ManageList> getManagerList() {
        return managerList;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public String getRealName() {
        return realName;
    }

    public List<String> getSignList() {
        return signList;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    public List<WorkList> getWorkerList() {
        return workerList;
    }

    public static class ManageList extends BaseObject {
        private String address;
        private String headImg;
        private String identifyImg;
        private String realName;
        private String roleName;
        private String updateTime;

        public String getAddress() {
            return address;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIdentifyImg() {
            return identifyImg;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }

    public static class WorkList extends BaseObject {
        private String address;
        private String educationUserId;
        private String headImg;
        private String identifyImg;
        private int isQualified;
        private String realName;
        private String roleName;
        private String updateTime;

        public String getAddress() {
            return address;
        }

        public String getEducationUserId() {
            return educationUserId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIdentifyImg() {
            return identifyImg;
        }

        public int getIsQualified() {
            return isQualified;
        }

        public String getRealName() {
            return realName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
