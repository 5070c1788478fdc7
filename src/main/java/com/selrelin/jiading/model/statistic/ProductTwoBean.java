package com.selrelin.jiading.model.statistic;

import java.io.Serializable;
import java.util.List;

public class ProductTwoBean implements Serializable {
    private String categoryName;
    private double dayProduct;
    private int engineerCount;
    private List<ListBean> list;

    public String getCategoryName() {
        return categoryName;
    }

    public double getDayProduct() {
        return dayProduct;
    }

    public int getEngineerCount() {
        return engineerCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String ledgerCode;
        private String ledgerName;
        private String categoryCode;
        private String unit;
        private int ledgerCount;
        private int checkQuantity;
        private double price;
        private double designAmount;
        private double allDesignAmount;

        public String getLedgerCode() {
            return ledgerCode;
        }

        public String getLedgerName() {
            return ledgerName;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getUnit() {
            return unit;
        }

        public int getLedgerCount() {
            return ledgerCount;
        }

        public int getCheckQuantity() {
            return checkQuantity;
        }

        public double getPrice() {
            return price;
        }

        public double getDesignAmount() {
            return designAmount;
        }

        public double getAllDesignAmount() {
            return allDesignAmount;
        }
    }
}
