package com.selrelin.jiading.model.subcontract;

import java.io.Serializable;

public class Contract implements Serializable {
    private int id;
    private String contCode;
    private String contName;
    private String money;
    private String orgName;
    private String legalRepPerso;
    private String contContactWay;
    private String contDate;
    private String beginTime;
    private String endTime;
    private String items;
    private String procAddress;
    private String contFile;
    private String remake;
    private int contState;
    private int contType;
    private int itemCount;

    public int getId() {
        return id;
    }

    public String getContCode() {
        return contCode;
    }

    public String getContName() {
        return contName;
    }

    public String getMoney() {
        return money;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getLegalRepPerso() {
        return legalRepPerso;
    }

    public String getContContactWay() {
        return contContactWay;
    }

    public String getContDate() {
        return contDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getItems() {
        return items;
    }

    public String getProcAddress() {
        return procAddress;
    }

    public String getContFile() {
        return contFile;
    }

    public String getRemake() {
        return remake;
    }

    public int getContState() {
        return contState;
    }

    public int getContType() {
        return contType;
    }

    public int getItemCount() {
        return itemCount;
    }
}
