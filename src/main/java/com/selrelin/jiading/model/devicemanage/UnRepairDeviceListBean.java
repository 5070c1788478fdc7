/*
 * Describes one machine record: category, department, images, previous maintenance date,
 * processOdd, code, name, remark, type name and pass flag. Each is exposed by a getter and setter
 * that store and return values unchanged.
 */
package com.selrelin.jiading.model.devicemanage;

public class UnRepairDeviceListBean {

    /**
     * categories is the only primitive field and reads 0 when unset; every other field reads null.
     */
    private int categories;
    private String deptName;
    private String mechanicalImages;
    /**
     * Kept as text; this class does no date parsing or format check.
     */
    private String prevMaintenanceDate;
    private String processOdd;
    private String mechanicalCode;
    private String mechanicalName;
    private String remark;
    private String typeName;
    /**
     * isPass is a String here, unlike the int isPass in the other device beans. It therefore
     * defaults to null rather than 0 and must be compared with equals, so code that handles both
     * kinds of bean needs separate checks.
     */
    private String isPass;

    public String getPrevMaintenanceDate() {
        return prevMaintenanceDate;
    }

    public void setPrevMaintenanceDate(String prevMaintenanceDate) {
        this.prevMaintenanceDate = prevMaintenanceDate;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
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

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCategories() {
        return categories;
    }

    public void setCategories(int categories) {
        this.categories = categories;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }
}
