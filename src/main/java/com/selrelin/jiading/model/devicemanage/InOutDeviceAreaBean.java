package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class InOutDeviceAreaBean implements Serializable {
    private String name;
    private int mechanicalCount;
    private List<DeviceInOutBean> mechanicalInfoList;
    private List<ChildDeptListBean> childDeptList;

    public String getName() {
        return name;
    }

    public int getMechanicalCount() {
        return mechanicalCount;
    }

    public List<DeviceInOutBean> getMechanicalInfoList() {
        return mechanicalInfoList;
    }

    public List<ChildDeptListBean> getChildDeptList() {
        return childDeptList;
    }

    public static class ChildDeptListBean implements Serializable {
        private String name;
        private List<DeviceInOutBean> mechanicalInfoList;

        public String getName() {
            return name;
        }

        public List<DeviceInOutBean> getMechanicalInfoList() {
            return mechanicalInfoList;
        }
    }
}
