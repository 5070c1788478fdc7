/*
 * Wraps a todayCount, an orderOdd and a wjjList of ArriveExcavateArea entries. Each entry is a
 * Serializable record holding device values (id, code, name, icon), user values (id, code,
 * account, real_name, head_img), lat, lng and a speed. The outer bean only stores and returns what
 * it is given; todayCount is not derived from the list size, so the two can disagree, and it reads
 * 0 if never set.
 */
package com.selrelin.jiading.model.earthwork.slagcar;

import java.io.Serializable;
import java.util.List;

public class ArriveExcavateAreaBean {
    private int todayCount;
    private String orderOdd;
    /**
     * Null until set and returned as the same reference, so callers must check for null before
     * iterating.
     */
    private List<ArriveExcavateArea> wjjList;

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public String getOrderOdd() {
        return orderOdd;
    }

    public void setOrderOdd(String orderOdd) {
        this.orderOdd = orderOdd;
    }

    public List<ArriveExcavateArea> getWjjList() {
        return wjjList;
    }

    public void setWjjList(List<ArriveExcavateArea> wjjList) {
        this.wjjList = wjjList;
    }

    /**
     * The nested entries are Serializable while the outer bean is not, so entries can be written
     * one at a time, but the whole bean cannot be written with Java serialization.
     */
    public static class ArriveExcavateArea implements Serializable{
        /**
         * Field and accessor names keep their snake_case form, such as getDevice_name and
         * setUser_id, so code that matches properties by accessor name must use those exact forms.
         */
        private String device_name;
        private int user_id;
        private String user_code;
        private String head_img;
        /**
         * user_id and device_id are int and default to 0 when never set.
         */
        private int device_id;
        private String device_code;
        private String real_name;
        /**
         * speed is text while lat and lng are double, so any numeric check on speed needs parsing
         * first; Double.parseDouble throws NumberFormatException on empty text and
         * NullPointerException on null.
         */
        private String speed;
        /**
         * An unset position reads as 0.0, 0.0 and cannot be told apart from a real point at those
         * values.
         */
        private double lng;
        private double lat;
        private String account;
        private String device_icon;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public int getDevice_id() {
            return device_id;
        }

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getDevice_icon() {
            return device_icon;
        }

        public void setDevice_icon(String device_icon) {
            this.device_icon = device_icon;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getDevice_code() {
            return device_code;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
