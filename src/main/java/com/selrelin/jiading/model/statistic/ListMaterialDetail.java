/*
 * Holds one material detail line: model, unit, count, length, total length and total, all read
 * through getters. No getter computes allLength or total from count and length, so they are taken
 * as given.
 */
package com.selrelin.jiading.model.statistic;

public class ListMaterialDetail {

    private String model;//型号
    private double allLength;
    private String unit;//单位
    private double total;//合计
    private double count;//数量
    private double length;//长度

    public double getCount() {
        return count;
    }

    public double getLength() {
        return length;
    }

    public double getAllLength() {
        return allLength;
    }

    public double getTotal() {
        return total;
    }

    public String getModel() {
        return model;
    }

    public String getUnit() {
        return unit;
    }

}
