/*
 * Carries the archive record of one machine: identity and owning unit, make, model and producer,
 * factory and entry data, capacity, engine and plate numbers, image references and a list of
 * construction resume entries. The accessors pass values straight through. List fields are stored
 * by reference, so a list handed to a setter and later changed by the caller also changes inside
 * this object. Being Serializable, every object reachable from it, including each resume entry,
 * has to be serializable for Java serialization to succeed.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field changes it, and older serialized instances no longer read back.
 */
public class TunnelCaveEquipArchiveDetailBean implements Serializable{

    /**
     * A single string, unlike imgList and certificateImgList; nothing here splits it into several
     * references.
     */
    private String mechanicalImages;// 机械图片
    private String mechanicalCode;// 机械编码
    private String mechanicalName;// 机械名称
    private String typeName; // 机械类型
    private String orgName; // 所属单位名称
    private String brand; // 品牌
    private String model; // 型号/规格
    private String outFactoryNumber; // 出厂编号
    private String outFactoryDate; // 出厂日期
    private String entryDate; // 进场时间
    /**
     * An int, so a fractional capacity cannot be stored, and an unset value reads 0.
     */
    private int capacity; // 斗容积
    private String engineNumber; // 发动机车号
    private String carNumber; // 车牌归档号
    /**
     * Null until set, and getImgList then returns null rather than an empty list, so callers that
     * iterate must check for it. The same holds for certificateImgList and resumeList.
     */
    private List<String> imgList ; // 发动机车号/机身号图片
    private String producerCompanyName;// 生产公司名称
    private List<String> certificateImgList; // 产品合格证图片
    /**
     * Public as well as exposed through getResumeList and setResumeList, so code can read or
     * replace it directly without going through the setter.
     */
    public List<TunnelCaveEquipConstructResumeBean> resumeList;

    public List<TunnelCaveEquipConstructResumeBean> getResumeList() {
        return resumeList;
    }

    public void setResumeList(List<TunnelCaveEquipConstructResumeBean> resumeList) {
        this.resumeList = resumeList;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOutFactoryDate() {
        return outFactoryDate;
    }

    public void setOutFactoryDate(String outFactoryDate) {
        this.outFactoryDate = outFactoryDate;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getProducerCompanyName() {
        return producerCompanyName;
    }

    public void setProducerCompanyName(String producerCompanyName) {
        this.producerCompanyName = producerCompanyName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOutFactoryNumber() {
        return outFactoryNumber;
    }

    public void setOutFactoryNumber(String outFactoryNumber) {
        this.outFactoryNumber = outFactoryNumber;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getCertificateImgList() {
        return certificateImgList;
    }

    public void setCertificateImgList(List<String> certificateImgList) {
        this.certificateImgList = certificateImgList;
    }
}
