/*
 * Holds one ledger line's design and check quantities, its amount, price, unit and names, together
 * with a list of rebar rows. Each row gives a code, model, parameters, a per-piece length and
 * weight, a count and totals. No computation happens here. The stored values are returned as set,
 * and the totals are not derived from the per-piece values or from each other.
 */
package com.selrelin.jiading.model.manage;

import java.util.List;

public class ProductSubFourthBean {
    /**
     * 合同段下所有的总汇总的合同量
     */
    private double designAmount;

    private String engineeringName;
    private double designQuantity;
    private String ledgerName;
    private String engineeringShortName;
    private String ledgerCode;
    /**
     * price, designQuantity and checkQuantity are primitive doubles, so an absent value reads 0.0.
     * A zero price therefore looks the same as one that was never set.
     */
    private double price;
    private String unit;
    private double checkQuantity;
    private List<ListBean> list;

    public double getCheckQuantity() {
        return checkQuantity;
    }

    public void setCheckQuantity(double checkQuantity) {
        this.checkQuantity = checkQuantity;
    }

    public double getDesignAmount() {
        return designAmount;
    }

    public void setDesignAmount(double designAmount) {
        this.designAmount = designAmount;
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

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public double getDesignQuantity() {
        return designQuantity;
    }

    public void setDesignQuantity(double designQuantity) {
        this.designQuantity = designQuantity;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One rebar row. Its fields are independent, so changing one value never updates another.
     */
    public static class ListBean {

        private String engineeringCode;
        /**
         * id is a primitive int that defaults to 0 when absent, so 0 cannot be told apart from a
         * missing id.
         */
        private int id;
        private double length;
        /**
         * num is a double, not an int, so a fractional piece count is kept exactly as it was set.
         */
        private double num;
        /**
         * rebarCode is an int, so a code with leading zeros loses them. For example, "007" is held
         * as 7, and a code that is not numeric cannot be held at all.
         */
        private int rebarCode;
        private String rebarModel;
        private String rebarPars;
        private double rebarWeight;
        /**
         * totalLength and totalWeight are set independently. Calling setLength, setNum or
         * setRebarWeight does not recompute them.
         */
        private double totalLength;
        private double totalWeight;

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public double getNum() {
            return num;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public int getRebarCode() {
            return rebarCode;
        }

        public void setRebarCode(int rebarCode) {
            this.rebarCode = rebarCode;
        }

        public String getRebarModel() {
            return rebarModel;
        }

        public void setRebarModel(String rebarModel) {
            this.rebarModel = rebarModel;
        }

        public String getRebarPars() {
            return rebarPars;
        }

        public void setRebarPars(String rebarPars) {
            this.rebarPars = rebarPars;
        }

        public Object getRebarWeight() {
            return rebarWeight;
        }

        public void setRebarWeight(double rebarWeight) {
            this.rebarWeight = rebarWeight;
        }

        public double getTotalLength() {
            return totalLength;
        }

        public void setTotalLength(double totalLength) {
            this.totalLength = totalLength;
        }

        public double getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(double totalWeight) {
            this.totalWeight = totalWeight;
        }
    }
}
