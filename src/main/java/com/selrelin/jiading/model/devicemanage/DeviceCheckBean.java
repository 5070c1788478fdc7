/*
 * Holds a device check result as two lists of records, inspectionList and shoudList. The element
 * types of both lists carry the same thirteen fields: department, machine name, id, code, class,
 * images, addTime, processOdd, remark, oaccount and a pass flag. The outer object only stores and
 * returns the two list references and builds, filters and checks nothing. Both lists are null
 * until their setter runs, so callers must check for null before iterating.
 */
package com.selrelin.jiading.model.devicemanage;

import java.util.List;

public class DeviceCheckBean {

    /**
     * Stays null until setInspectionList is called. The getter hands back the same list object, so
     * edits made through it change this bean's contents.
     */
    private List<InspectionListBean> inspectionList;
    /**
     * Elements are ShoudListBean, a separate type from InspectionListBean even though the fields
     * match. A record can move between the two lists only by copying each field into a new
     * instance.
     */
    private List<ShoudListBean> shoudList;

    public List<InspectionListBean> getInspectionList() {
        return inspectionList;
    }

    public void setInspectionList(List<InspectionListBean> inspectionList) {
        this.inspectionList = inspectionList;
    }

    public List<ShoudListBean> getShoudList() {
        return shoudList;
    }

    public void setShoudList(List<ShoudListBean> shoudList) {
        this.shoudList = shoudList;
    }

    /**
     * Static nested, so instances can be created without an outer DeviceCheckBean. Every member is
     * a plain field with a getter and setter that perform no validation.
     */
    public static class InspectionListBean {

        private String deptName;
        private String mechanicalName;
        /**
         * Typed as Object, so the getter can return any value type, or null when the value is
         * absent. Callers must check the runtime type, for example Number or String, before
         * casting.
         */
        private Object mechanicalId;
        private String addTime;
        /**
         * Also Object, like id and oaccount below, so the same type check applies before use as
         * text or a number.
         */
        private Object remark;
        private Object id;
        private Object oaccount;
        /**
         * Primitive int, so an unset value reads as 0 rather than null, and a missing flag cannot
         * be told apart from an explicit 0.
         */
        private int isPass;
        private String mechanicalClassCn;
        /**
         * Kept apart from mechanicalImageList: setting one never updates the other, so code that
         * fills one must fill the other itself if both are read.
         */
        private String mechanicalImages;
        private String mechanicalCode;
        private String processOdd;
        /**
         * Null until set. The setter stores the caller's reference without copying it.
         */
        private List<String> mechanicalImageList;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getMechanicalName() {
            return mechanicalName;
        }

        public void setMechanicalName(String mechanicalName) {
            this.mechanicalName = mechanicalName;
        }

        public Object getMechanicalId() {
            return mechanicalId;
        }

        public void setMechanicalId(Object mechanicalId) {
            this.mechanicalId = mechanicalId;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getOaccount() {
            return oaccount;
        }

        public void setOaccount(Object oaccount) {
            this.oaccount = oaccount;
        }

        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }

        public String getMechanicalClassCn() {
            return mechanicalClassCn;
        }

        public void setMechanicalClassCn(String mechanicalClassCn) {
            this.mechanicalClassCn = mechanicalClassCn;
        }

        public String getMechanicalImages() {
            return mechanicalImages;
        }

        public void setMechanicalImages(String mechanicalImages) {
            this.mechanicalImages = mechanicalImages;
        }

        public String getMechanicalCode() {
            return mechanicalCode;
        }

        public void setMechanicalCode(String mechanicalCode) {
            this.mechanicalCode = mechanicalCode;
        }

        public String getProcessOdd() {
            return processOdd;
        }

        public void setProcessOdd(String processOdd) {
            this.processOdd = processOdd;
        }

        public List<String> getMechanicalImageList() {
            return mechanicalImageList;
        }

        public void setMechanicalImageList(List<String> mechanicalImageList) {
            this.mechanicalImageList = mechanicalImageList;
        }
    }

    /**
     * Field for field the same as InspectionListBean, with the same Object-typed mechanicalId,
     * remark, id and oaccount and the same int isPass defaulting to 0. A change made to one class
     * is not reflected in the other.
     */
    public static class ShoudListBean {

        private String deptName;
        private String mechanicalName;
        private Object mechanicalId;
        private String addTime;
        private Object remark;
        private Object id;
        private Object oaccount;
        /**
         * As in InspectionListBean, an unset value reads as 0.
         */
        private int isPass;
        private String mechanicalClassCn;
        /**
         * Independent of mechanicalImageList here too, and nothing in this class keeps the two in
         * step.
         */
        private String mechanicalImages;
        private String mechanicalCode;
        private String processOdd;
        private List<String> mechanicalImageList;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getMechanicalName() {
            return mechanicalName;
        }

        public void setMechanicalName(String mechanicalName) {
            this.mechanicalName = mechanicalName;
        }

        public Object getMechanicalId() {
            return mechanicalId;
        }

        public void setMechanicalId(Object mechanicalId) {
            this.mechanicalId = mechanicalId;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getOaccount() {
            return oaccount;
        }

        public void setOaccount(Object oaccount) {
            this.oaccount = oaccount;
        }

        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }

        public String getMechanicalClassCn() {
            return mechanicalClassCn;
        }

        public void setMechanicalClassCn(String mechanicalClassCn) {
            this.mechanicalClassCn = mechanicalClassCn;
        }

        public String getMechanicalImages() {
            return mechanicalImages;
        }

        public void setMechanicalImages(String mechanicalImages) {
            this.mechanicalImages = mechanicalImages;
        }

        public String getMechanicalCode() {
            return mechanicalCode;
        }

        public void setMechanicalCode(String mechanicalCode) {
            this.mechanicalCode = mechanicalCode;
        }

        public String getProcessOdd() {
            return processOdd;
        }

        public void setProcessOdd(String processOdd) {
            this.processOdd = processOdd;
        }

        public List<String> getMechanicalImageList() {
            return mechanicalImageList;
        }

        public void setMechanicalImageList(List<String> mechanicalImageList) {
            this.mechanicalImageList = mechanicalImageList;
        }
    }
}
