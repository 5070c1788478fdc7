/*
 * Holds the third-level output view of one work site: an InfoBean with the site's codes, short
 * name, daily product and a person's name, and a list of ListBean rows. Each row is one quantity
 * ledger entry with its quantities, price, unit and output time. The class and both nested classes
 * are Serializable, so an instance can be written out as one object graph, and everything reached
 * from it must be serializable too. All members are plain accessors with no checks.
 */
package com.selrelin.jiading.model.statistic;

import java.io.Serializable;
import java.util.List;

/**
 * 三级页面 产值
 */
public class ProductThreeBean implements Serializable {

    /**
     * None of the three classes declares a serialVersionUID, so the runtime computes one from each
     * class's shape. Any field change then makes earlier serialized copies unreadable.
     */
    private InfoBean info;
    /**
     * Serializing succeeds only if the List implementation assigned here is itself serializable,
     * as ArrayList is.
     */
    private List<ListBean> list;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class InfoBean implements Serializable{

        private String engineeringCode;
        private String parentEngineeringCodePath;
        private String engineeringShortName;
        /**
         * dayProduct has a getter but no setter, so it can only be set by reflection, as a JSON
         * mapper does.
         */
        private double dayProduct;

        private String realName;

        public double getDayProduct() {
            return dayProduct;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getParentEngineeringCodePath() {
            return parentEngineeringCodePath;
        }

        public void setParentEngineeringCodePath(String parentEngineeringCodePath) {
            this.parentEngineeringCodePath = parentEngineeringCodePath;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }
    }

    /**
     * One ledger row. Some fields repeat ones on InfoBean, such as engineeringCode and
     * parentEngineeringCodePath, but here the path is typed Object.
     */
    public static class ListBean  implements Serializable {

        /**
         * designAmount is a float while checkQuantity and price are doubles, so mixing them widens
         * to double but keeps the precision the float already lost.
         */
        private float designAmount;
        private String engineeringCategoryCode;
        /**
         * engQuantiLedgerId is an int id and reads 0 when never set.
         */
        private int engQuantiLedgerId;
        private String engineeringCode;
        private String ledgerName;
        /**
         * workAreaCode, parentEngineeringCodePath and engineeringName are typed Object, so they
         * hold whatever value was put in. For serialization that value must itself be
         * Serializable, or writing the bean throws NotSerializableException.
         */
        private Object workAreaCode;
        private String ledgerCode;
        private Object parentEngineeringCodePath;
        private double checkQuantity;
        private int type;
        private String unit;
        private String engineeringShortName;
        private double price;
        private Object engineeringName;
        private int engineeringItemId;
        /**
         * The output time is a string and is not parsed here.
         */
        private String outputTime;

        public String getEngineeringCategoryCode() {
            return engineeringCategoryCode;
        }

        public void setEngineeringCategoryCode(String engineeringCategoryCode) {
            this.engineeringCategoryCode = engineeringCategoryCode;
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

        public Object getWorkAreaCode() {
            return workAreaCode;
        }

        public void setWorkAreaCode(Object workAreaCode) {
            this.workAreaCode = workAreaCode;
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

        public Object getParentEngineeringCodePath() {
            return parentEngineeringCodePath;
        }

        public void setParentEngineeringCodePath(Object parentEngineeringCodePath) {
            this.parentEngineeringCodePath = parentEngineeringCodePath;
        }

        public double getCheckQuantity() {
            return checkQuantity;
        }

        public void setCheckQuantity(double checkQuantity) {
            this.checkQuantity = checkQuantity;
        }

        public int getEngQuantiLedgerId() {
            return engQuantiLedgerId;
        }

        public void setEngQuantiLedgerId(int engQuantiLedgerId) {
            this.engQuantiLedgerId = engQuantiLedgerId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public Object getEngineeringName() {
            return engineeringName;
        }

        public void setEngineeringName(Object engineeringName) {
            this.engineeringName = engineeringName;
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
    }
}
