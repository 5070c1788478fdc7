/*
 * Models a list of changed pouring order rows. The outer object, a BaseObject, owns a list of
 * ChangeOrderList entries whose ten fields are all strings, including the times, car load and
 * state. ChangeOrderList is a non-static inner class, so each row belongs to an enclosing
 * PouringChangeOrder, and code that builds one needs outer.new ChangeOrderList(). No method here
 * converts or checks any value.
 */
package com.selrelin.jiading.model.management;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

/**
 * 浇筑单变更——浇筑单变更订单列表
 */
public class PouringChangeOrder extends BaseObject {
    /**
     * Null until set or parsed; the setter keeps the caller's list itself, not a copy.
     */
    private List<ChangeOrderList> changeFormList;

    public List<ChangeOrderList> getChangeFormList() {
        return changeFormList;
    }

    public void setChangeFormList(List<ChangeOrderList> changeFormList) {
        this.changeFormList = changeFormList;
    }

    /**
     * All fields are public and also have accessors, so both ways of reaching a field see the same
     * value.
     */
    public class ChangeOrderList extends BaseObject {
        public String formId;
        public String realName;
        public String carLoad;
        public String carCode;
        public String concreteDesignMark;
        public String transBeginTime;
        /**
         * Times stay as text here, so ordering or comparing them needs parsing by the caller.
         */
        public String accpetFormTime;
        public String prodBeginTime;
        public String id;
        /**
         * state is a string here, while PouringOrder keeps its state as an int.
         */
        public String state;

        public String getFormId() {
            return formId;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getCarLoad() {
            return carLoad;
        }

        public void setCarLoad(String carLoad) {
            this.carLoad = carLoad;
        }

        public String getCarCode() {
            return carCode;
        }

        public void setCarCode(String carCode) {
            this.carCode = carCode;
        }

        public String getConcreteDesignMark() {
            return concreteDesignMark;
        }

        public void setConcreteDesignMark(String concreteDesignMark) {
            this.concreteDesignMark = concreteDesignMark;
        }

        public String getTransBeginTime() {
            return transBeginTime;
        }

        public void setTransBeginTime(String transBeginTime) {
            this.transBeginTime = transBeginTime;
        }

        public String getAccpetFormTime() {
            return accpetFormTime;
        }

        public void setAccpetFormTime(String accpetFormTime) {
            this.accpetFormTime = accpetFormTime;
        }

        public String getProdBeginTime() {
            return prodBeginTime;
        }

        public void setProdBeginTime(String prodBeginTime) {
            this.prodBeginTime = prodBeginTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
