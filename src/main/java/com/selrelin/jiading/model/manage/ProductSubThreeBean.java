/*
 * Holds one output summary with a contractor string, an output time, a short engineering name and
 * a product total, plus a list of per-item ledger rows. Each row carries codes, ids, a type and
 * deptFunc value, quantities, a unit, a price, an output time, and the numbers radius and
 * realConcrete. Only ListBean implements Serializable, so rows can go where Serializable is
 * required but the outer object cannot. Nothing here computes: every value is returned as stored.
 */
package com.selrelin.jiading.model.manage;

import java.io.Serializable;
import java.util.List;

public class ProductSubThreeBean {

    private String contractor;//合同商
    private String outputTime;
    private String engineeringShortName;
    /**
     * product is a primitive double and reads 0.0 when absent.
     */
    private double product;
    private List<ListBean> list;

    public String getOutputTime() {
        return outputTime;
    }

    public String getContractor() {
        return contractor;
    }

    public double getProduct() {
        return product;
    }

    public void setProduct(double product) {
        this.product = product;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
     * removing or retyping a field changes that value, and older serialized bytes then fail to
     * deserialize.
     */
    public static class ListBean implements Serializable{
        /**
         * radius : 半径 分子
         * realConcrete : 分母
         */
        private String engineeringCategoryCode;
        private double designAmount;
        private String engineeringCode;
        private String ledgerCode;
        private String ledgerName;
        /**
         * checkQuantity and price are Strings, while designAmount is a double. Callers must parse
         * them before doing arithmetic, and Double.parseDouble throws on null or non-numeric text.
         */
        private String checkQuantity;
        private int engQuantiLedgerId;
        private String unit;
        /**
         * type and deptFunc are primitive ints that default to 0 when absent.
         */
        private int type;
        private String engineeringShortName;
        private String price;
        private int engineeringItemId;
        private String outputTime;
        private int deptFunc;
        /**
         * When forming radius / realConcrete, a realConcrete of 0.0 does not throw, because double
         * division never does. It gives Infinity, or NaN if radius is also 0.0, so check the
         * denominator first.
         */
        private double radius;
        private double realConcrete;
        private String quantityByDistance;

        public String getQuantityByDistance() {
            return quantityByDistance;
        }

        public String getEngineeringCategoryCode() {
            return engineeringCategoryCode;
        }

        public void setEngineeringCategoryCode(String engineeringCategoryCode) {
            this.engineeringCategoryCode = engineeringCategoryCode;
        }

        public double getDesignAmount() {
            return designAmount;
        }

        public void setDesignAmount(double designAmount) {
            this.designAmount = designAmount;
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

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getCheckQuantity() {
            return checkQuantity;
        }

        public void setCheckQuantity(String checkQuantity) {
            this.checkQuantity = checkQuantity;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getEngQuantiLedgerId() {
            return engQuantiLedgerId;
        }

        public void setEngQuantiLedgerId(int engQuantiLedgerId) {
            this.engQuantiLedgerId = engQuantiLedgerId;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getEngineeringItemId() {
            return engineeringItemId;
        }

        public void setEngineeringItemId(int engineeringItemId) {
            this.engineeringItemId = engineeringItemId;
        }

        public String getOutputTime() {
            return outputTime;
        }

        public void setOutputTime(String outputTime) {
            this.outputTime = outputTime;
        }

        public int getDeptFunc() {
            return deptFunc;
        }

        public void setDeptFunc(int deptFunc) {
            this.deptFunc = deptFunc;
        }

        public double getRadius() {
            return radius;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public double getRealConcrete() {
            return realConcrete;
        }

        public void setRealConcrete(double realConcrete) {
            this.realConcrete = realConcrete;
        }
    }
}
