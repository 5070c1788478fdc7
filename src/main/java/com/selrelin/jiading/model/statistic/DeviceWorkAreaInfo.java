package com.selrelin.jiading.model.statistic;

import java.io.Serializable;
import java.util.List;

public class DeviceWorkAreaInfo implements Serializable {
    private String parentName;
    private int equipmentNum;
    private boolean childShow;
    private List<DeviceDeptInfo> list;

    public String getParentName() {
        return parentName;
    }

    public int getEquipmentNum() {
        return equipmentNum;
    }

    public boolean isChildShow() {
        return childShow;
    }

    public void setChildShow(boolean childShow) {
        this.childShow = childShow;
    }

    public List<DeviceDeptInfo> getList() {
        return list;
    }

    public static class DeviceDeptInfo implements Serializable {
        private String name;
        private int childEquipmentNum;
        private List<DeviceInfo> list;

        public String getName() {
            return name;
        }

        public int getChildEquipmentNum() {
            return childEquipmentNum;
        }

        public List<DeviceInfo> getList() {
            return list;
        }
    }

    public static class DeviceInfo implements Serializable {
        private int deviceId;
        private String deviceName;
        private String deviceCode;
        private String deviceTypeName;
        private String deptName;
        private String deviceImg;
        private int online;
        private int type;

        public int getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getDeviceImg() {
            return deviceImg;
        }

        public int getOnline() {
            return online;
        }

        public int getType() {
            return type;
        }
    }
}
