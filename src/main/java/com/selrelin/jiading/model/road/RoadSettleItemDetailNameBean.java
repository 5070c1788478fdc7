/*
 * Carries one ledger line of a settlement as six public String fields, each with a matching getter
 * and setter, and its fields match those of RoadSettlePosDetailBean.SettlePos one for one. The
 * three quantity values are text and are never parsed or summed here. A caller that needs
 * arithmetic must convert them and handle null or non-numeric input itself.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadSettleItemDetailNameBean implements Serializable {
    public String changeQuantity;
    public String contQuantity;
    public String ledgerCode;
    public String ledgerName;
    public String totalQuantity;
    public String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getLedgerCode() {
        return ledgerCode;
    }

    public void setLedgerCode(String ledgerCode) {
        this.ledgerCode = ledgerCode;
    }

    public String getChangeQuantity() {
        return changeQuantity;
    }

    public void setChangeQuantity(String changeQuantity) {
        this.changeQuantity = changeQuantity;
    }

    public String getContQuantity() {
        return contQuantity;
    }

    public void setContQuantity(String contQuantity) {
        this.contQuantity = contQuantity;
    }
}
