/*
 * Holds a list of ApplyFormList entries, each a mutable record of text and numeric values, a
 * lat/lng pair and a selection flag that starts false. The outer bean stores and returns the list
 * reference as given, so code that edits the returned list edits the bean's contents. Nothing is
 * copied or validated, and an unset list reads as null.
 */
package com.selrelin.jiading.model.earthwork.fillmanage;

import java.util.List;

public class ApplyFormListBean {


    private List<ApplyFormList> applyFormList;

    public List<ApplyFormList> getApplyFormList() {
        return applyFormList;
    }

    public void setApplyFormList(List<ApplyFormList> applyFormList) {
        this.applyFormList = applyFormList;
    }

    public static class ApplyFormList {


     /**
      * Selection flag kept next to the data. Under JavaBeans naming the isSelected/setSelected
      * pair exposes it as the boolean property selected, and each new entry starts unselected.
      */
     private boolean isSelected  = false;
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        private String deptName;
        private String concreteDesignMark;
        private double lng;
        private String distance;
        private String engineeringShortName;
        /**
         * remainingConcrete and length are float, so they carry about seven significant digits. A
         * value that was never set reads as 0 rather than null, so zero and absent look alike.
         */
        private float remainingConcrete;
        private float length;
        private int id;
        private String desginSlump;
        private double lat;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getConcreteDesignMark() {
            return concreteDesignMark;
        }

        public void setConcreteDesignMark(String concreteDesignMark) {
            this.concreteDesignMark = concreteDesignMark;
        }

        public double getLng() {
            return lng;
        }

        /**
         * The float overload widens into the double field, but float keeps about seven significant
         * digits, so a value near 121 is first rounded to a step of about 0.0000076. Float is the
         * more specific primitive type, so an int or long argument also picks this overload:
         * setLng(16777217) stores 16777216.0.
         */
        public void setLng(float lng) {
            this.lng = lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public float getRemainingConcrete() {
            return remainingConcrete;
        }

        public void setRemainingConcrete(float remainingConcrete) {
            this.remainingConcrete = remainingConcrete;
        }

        public float getLength() {
            return length;
        }

        public void setLength(float length) {
            this.length = length;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDesginSlump() {
            return desginSlump;
        }

        public void setDesginSlump(String desginSlump) {
            this.desginSlump = desginSlump;
        }

        public double getLat() {
            return lat;
        }

        /**
         * Same pair of overloads as setLng: a float argument, and any int or long argument, comes
         * here and is rounded to float precision before being widened into the double field. Pass
         * a double to keep full precision.
         */
        public void setLat(float lat) {
            this.lat = lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
