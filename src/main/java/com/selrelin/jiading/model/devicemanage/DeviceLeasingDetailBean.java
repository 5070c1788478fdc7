package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class DeviceLeasingDetailBean implements Serializable {
    private int id;
    private String addTime;
    private List<BindingListBean> bindingList;
    private int bindingNum;
    private String callSign;
    private List<DetailListBean> detailList;
    private String leaseNum;
    private String realName;
    private String reason;
    private int totalMechanicalNum;

    public int getId() {
        return id;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<BindingListBean> getBindingList() {
        return bindingList;
    }

    public int getBindingNum() {
        return bindingNum;
    }

    public String getCallSign() {
        return callSign;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public String getLeaseNum() {
        return leaseNum;
    }

    public String getRealName() {
        return realName;
    }

    public String getReason() {
        return reason;
    }

    public int getTotalMechanicalNum() {
        return totalMechanicalNum;
    }

    public static class BindingListBean implements Serializable {
        private String deptName;
        private String mechanicalCode;
        private String mechanicalImage;
        private String mechanicalName;
        private String processOdd;
        private String typeName;

        public String getDeptName() {
            return deptName;
        }

        public String getMechanicalCode() {
            return mechanicalCode;
        }

        public String getMechanicalImage() {
            return mechanicalImage;
        }

        public String getMechanicalName() {
            return mechanicalName;
        }

        public String getProcessOdd() {
            return processOdd;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    public static class DetailListBean implements Serializable {
        private String joinDate;
        private String mechanicalName;
        private int mechanicalNum;
        private String model;
        private String outDate;
        private String typeName;

        public String getJoinDate() {
            return joinDate;
        }

        public String getMechanicalName() {
            return mechanicalName;
        }

        public int getMechanicalNum() {
            return mechanicalNum;
        }

        public String getModel() {
            return model;
        }

        public String getOutDate() {
            return outDate;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
