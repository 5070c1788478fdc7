/*
 * Holds one design ledger line: model, name, code, unit, a design quantity and the quantity
 * already used. It derives what is left from the two quantities, which are plain doubles that
 * default to 0.0.
 */
package com.selrelin.jiading.model.divide;

public class DesignArg {
    private String model;
    //设计台账名称
    private String ledgerName;
    //设计台账编码
    private String ledgerCode;
    //设计数量
    private double designQuantity;
    private String unit;
    //已使用数量
    private double useDesignQuantity;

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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getDesignQuantity() {
        return designQuantity;
    }

    public void setDesignQuantity(double designQuantity) {
        this.designQuantity = designQuantity;
    }

    /**
     * Computed on each call from the two stored quantities with no clamping, so 10 designed and
     * 3.5 used gives 6.5, while 4 designed and 5 used gives -1.
     */
    public double getRemainQuantity() {
        return designQuantity - useDesignQuantity;
    }

    public double getUseDesignQuantity() {
        return useDesignQuantity;
    }

    public void setUseDesignQuantity(double useDesignQuantity) {
        this.useDesignQuantity = useDesignQuantity;
    }
}
