package com.selrelin.jiading.model.statistic;

import java.io.Serializable;
import java.util.List;

public class DeviceThridBean implements Serializable {
    private DeviceArchivesBean deviceArchives;
    private List<String> devicePicture;
    private List<String> certificatePicture;
    private List<DeviceProjectExperienceBean> deviceProjectExperience;

    public DeviceArchivesBean getDeviceArchives() {
        return deviceArchives;
    }

    public List<String> getDevicePicture() {
        return devicePicture;
    }

    public List<String> getCertificatePicture() {
        return certificatePicture;
    }

    public List<DeviceProjectExperienceBean> getDeviceProjectExperience() {
        return deviceProjectExperience;
    }

    public static class DeviceArchivesBean implements Serializable {
        private String deviceIcon;
        private String deviceCode;
        private String deviceTypeName;
        private String model;
        private String outFactoryTime;
        private String orgName;
        private String producerCompanyName;
        private String brand;
        private String carNum;
        private String outFactoryNumber;
        private String capacity;
        private String engineNumber;
        private String entryDate;

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public String getModel() {
            return model;
        }

        public String getOutFactoryTime() {
            return outFactoryTime;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getProducerCompanyName() {
            return producerCompanyName;
        }

        public String getBrand() {
            return brand;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getOutFactoryNumber() {
            return outFactoryNumber;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getEngineNumber() {
            return engineNumber;
        }

        public String getEntryDate() {
            return entryDate;
        }
    }

    public static class DeviceProjectExperienceBean implements Serializable {
        private String beginTime;
        private String endTime;
        private String orgName;
        private String proName;

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getProName() {
            return proName;
        }
    }
}
