package com.selrelin.jiading.model.tempcost;

import java.io.Serializable;

public class TempCostItem implements Serializable {
    private String temporaryTypeCode;
    private String temporaryTypeName;
    private String ledgerCode;
    private String ledgerName;
    private String unit;
    private double price;
    private double number;

    public String getTemporaryTypeCode() {
        return temporaryTypeCode;
    }

    public void setTemporaryTypeCode(String temporaryTypeCode) {
        this.temporaryTypeCode = temporaryTypeCode;
    }

    public String getTemporaryTypeName() {
        return temporaryTypeName;
    }

    public void setTemporaryTypeName(String temporaryTypeName) {
        this.temporaryTypeName = temporaryTypeName;
    }

    public String getLedgerCode() {
        return ledgerCode;
    }

    public void setLedgerCode(String ledgerCode) {
        this.ledgerCode = ledgerCode;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }
}
