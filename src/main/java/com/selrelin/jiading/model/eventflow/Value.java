package com.selrelin.jiading.model.eventflow;

/**
 * A point of the flow chart: its column (x) and row (y).
 */
public class Value {
    private int xValue;
    private int yValue;

    public int getxValue() {
        return xValue;
    }

    public int getyValue() {
        return yValue;
    }
}
