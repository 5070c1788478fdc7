/*
 * Plain mutable holder for one small-machine entry: owning department, account id and real name,
 * plus the machine's name, id, weight, image path, icon and code. It also has two boolean flags,
 * choosed and isAddType, which no other field depends on. It has no logic; each getter returns its
 * field and each setter stores its argument.
 */
package com.selrelin.jiading.model.road;

public class RoadMaulDeviceBean {

    //所属部门
    private String deptName;
    /**
     * Ints such as accountId, mechanicalId and mechanicalWeight start at 0 until set, so an unset
     * value cannot be told apart from a real zero.
     */
    private int accountId;
    private String realName;
    //小机械名称
    private String mechanicalName;
    //小机械id
    private int mechanicalId;
    //质量
    private int mechanicalWeight;
    //小型机械图片路径
    private String mechanicalImages;
    /**
     * Icon and code strings stay null until a setter runs, and they are stored exactly as given,
     * with no checks.
     */
    private String mechanicalIcon;
    private String mechanicalCode;

    /**
     * Both flags start false, and setting one has no effect on any other field.
     */
    private  boolean choosed;
    /**
     * The field is named isAddType, while its accessors isAddType and setAddType describe a bean
     * property called addType.
     */
    private boolean isAddType;

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isAddType() {
        return isAddType;
    }

    public void setAddType(boolean addType) {
        isAddType = addType;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public int getMechanicalWeight() {
        return mechanicalWeight;
    }

    public void setMechanicalWeight(int mechanicalWeight) {
        this.mechanicalWeight = mechanicalWeight;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public String getMechanicalIcon() {
        return mechanicalIcon;
    }

    public void setMechanicalIcon(String mechanicalIcon) {
        this.mechanicalIcon = mechanicalIcon;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }
}
