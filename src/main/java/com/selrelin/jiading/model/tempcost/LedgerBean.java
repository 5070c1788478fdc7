/*
 * Serializable holder for one ledger entry's unit, name and code, plus a selection flag.
 */
package com.selrelin.jiading.model.tempcost;

import java.io.Serializable;

public class LedgerBean implements Serializable {

    private String unit;
    private String ledgerName;
    private String ledgerCode;
    private boolean isChoose;

    /**
     * Sets the three descriptive fields, and there is no no-argument constructor, so every
     * instance starts with them supplied; isChoose starts false and changes only through
     * setChoose.
     */
    public LedgerBean(String unit, String ledgerName, String ledgerCode) {
        this.unit = unit;
        this.ledgerName = ledgerName;
        this.ledgerCode = ledgerCode;

    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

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

    public String getLedgerCode() {
        return ledgerCode;
    }

    public void setLedgerCode(String ledgerCode) {
        this.ledgerCode = ledgerCode;
    }
}
