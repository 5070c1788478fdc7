/*
 * Read-only detail of one material receipt: the summary fields plus material code, record date,
 * copy person, signature, department name and manageId. Compared with
 * SlagHoleProcessMaterialReceiveBean, it has manageId where that class has recordId.
 */
package com.selrelin.jiading.model.tunnel;

public class SlagHoleProcessMaterialReceiveDetailBean {

    private String documentNumber;
    private String materialCode;
    private String materialName;
    private String carNum;
    private String driver;
    /**
     * Weights are stored independently; netWeight is returned as received, not derived from
     * grossWeight and tareWeight.
     */
    private double grossWeight;
    private double tareWeight;
    private double netWeight;
    /**
     * recordDate and addTime are both text; this class does not parse or compare them.
     */
    private String recordDate;
    private String copyPerson;
    private String signature;
    private String realName;
    private String roleName;
    private String addTime;
    private String deptName;
    /**
     * An int that reads as 0 when the field is not filled.
     */
    private int manageId;
    private String scaleNum;
    private String destinationName;

    public String getMaterialCode() {
        return materialCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getScaleNum() {
        return scaleNum;
    }

    public int getManageId() {
        return manageId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getSignature() {
        return signature;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getDriver() {
        return driver;
    }

    public double getGrossWeight() {
        return grossWeight;
    }

    public double getTareWeight() {
        return tareWeight;
    }

    public double getNetWeight() {
        return netWeight;
    }
}
