/*
 * Read-only summary of one material receipt record: document number, recorder name and role, time,
 * material, vehicle and driver, scale number, destination, weights and a record id.
 */
package com.selrelin.jiading.model.tunnel;

public class SlagHoleProcessMaterialReceiveBean {

    private String documentNumber;
    private String realName;
    private String roleName;
    private String addTime;
    private String materialName;
    private String carNum;
    private String driver;
    /**
     * The three weights are stored separately; nothing here computes netWeight from grossWeight
     * minus tareWeight, so gross 30.0 and tare 12.0 do not force 18.0, and the stored value is
     * returned as is.
     */
    private double grossWeight;
    private double tareWeight;
    private double netWeight;
    private String scaleNum;
    private String destinationName;
    private int recordId;

    public String getDestinationName() {
        return destinationName;
    }

    public String getScaleNum() {
        return scaleNum;
    }

    public int getRecordId() {
        return recordId;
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
