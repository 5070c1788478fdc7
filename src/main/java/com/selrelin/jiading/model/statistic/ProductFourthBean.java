/*
 * Holds the fourth-level output view of one quantity ledger entry: site and sub-item names and
 * codes, drawing, unit, design, review and checked quantities, unit price, and a list of rebar
 * rows. All members are plain getters and setters. Nothing is computed or checked, so derived
 * values such as totals arrive already filled. Quantities mix float and double, which matters when
 * they are combined.
 */
package com.selrelin.jiading.model.statistic;

import java.util.List;

/**
 * 四级页面 产值
 */
public class ProductFourthBean {

    private String concreteDesignMark;//级配代码

    /**
     * Stored as a float, which keeps about seven significant digits. For example, 16777217 is
     * stored as 16777216, so a large review amount can lose its last digit, while checkQuantity, a
     * double, does not.
     */
    private float reviewAmount;

    private String engineeringDrawing;

    private String engineeringShortName;//工程简称

    private String ledgerCode;//工程量代码

    private String ledgerName;//工程量名称

    private String subitemEngineeringName;//分部分项工程名称

    private String unit;//单位

    private String engineeringName;//工点名称

    private double checkQuantity;//核定工程量

    /**
     * This is a float like price, so designAmount times price is computed in float unless one side
     * is first widened to double.
     */
    private float designAmount;//设计用量

    private float price;//单价

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getDesignAmount() {
        return designAmount;
    }

    public void setDesignAmount(float designAmount) {
        this.designAmount = designAmount;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getSubitemEngineeringName() {
        return subitemEngineeringName;
    }

    public void setSubitemEngineeringName(String subitemEngineeringName) {
        this.subitemEngineeringName = subitemEngineeringName;
    }

    public String getLedgerCode() {
        return ledgerCode;
    }

    public void setLedgerCode(String ledgerCode) {
        this.ledgerCode = ledgerCode;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public double getCheckQuantity() {
        return checkQuantity;
    }

    public void setCheckQuantity(double checkQuantity) {
        this.checkQuantity = checkQuantity;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public float getReviewAmount() {
        return reviewAmount;
    }

    public void setReviewAmount(float reviewAmount) {
        this.reviewAmount = reviewAmount;
    }

    public String getEngineeringDrawing() {
        return engineeringDrawing;
    }

    public void setEngineeringDrawing(String engineeringDrawing) {
        this.engineeringDrawing = engineeringDrawing;
    }

    /**
     * Declared after the getters, which Java allows; it stays null unless set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One rebar row of the ledger entry, with its kind, model, parameters, count, length, unit
     * weight and totals.
     */
    public static class ListBean {
        private int id;
        /**
         * rebarCode is an int code for the rebar kind, and this class does not map its values to
         * names.
         */
        private int rebarCode; //钢筋种类
        private String rebarModel;//钢筋型号
        private String engineeringCode;//所属工程量代码
        private String rebarPars; //钢筋参数
        private float num;//钢筋数量
        private float length;//长度
        /**
         * totalWeight and totalLength are stored as given. No method here derives them from num,
         * length or rebarWeight, so changing those fields does not update the totals.
         */
        private double totalWeight;//总重量
        private float totalLength;//总长度

        public double getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(double totalWeight) {
            this.totalWeight = totalWeight;
        }

        /**
         * Held as an int, so only whole unit weights fit; its getter and setter follow further
         * down.
         */
        private int rebarWeight;//单位重量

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

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getRebarPars() {
            return rebarPars;
        }

        public void setRebarPars(String rebarPars) {
            this.rebarPars = rebarPars;
        }

        public float getNum() {
            return num;
        }

        public void setNum(float num) {
            this.num = num;
        }

        public float getLength() {
            return length;
        }

        public void setLength(float length) {
            this.length = length;
        }


        public int getRebarWeight() {
            return rebarWeight;
        }

        public void setRebarWeight(int rebarWeight) {
            this.rebarWeight = rebarWeight;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getTotalLength() {
            return totalLength;
        }

        public void setTotalLength(float totalLength) {
            this.totalLength = totalLength;
        }
    }
}
