/*
 * Groups the details of one process: a list of devices, a list of people and a list of parameters,
 * each row typed by its own inner class, plus a reason string. Only getters exist, on the outer
 * class and on all three inner classes, so no method here can put values in. Whatever is not
 * filled by other means reads null for lists and strings and 0 for numbers.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

public class TunnelProcessDetailsBean {

    private List<DeviceList> deviceList;
    private List<PeopleList> peopleList;
    private List<ParamsList> paramsList;

    private String reason;

    public String getReason() {
        return reason;
    }

    public List<DeviceList> getDeviceList() {
        return deviceList;
    }

    public List<PeopleList> getPeopleList() {
        return peopleList;
    }

    public List<ParamsList> getParamsList() {
        return paramsList;
    }

    /**
     * A non-static inner class, so each PeopleList instance belongs to an enclosing
     * TunnelProcessDetailsBean and is created through one, as outer.new PeopleList(). The same
     * holds for ParamsList and DeviceList.
     */
    public  class PeopleList{

        private String headImg;
        private int accountId;
        private String realName;
        private String deptName;
        private String roleName;

        public String getHeadImg() {
            return headImg;
        }

        public int getAccountId() {
            return accountId;
        }

        public String getRealName() {
            return realName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getRoleName() {
            return roleName;
        }
    }



    public class ParamsList{

        private String paramName;
        private double  paramValue;
        private int sortNum;

        /**
         * sortNum is only carried along with each parameter; getParamsList returns the list in its
         * stored order, and no sorting by sortNum happens here.
         */
        public int getSortNum() {
            return sortNum;
        }

        public String getParamName() {
            return paramName;
        }

        public double getParamValue() {
            return paramValue;
        }
    }

    public   class DeviceList {

        private String deptName;
        private String mechanicalImages;
        private int deviceId;
        private String mechanicalCode;
        private String typeName;

        public String getMechanicalImages() {
            return mechanicalImages;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public String getMechanicalCode() {
            return mechanicalCode;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getDeptName() {
            return deptName;
        }
    }
}
