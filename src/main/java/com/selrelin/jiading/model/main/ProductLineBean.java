package com.selrelin.jiading.model.main;

/**
 * A production line as Get_Product_All_Line answers it.
 */
public class ProductLineBean {
    private int id;
    private String prodLineCode;
    private String prodLineName;

    public int getId() {
        return id;
    }

    public String getProdLineCode() {
        return prodLineCode;
    }

    public String getProdLineName() {
        return prodLineName;
    }
}
